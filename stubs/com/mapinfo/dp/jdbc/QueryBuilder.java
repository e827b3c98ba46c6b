package com.mapinfo.dp.jdbc;

import com.mapinfo.dp.Attribute;
import com.mapinfo.dp.PrimaryKey;
import com.mapinfo.dp.QueryParams;
import com.mapinfo.dp.VectorGeometry;
import com.mapinfo.mapj.Layer;
import com.mapinfo.mapj.MapJ;
import com.mapinfo.util.DoublePoint;
import com.mapinfo.util.DoubleRect;

import java.util.List;

/**
 * Plain stand-in for the map library: what its JDBC data provider asks of a query builder. Each
 * query narrows the table's select-all query, queryDef.
 */
public interface QueryBuilder
{
    SpatialQueryDef queryInRectangle(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     String[] columnNames, QueryParams queryParams, DoubleRect rect) throws Exception;

    SpatialQueryDef queryInRegion(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     String[] columnNames, QueryParams queryParams, VectorGeometry region) throws Exception;

    SpatialQueryDef queryInRadius(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     String[] columnNames, QueryParams queryParams,
                     DoublePoint center, double radius) throws Exception;

    SpatialQueryDef queryAtPoint(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     String[] columnNames, QueryParams queryParams, DoublePoint point) throws Exception;

    SpatialQueryDef queryAll(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     String[] columnNames, QueryParams queryParams) throws Exception;

    SpatialQueryDef queryByAttribute(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     String[] columnNames, QueryParams queryParams,
                     String searchColumn, Attribute attribute) throws Exception;

    SpatialQueryDef queryByAttributes(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     List columnNames, QueryParams queryParams,
                     List attNames, List attOperators, List attValues) throws Exception;

    SpatialQueryDef queryByPrimaryKey(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef,
                     String[] columnNames, QueryParams queryParams,
                     String[] idColumns, PrimaryKey[] keys) throws Exception;
}
