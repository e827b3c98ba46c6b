package com.mapinfo.mapj;

import com.mapinfo.dp.TableInfo;

/**
 * Plain stand-in for the map library: a named layer of the map and its table.
 */
public class Layer
{
    private String m_name;
    private TableInfo m_tableInfo;

    public Layer(String name, TableInfo tableInfo)
    {
        m_name = name;
        m_tableInfo = tableInfo;
    }

    public String getName()
    {
        return m_name;
    }

    public TableInfo getTableInfo()
    {
        return m_tableInfo;
    }
}
