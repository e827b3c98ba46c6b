package com.mapinfo.util;

/**
 * Plain stand-in for the map library: a point in double precision.
 */
public class DoublePoint
{
    public double x;
    public double y;

    public DoublePoint()
    {
    }

    public DoublePoint(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public void set(DoublePoint pt)
    {
        x = pt.x;
        y = pt.y;
    }
}
