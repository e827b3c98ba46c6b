package com.mapinfo.beans.tools;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.AbstractAction;

/**
 * Plain stand-in for the map library: an action whose changes listeners may veto.
 */
public abstract class AbstractConstrainedAction extends AbstractAction
{
    private VetoableChangeSupport m_vetoSupport = new VetoableChangeSupport(this);

    public void addVetoableChangeListener(VetoableChangeListener listener)
    {
        m_vetoSupport.addVetoableChangeListener(listener);
    }

    protected void fireVetoableChange(String propertyName, boolean oldValue, boolean newValue)
        throws PropertyVetoException
    {
        m_vetoSupport.fireVetoableChange(propertyName, oldValue, newValue);
    }
}
