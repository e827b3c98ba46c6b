package com.mapinfo.unit;

/**
 * Plain stand-in for the map library: a unit of length, known by its size in metres.
 */
public class LinearUnit extends Unit
{
    public static final LinearUnit kilometer = new LinearUnit("km", 1000.0);
    public static final LinearUnit mile = new LinearUnit("mi", 1609.344);

    double m_metres;

    private LinearUnit(String abbreviation, double metres)
    {
        super(abbreviation);
        m_metres = metres;
    }

    /**
     * Converts a length given in the unit from into this unit.
     */
    public double convert(double value, LinearUnit from)
    {
        return value * from.m_metres / m_metres;
    }
}
