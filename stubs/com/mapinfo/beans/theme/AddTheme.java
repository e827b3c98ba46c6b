package com.mapinfo.beans.theme;

import com.mapinfo.beans.vmapj.VisualMapJ;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Plain stand-in for the map library's theme wizard: a modal "Add theme" dialog that makes no
 * theme.
 */
public class AddTheme
{
    private VisualMapJ m_visualMapJ;

    public void setVisualMapJ(VisualMapJ visualMapJ)
    {
        m_visualMapJ = visualMapJ;
    }

    /**
     * Returns when the dialog closes.
     */
    public void actionPerformed(ActionEvent e)
    {
        JOptionPane.showMessageDialog(m_visualMapJ, "Themes are made by the map library, which is not here.",
                                      "Add theme", JOptionPane.PLAIN_MESSAGE);
    }
}
