package com.mapinfo.unit;

/**
 * Plain stand-in for the map library: a unit of measure with its abbreviation.
 */
public abstract class Unit
{
    private String m_abbreviation;

    protected Unit(String abbreviation)
    {
        m_abbreviation = abbreviation;
    }

    public String getAbbreviation()
    {
        return m_abbreviation;
    }
}
