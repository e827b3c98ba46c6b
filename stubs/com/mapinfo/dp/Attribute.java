package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: a typed column value. Types 7 and 8 hold text.
 */
public class Attribute
{
    private int m_type;
    private String m_value;

    /**
     * @param value the value as text, or null for a NULL
     */
    public Attribute(int type, String value)
    {
        m_type = type;
        m_value = value;
    }

    public int getType()
    {
        return m_type;
    }

    public String getString()
    {
        return m_value;
    }

    public boolean isNull()
    {
        return m_value == null;
    }

    public String toString()
    {
        return String.valueOf(m_value);
    }
}
