package com.mapinfo.coordsys.oraso;

import com.mapinfo.coordsys.CoordSys;

/**
 * Plain stand-in for the map library: the Oracle SRID of a coordinate system.
 */
public class OracleSRID
{
    /**
     * 8307 for geodetic longitude and latitude, 0 when the system is not known.
     */
    public static int getSRIDFromCS(CoordSys csys)
    {
        return isGeodetic(csys) ? 8307 : 0;
    }

    public static boolean isGeodetic(CoordSys csys)
    {
        return csys != null && csys.getLinearUnit() == null;
    }
}
