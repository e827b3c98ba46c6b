package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: the key values of one row.
 */
public class PrimaryKey
{
    private Attribute[] m_attributes;

    public PrimaryKey(Attribute[] attributes)
    {
        m_attributes = attributes;
    }

    public Attribute getAttribute(int index)
    {
        return m_attributes[index];
    }
}
