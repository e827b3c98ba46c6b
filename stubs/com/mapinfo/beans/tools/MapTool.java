package com.mapinfo.beans.tools;

import java.awt.Cursor;
import java.beans.PropertyVetoException;

/**
 * Plain stand-in for the map library: a tool of the map view that can be selected.
 */
public interface MapTool
{
    void setSelected(boolean bSelected) throws PropertyVetoException;

    boolean isSelected();

    void setCursor(Cursor cursor);

    Cursor getCursor();
}
