package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: what a query returns and how it searches.
 */
public class QueryParams
{
    private boolean m_geometry;
    private boolean m_rendition;
    private boolean m_labelRendition;
    private boolean m_primaryKey;
    private boolean m_labelPoint;
    private boolean m_raster;
    private SearchType m_searchType;

    public QueryParams(boolean geometry, boolean rendition, boolean labelRendition,
                       boolean primaryKey, boolean labelPoint, boolean raster, SearchType searchType)
    {
        m_geometry = geometry;
        m_rendition = rendition;
        m_labelRendition = labelRendition;
        m_primaryKey = primaryKey;
        m_labelPoint = labelPoint;
        m_raster = raster;
        m_searchType = searchType;
    }

    public boolean getGeometry()
    {
        return m_geometry;
    }

    public boolean getRendition()
    {
        return m_rendition;
    }

    public boolean getLabelRendition()
    {
        return m_labelRendition;
    }

    public boolean getPrimaryKey()
    {
        return m_primaryKey;
    }

    public boolean getLabelPoint()
    {
        return m_labelPoint;
    }

    public boolean getRaster()
    {
        return m_raster;
    }

    public SearchType getSearchType()
    {
        return m_searchType;
    }
}
