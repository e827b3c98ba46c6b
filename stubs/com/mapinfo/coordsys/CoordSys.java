package com.mapinfo.coordsys;

import com.mapinfo.unit.AngularUnit;
import com.mapinfo.unit.LinearUnit;

/**
 * Plain stand-in for the map library: a coordinate system, either projected in a linear unit or
 * geodetic (longitude and latitude in degrees) when it has none.
 */
public class CoordSys
{
    private LinearUnit m_linearUnit;

    /**
     * @param linearUnit the unit of a projected system, or null for longitude and latitude
     */
    public CoordSys(LinearUnit linearUnit)
    {
        m_linearUnit = linearUnit;
    }

    public LinearUnit getLinearUnit()
    {
        return m_linearUnit;
    }

    public AngularUnit getAngularUnit()
    {
        return m_linearUnit == null ? AngularUnit.degree : null;
    }
}
