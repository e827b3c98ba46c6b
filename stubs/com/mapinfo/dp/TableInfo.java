package com.mapinfo.dp;

import java.util.Arrays;

/**
 * Plain stand-in for the map library: the columns of a table, their types and its key.
 */
public class TableInfo
{
    private String[] m_names;
    private int[] m_types;
    private int[] m_keyIndex;

    public TableInfo(String[] names, int[] types, int[] keyIndex)
    {
        m_names = names;
        m_types = types;
        m_keyIndex = keyIndex;
    }

    public int getColumnType(int index)
    {
        return m_types[index];
    }

    /**
     * -1 when the table has no such column.
     */
    public int getColumnIndex(String name)
    {
        return Arrays.asList(m_names).indexOf(name);
    }

    /**
     * The indexes of the key columns.
     */
    public int[] getPrimaryKeyInfo()
    {
        return m_keyIndex;
    }

    public String getColumnName(int index)
    {
        return m_names[index];
    }
}
