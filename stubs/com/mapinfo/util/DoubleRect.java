package com.mapinfo.util;

/**
 * Plain stand-in for the map library: a rectangle given by two corners in any order.
 */
public class DoubleRect
{
    public double xmin;
    public double ymin;
    public double xmax;
    public double ymax;

    public DoubleRect(double x1, double y1, double x2, double y2)
    {
        xmin = Math.min(x1, x2);
        ymin = Math.min(y1, y2);
        xmax = Math.max(x1, x2);
        ymax = Math.max(y1, y2);
    }

    public boolean contains(DoubleRect r)
    {
        return r.xmin >= xmin && r.xmax <= xmax && r.ymin >= ymin && r.ymax <= ymax;
    }

    /**
     * The overlap of the two rectangles; empty when they do not meet.
     */
    public DoubleRect intersection(DoubleRect r)
    {
        DoubleRect result = new DoubleRect(0, 0, 0, 0);
        result.xmin = Math.max(xmin, r.xmin);
        result.ymin = Math.max(ymin, r.ymin);
        result.xmax = Math.min(xmax, r.xmax);
        result.ymax = Math.min(ymax, r.ymax);
        return result;
    }

    public boolean isEmpty()
    {
        return xmin > xmax || ymin > ymax;
    }

    /**
     * Writes the two corners, lower left then upper right, as x, y pairs; numPoints is 2.
     */
    public void get(double[] points, int numPoints)
    {
        points[0] = xmin;
        points[1] = ymin;
        points[2] = xmax;
        points[3] = ymax;
    }
}
