package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: a comparison in an attribute search.
 */
public class AttOperator
{
    public static final AttOperator eq = new AttOperator("=");

    private String m_operator;

    public AttOperator(String operator)
    {
        m_operator = operator;
    }

    public String getOperator()
    {
        return m_operator;
    }
}
