package com.mapinfo.beans.tools;

import com.mapinfo.beans.vmapj.MapMouseEvent;
import com.mapinfo.beans.vmapj.MapMouseListener;
import com.mapinfo.beans.vmapj.VisualMapJ;
import com.mapinfo.mapj.MapJ;
import com.mapinfo.util.DoublePoint;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

/**
 * Plain stand-in for the map library's radius tool. A press anchors the circle's centre; while
 * dragging it fires "Radius" with the radius as a Double in the map's distance units, and on
 * release "RadiusFinished". It selects nothing.
 */
public class RadiusSelectionMapTool extends AbstractConstrainedAction implements MapTool, MapMouseListener
{
    private boolean m_bSelected = false;
    private Cursor m_cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    private DoublePoint m_center = null;

    public RadiusSelectionMapTool()
    {
        putValue(NAME, "Radius");
    }

    public void setSelected(boolean bSelected) throws PropertyVetoException
    {
        fireVetoableChange("Selected", m_bSelected, bSelected);
        m_bSelected = bSelected;
        firePropertyChange("Selected", Boolean.valueOf(!bSelected), Boolean.valueOf(bSelected));
    }

    public boolean isSelected()
    {
        return m_bSelected;
    }

    public void setCursor(Cursor cursor)
    {
        m_cursor = cursor;
    }

    public Cursor getCursor()
    {
        return m_cursor;
    }

    public void actionPerformed(ActionEvent e)
    {
        try {
            setSelected(!m_bSelected);
        }
        catch (PropertyVetoException ex) {
        }
    }

    public void mousePressed(MapMouseEvent e)
    {
        m_center = e.getDoublePoint();
    }

    public void mouseDragged(MapMouseEvent e)
    {
        if (m_center != null) {
            firePropertyChange("Radius", null, Double.valueOf(radius(e)));
        }
    }

    public void mouseReleased(MapMouseEvent e)
    {
        if (m_center != null) {
            firePropertyChange("RadiusFinished", null, Double.valueOf(radius(e)));
            m_center = null;
        }
    }

    public void mouseClicked(MapMouseEvent e)
    {
    }

    public void mouseEntered(MapMouseEvent e)
    {
    }

    public void mouseExited(MapMouseEvent e)
    {
    }

    public void mouseMoved(MapMouseEvent e)
    {
    }

    private double radius(MapMouseEvent e)
    {
        MapJ mapj = ((VisualMapJ) e.getSource()).getMapJ();
        return mapj.cartesianDistance(mapj.transformScreenToNumeric(m_center),
                                      mapj.transformScreenToNumeric(e.getDoublePoint()));
    }
}
