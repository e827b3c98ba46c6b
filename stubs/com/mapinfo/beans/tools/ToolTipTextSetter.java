package com.mapinfo.beans.tools;

import com.mapinfo.beans.vmapj.MapMouseEvent;

/**
 * Plain stand-in for the map library: a tool that gives the map view's tooltip.
 */
public interface ToolTipTextSetter
{
    String getToolTipText(MapMouseEvent e);
}
