package com.mapinfo.beans.vmapj;

import com.mapinfo.util.DoublePoint;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Plain stand-in for the map library: a mouse event on the map view, at a screen point.
 */
public class MapMouseEvent extends EventObject
{
    private DoublePoint m_point;

    public MapMouseEvent(VisualMapJ source, MouseEvent e)
    {
        super(source);
        m_point = new DoublePoint(e.getX(), e.getY());
    }

    public DoublePoint getDoublePoint()
    {
        return m_point;
    }
}
