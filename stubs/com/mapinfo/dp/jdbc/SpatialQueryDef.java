package com.mapinfo.dp.jdbc;

/**
 * Plain stand-in for the map library: an SQL query and what its columns hold.
 */
public class SpatialQueryDef
{
    private String m_query;
    private SpatialQueryMetaData m_metaData;

    public SpatialQueryDef(String query, SpatialQueryMetaData metaData)
    {
        m_query = query;
        m_metaData = metaData;
    }

    public String getQuery()
    {
        return m_query;
    }

    public SpatialQueryMetaData getSpatialQueryMetaData()
    {
        return m_metaData;
    }
}
