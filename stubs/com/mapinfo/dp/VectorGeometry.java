package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: a geometry of one point list.
 */
public class VectorGeometry
{
    private PointList m_pointList;

    public VectorGeometry(PointList pointList)
    {
        m_pointList = pointList;
    }

    public PointList getNextPointList()
    {
        return m_pointList;
    }
}
