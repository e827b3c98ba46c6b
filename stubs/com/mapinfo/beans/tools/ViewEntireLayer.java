package com.mapinfo.beans.tools;

import com.mapinfo.beans.vmapj.VisualMapJ;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Plain stand-in for the map library: puts the map view back to its start.
 */
public class ViewEntireLayer extends AbstractAction
{
    private VisualMapJ m_visualMapJ;

    public ViewEntireLayer()
    {
        super("View entire");
    }

    public void setVisualMapJ(VisualMapJ visualMapJ)
    {
        m_visualMapJ = visualMapJ;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_visualMapJ.getMapJ().resetView();
        m_visualMapJ.repaint();
    }
}
