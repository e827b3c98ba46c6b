package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: whether a spatial search takes bounding rectangles, any
 * interaction or whole containment.
 */
public class SearchType
{
    public static final SearchType mbr = new SearchType(0);
    public static final SearchType partial = new SearchType(1);
    public static final SearchType entire = new SearchType(2);

    private int m_value;

    private SearchType(int value)
    {
        m_value = value;
    }

    public int getValue()
    {
        return m_value;
    }
}
