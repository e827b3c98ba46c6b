package com.mapinfo.beans.tools;

import com.mapinfo.beans.layercontrol.LayerControl;
import com.mapinfo.beans.vmapj.VisualMapJ;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Plain stand-in for the map library's tool bar. It starts with a layer control. Of the map
 * tools added to it one at a time is selected, and that one is the current tool of the map view
 * that stands in the same container.
 */
public class MapToolBar extends JToolBar implements PropertyChangeListener
{
    private LayerControl m_layerControl = new LayerControl();
    private List m_tools = new ArrayList();

    public MapToolBar()
    {
        add(m_layerControl);
    }

    public LayerControl getLayerControl()
    {
        return m_layerControl;
    }

    public void removeLayerControl(LayerControl layerControl)
    {
        remove(layerControl);
    }

    public JButton add(Action action)
    {
        if (action instanceof MapTool) {
            m_tools.add(action);
            action.addPropertyChangeListener(this);
        }
        return super.add(action);
    }

    /**
     * Follows the tools' "Selected" changes.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        if (!"Selected".equals(e.getPropertyName())) {
            return;
        }
        MapTool tool = (MapTool) e.getSource();
        for (Iterator iter = m_tools.iterator(); tool.isSelected() && iter.hasNext();) {
            MapTool other = (MapTool) iter.next();
            try {
                if (other != tool && other.isSelected()) {
                    other.setSelected(false);
                }
            }
            catch (PropertyVetoException ex) {
            }
        }
        Component[] siblings = getParent() == null ? new Component[0] : getParent().getComponents();
        for (int k = 0; k < siblings.length; k++) {
            if (siblings[k] instanceof VisualMapJ) {
                ((VisualMapJ) siblings[k]).setCurrentTool(tool.isSelected() ? tool : null);
            }
        }
    }
}
