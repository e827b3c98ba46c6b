package com.mapinfo.beans.vmapj;

import java.text.NumberFormat;

import javax.swing.JLabel;

/**
 * Plain stand-in for the map library: shows the width of the map view.
 */
public class ZoomPanel extends JLabel
{
    public void setVisualMapJ(VisualMapJ visualMapJ)
    {
        setText("Zoom: " + NumberFormat.getNumberInstance().format(visualMapJ.getMapJ().getZoom()) + " "
                + visualMapJ.getMapJ().getDistanceUnits().getAbbreviation());
    }
}
