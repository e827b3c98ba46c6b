/*
 * Builds a fresh SimpleToolFrame for each test and takes from it the ruler tool, the map view and
 * the last tool-bar button, which must be the ruler's button. A listener counts the ruler's
 * Distance property changes, so tests can check how many were fired. The measuring test runs on
 * the event dispatch thread. The frame is disposed after each test so no windows are left open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mapinfo.beans.vmapj.VisualMapJ;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The ruler window as SimpleToolFrame joins the map view, the tool bar and the ruler.
 */
public class SimpleToolFrameTest
{
    SimpleToolFrame m_frame;
    SimpleRulerMapTool m_ruler;
    VisualMapJ m_map;
    AbstractButton m_button;
    int m_distanceEvents;

    @Before
    public void setUp()
    {
        m_frame = new SimpleToolFrame();
        m_ruler = m_frame.simpleRulerMapTool;
        m_map = m_frame.visualMapJ1;
        m_frame.setVisible(true);
        Component[] buttons = m_frame.mapToolBar1.getComponents();
        // The ruler's button is expected last on the tool bar.
        m_button = (AbstractButton) buttons[buttons.length - 1];
        // Counts only Distance changes; other property changes on the ruler are ignored.
        m_ruler.addPropertyChangeListener(e -> m_distanceEvents += "Distance".equals(e.getPropertyName()) ? 1 : 0);
    }

    @After
    public void tearDown()
    {
        m_frame.dispose();
    }

    MouseEvent mouse(int id, int x, int y)
    {
        MouseEvent e = new MouseEvent(m_map, id, 0, 0, x, y, 1, false);
        m_map.dispatchEvent(e);
        return e;
    }

    @Test
    public void rulerMeasuresInMilesUntilEscape() throws Exception
    {
        // invokeAndWait wraps any failure from measure() in an InvocationTargetException and
        // rethrows it, so a failed assertion still fails the test.
        SwingUtilities.invokeAndWait(this::measure);
    }

    void measure()
    {
        m_button.doClick();
        assertTrue(m_ruler.isSelected());
        assertSame(m_ruler.m_selectedIcon, m_button.getIcon());
        // the map view starts 1000 km wide: 2 km a pixel on 500 pixels, until the next layout
        m_map.setSize(500, 400);

        // The click fixes the start point. The move of 3 by 4 pixels is 5 pixels, which at 2 km a
        // pixel is 10 km, or 6.2137 miles.
        mouse(MouseEvent.MOUSE_CLICKED, 100, 100);
        MouseEvent moved = mouse(MouseEvent.MOUSE_MOVED, 103, 104);
        assertEquals("6.2137 mi", m_map.getToolTipText(moved));
        // Exactly one Distance change by now.
        assertEquals(1, m_distanceEvents);

        // Releasing Escape must end the measurement: no tool tip, a distance of 0 and a second
        // Distance change.
        m_map.dispatchEvent(new KeyEvent(m_map, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        assertNull(m_map.getToolTipText(moved));
        assertEquals(0.0, m_ruler.getDistance(), 0);
        assertEquals(2, m_distanceEvents);

        // A second click must deselect the ruler and bring back its original icon. After that,
        // moving the mouse must fire no Distance change.
        m_button.doClick();
        assertSame(m_ruler.m_originalIcon, m_button.getIcon());
        mouse(MouseEvent.MOUSE_MOVED, 200, 200);
        assertEquals(2, m_distanceEvents);
    }

    @Test
    public void vetoKeepsTheRulerUnselected()
    {
        // The veto listener refuses every change, so clicking must leave the ruler unselected with
        // its original icon.
        m_ruler.addVetoableChangeListener(e -> {
            throw new PropertyVetoException("busy", e);
        });
        m_button.doClick();
        assertFalse(m_ruler.isSelected());
        assertSame(m_ruler.m_originalIcon, m_button.getIcon());
    }

    @Test
    public void beanInfoGivesPropertiesAndColourIcon() throws Exception
    {
        // Checks the ruler's BeanInfo: Selected must be bound and constrained, Enabled must be
        // read through isEnabled and Cursor written through setCursor. Only a 16x16 colour icon
        // must be given; the mono icon is null.
        BeanInfo info = Introspector.getBeanInfo(SimpleRulerMapTool.class);
        Map properties = new HashMap();
        PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
        for (int k = 0; k < descriptors.length; k++) {
            properties.put(descriptors[k].getName(), descriptors[k]);
        }
        PropertyDescriptor selected = (PropertyDescriptor) properties.get("Selected");
        assertTrue(selected.isBound() && selected.isConstrained());
        assertEquals("isEnabled", ((PropertyDescriptor) properties.get("Enabled")).getReadMethod().getName());
        assertEquals("setCursor", ((PropertyDescriptor) properties.get("Cursor")).getWriteMethod().getName());
        assertEquals(16, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
        assertNull(info.getIcon(BeanInfo.ICON_MONO_16x16));
    }
}
