package com.mapinfo.unit;

/**
 * Plain stand-in for the map library: a unit of angle.
 */
public class AngularUnit extends Unit
{
    public static final AngularUnit degree = new AngularUnit("deg");

    private AngularUnit(String abbreviation)
    {
        super(abbreviation);
    }
}
