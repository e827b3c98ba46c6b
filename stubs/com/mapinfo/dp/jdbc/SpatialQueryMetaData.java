package com.mapinfo.dp.jdbc;

import com.mapinfo.coordsys.CoordSys;
import com.mapinfo.dp.RenditionType;

/**
 * Plain stand-in for the map library: which columns of a query hold the geometry (x and y
 * columns, spatial data type 2, or a geometry column, type 3), key, raster and renditions.
 */
public class SpatialQueryMetaData
{
    private int m_spatialDataType;
    private String m_xColumn;
    private String m_yColumn;
    private String m_geometryColumn;
    private String[] m_primaryKeyColumns;
    private String m_rasterColumn;
    private String m_renditionColumn;
    private RenditionType m_rendType;
    private String m_labelRenditionColumn;
    private RenditionType m_labelRendType;
    private CoordSys m_coordSys;
    private int m_dimension;
    private String m_labelPointGeometryColumn;

    /**
     * Points in x and y columns.
     */
    public SpatialQueryMetaData(String xColumn, String yColumn, String[] primaryKeyColumns,
                                String rasterColumn, String renditionColumn, RenditionType rendType,
                                String labelRenditionColumn, RenditionType labelRendType, CoordSys coordSys)
    {
        this(1, xColumn, yColumn, null, primaryKeyColumns, rasterColumn, renditionColumn, rendType,
             labelRenditionColumn, labelRendType, coordSys, 2, null);
    }

    /**
     * Geometries in one column.
     */
    public SpatialQueryMetaData(String geometryColumn, String[] primaryKeyColumns,
                                String rasterColumn, String renditionColumn, RenditionType rendType,
                                String labelRenditionColumn, RenditionType labelRendType, CoordSys coordSys,
                                int dimension, String labelPointGeometryColumn)
    {
        this(1, null, null, geometryColumn, primaryKeyColumns, rasterColumn, renditionColumn, rendType,
             labelRenditionColumn, labelRendType, coordSys, dimension, labelPointGeometryColumn);
    }

    /**
     * The spatial data type follows from the columns given: 3 with a geometry column, 2 with x and
     * y columns, 0 with neither.
     */
    public SpatialQueryMetaData(int rowIDType, String xColumn, String yColumn, String geometryColumn,
                                String[] primaryKeyColumns, String rasterColumn,
                                String renditionColumn, RenditionType rendType,
                                String labelRenditionColumn, RenditionType labelRendType,
                                CoordSys coordSys, int dimension, String labelPointGeometryColumn)
    {
        m_spatialDataType = geometryColumn != null ? 3 : (xColumn != null ? 2 : 0);
        m_xColumn = xColumn;
        m_yColumn = yColumn;
        m_geometryColumn = geometryColumn;
        m_primaryKeyColumns = primaryKeyColumns;
        m_rasterColumn = rasterColumn;
        m_renditionColumn = renditionColumn;
        m_rendType = rendType;
        m_labelRenditionColumn = labelRenditionColumn;
        m_labelRendType = labelRendType;
        m_coordSys = coordSys;
        m_dimension = dimension;
        m_labelPointGeometryColumn = labelPointGeometryColumn;
    }

    public int getSpatialDataType()
    {
        return m_spatialDataType;
    }

    public String getXColumn()
    {
        return m_xColumn;
    }

    public String getYColumn()
    {
        return m_yColumn;
    }

    public String getGeometryColumn()
    {
        return m_geometryColumn;
    }

    public String[] getPrimaryKeyColumns()
    {
        return m_primaryKeyColumns;
    }

    public String getRasterColumn()
    {
        return m_rasterColumn;
    }

    public String getRenditionColumn()
    {
        return m_renditionColumn;
    }

    public RenditionType getRendType()
    {
        return m_rendType;
    }

    public String getLabelRenditionColumn()
    {
        return m_labelRenditionColumn;
    }

    public RenditionType getLabelRendType()
    {
        return m_labelRendType;
    }

    public CoordSys getCoordSys()
    {
        return m_coordSys;
    }

    public int getDimension()
    {
        return m_dimension;
    }

    public String getLabelPointGeometryColumn()
    {
        return m_labelPointGeometryColumn;
    }
}
