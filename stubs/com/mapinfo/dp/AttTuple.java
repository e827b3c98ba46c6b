package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: the values of one row, one per searched column.
 */
public class AttTuple
{
    private Attribute[] m_attributes;

    public AttTuple(Attribute[] attributes)
    {
        m_attributes = attributes;
    }

    public Attribute get(int index)
    {
        return m_attributes[index];
    }
}
