package com.mapinfo.beans.legend;

import com.mapinfo.beans.vmapj.VisualMapJ;
import com.mapinfo.mapj.Layer;

import java.awt.Graphics;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Plain stand-in for the map library's legend: lists the names of the map's layers.
 */
public class LegendContainer extends JComponent
{
    private VisualMapJ m_visualMapJ;

    public void setVisualMapJ(VisualMapJ visualMapJ)
    {
        m_visualMapJ = visualMapJ;
    }

    protected void paintComponent(Graphics g)
    {
        int y = 20;
        for (Iterator iter = m_visualMapJ.getMapJ().getLayers().iterator(); iter.hasNext(); y += 20) {
            g.drawString(((Layer) iter.next()).getName(), 10, y);
        }
    }
}
