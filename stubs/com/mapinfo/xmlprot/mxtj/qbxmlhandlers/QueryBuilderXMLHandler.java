package com.mapinfo.xmlprot.mxtj.qbxmlhandlers;

import com.mapinfo.dp.jdbc.QueryBuilder;

import java.util.Properties;

/**
 * Plain stand-in for the map library: turns a query builder into the properties of its XML form
 * and back, under a key of its own.
 */
public interface QueryBuilderXMLHandler
{
    String getKey();

    Properties getProperties(QueryBuilder qb);

    QueryBuilder createQueryBuilder(Properties props);
}
