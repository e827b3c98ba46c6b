/*
 * Runs SimpleMap through AppletFrame with one parameter and a document base, then checks what init
 * (and start, in one test) produced: loaded layers, the renderer address, the radius label and the
 * theme panel toggle. Its static fields are reset before each test, because they outlive the
 * applet instance and one test's values would otherwise reach the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mapinfo.beans.layercontrol.LayerControl;
import com.mapinfo.mapj.Layer;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.Test;

/**
 * The map applet through its own init() and start(), given parameters and a document base as a
 * browser would.
 */
public class SimpleMapTest
{
    @Before
    public void resetSharedFields()
    {
        // These two fields are static, so a new SimpleMap keeps what the previous test's init
        // stored.
        SimpleMap.m_fileToLoad = "";
        SimpleMap.m_mapxtremeURL = null;
    }

    /**
     * Only the one parameter is set; any other name gives null from Properties.getProperty through
     * AppletFrame.
     */
    static SimpleMap init(URL documentBase, String parameter, String value)
    {
        Properties params = new Properties();
        params.setProperty(parameter, value);
        SimpleMap applet = new SimpleMap();
        applet.setStub(new AppletFrame(documentBase, params));
        applet.init();
        return applet;
    }

    @Test
    public void relativeFileToLoadLoadsItsLayers() throws Exception
    {
        // The document base is a file URL inside the stubs folder, and the map name is relative.
        // The test expects the three layers of world.mdf in their file order.
        SimpleMap applet = init(new File("stubs/page.html").toURI().toURL(), "filetoload", "world.mdf");
        applet.start();
        StringBuffer names = new StringBuffer();
        for (Object layer : applet.m_visualMapJ.getMapJ().getLayers()) {
            names.append(((Layer) layer).getName()).append(' ');
        }
        assertEquals("Countries Rivers Cities ", names.toString());
    }

    @Test
    public void rendererUrlComesFromTheDocumentBase() throws Exception
    {
        init(new URL("http://maps.test:8081/app/page.html"), "radiuslabel", "R:");
        // The address must keep the base's host and port and drop its path.
        assertTrue(SimpleMap.m_mapxtremeURL.startsWith("http://maps.test:8081/"));
        assertFalse(SimpleMap.m_mapxtremeURL.contains("app"));
    }

    @Test
    public void radiusToolWritesTheLabel() throws Exception
    {
        SimpleMap applet = init(new URL("http://maps.test/page.html"), "addthemelabel", "Themes");
        Component[] tools = applet.m_mapToolBar.getComponents();
        // The last tool-bar component must be the layer control, and the first tool is the one
        // that writes the radius label.
        assertTrue(tools[tools.length - 1] instanceof LayerControl);
        ((AbstractButton) tools[0]).doClick();
        // the map view starts 1000 km wide: 2.5 km a pixel on 400 pixels
        applet.m_visualMapJ.setSize(400, 300);
        mouse(applet, MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(applet, MouseEvent.MOUSE_DRAGGED, 103, 104);
        // The drag is 3 by 4 pixels, which is 5 pixels; at 2.5 km a pixel that is 12.5 km.
        assertEquals("Radius: 12.5 km", applet.m_lblRadius.getText());
        mouse(applet, MouseEvent.MOUSE_RELEASED, 103, 104);
        // Releasing the mouse must clear the label.
        assertEquals("", applet.m_lblRadius.getText());

        applet.m_lblRadius.setText("Radius: 1.0 km");
        // A Radius change whose new value is null must also clear the label.
        applet.propertyChange(new PropertyChangeEvent(this, "Radius", Double.valueOf(1), null));
        assertEquals("", applet.m_lblRadius.getText());
    }

    static void mouse(SimpleMap applet, int id, int x, int y)
    {
        // Sent straight to the map view, so its listeners handle the event on this thread.
        applet.m_visualMapJ.dispatchEvent(new MouseEvent(applet.m_visualMapJ, id, 0, 0, x, y, 1, false));
    }

    @Test
    public void showHideButtonTogglesTheThemePanel() throws Exception
    {
        SimpleMap applet = init(new URL("http://maps.test/page.html"), "radiuslabel", "R:");
        // Each click flips the panel's visibility, and the button text shows which way the next
        // click goes.
        applet.m_btnShowHide.doClick();
        assertFalse(applet.m_panelTheme.isVisible());
        assertEquals("<<", applet.m_btnShowHide.getText());
        applet.m_btnShowHide.doClick();
        assertTrue(applet.m_panelTheme.isVisible());
        assertEquals(">>", applet.m_btnShowHide.getText());
    }
}
