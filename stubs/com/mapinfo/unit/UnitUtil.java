package com.mapinfo.unit;

/**
 * Plain stand-in for the map library: conversions between angles and lengths on the earth.
 */
public class UnitUtil
{
    /** The mean earth radius in metres. */
    public static final double EARTH_RADIUS = 6371008.8;

    /**
     * The length of the arc that the angle spans on the mean earth radius, in the linear unit.
     */
    public static double convert(double angle, AngularUnit from, LinearUnit to)
    {
        return Math.toRadians(angle) * EARTH_RADIUS / to.m_metres;
    }
}
