package com.mapinfo.beans.layercontrol;

import javax.swing.JButton;

/**
 * Plain stand-in for the map library's layer control: a button that does nothing.
 */
public class LayerControl extends JButton
{
    public LayerControl()
    {
        super("Layers");
    }
}
