package com.mapinfo.beans.vmapj;

/**
 * Plain stand-in for the map library: a tool that takes the map view's mouse events.
 */
public interface MapMouseListener
{
    void mouseClicked(MapMouseEvent e);

    void mousePressed(MapMouseEvent e);

    void mouseReleased(MapMouseEvent e);

    void mouseEntered(MapMouseEvent e);

    void mouseExited(MapMouseEvent e);

    void mouseDragged(MapMouseEvent e);

    void mouseMoved(MapMouseEvent e);
}
