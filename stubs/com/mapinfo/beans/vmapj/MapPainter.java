package com.mapinfo.beans.vmapj;

import java.awt.Graphics;

/**
 * Plain stand-in for the map library: a tool that paints over the map.
 */
public interface MapPainter
{
    void paintOnMap(Graphics g);
}
