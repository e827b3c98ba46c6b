package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: a list of points stored as x, y pairs.
 */
public class PointList
{
    private double[] m_coords;

    public PointList(double[] coords)
    {
        m_coords = coords;
    }

    public int getPointCount()
    {
        return m_coords.length / 2;
    }

    /**
     * Copies count points, from the first on, into buffer starting at offset.
     */
    public void getNextPoints(double[] buffer, int offset, int count)
    {
        System.arraycopy(m_coords, 0, buffer, offset, 2 * count);
    }
}
