/*
 * Checks the thin client applet against MapperServer: the server opens a session for the applet,
 * and a click on the zoom-in control followed by a click on the map must change that session's
 * view and swap the canvas's image. The server listens on a free port picked by the system, and
 * the applet gets the servlet address as a parameter through AppletFrame, as a browser would pass
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * The thin client against the mapper servlet's stand-in, given its parameter as a browser would.
 */
public class MapperClientAppletTest
{
    @Test
    public void zoomInClickZoomsTheSessionsMap() throws Exception
    {
        MapperServer server = new MapperServer(0);
        try {
            // The port is read back from the running server because port 0 leaves the choice to
            // the system.
            String servlet = "http://localhost:" + server.m_server.getAddress().getPort() + "/samples45/servlet/mapper";
            Properties params = new Properties();
            params.setProperty("servleturl", servlet);
            MapperClientApplet applet = new MapperClientApplet();
            applet.setStub(new AppletFrame(new URL("http://localhost/"), params));
            applet.init();
            assertTrue(applet.m_sessionURL.startsWith(servlet + "/"));
            MapperClientApplet.MCanvas map = (MapperClientApplet.MCanvas) applet.getComponent(3);
            Image first = map.m_bufferedImage;
            assertEquals(500, new ImageIcon(first).getIconWidth());

            // Clicks component 0 at (10, 10) and then the map at (120, 45); the server must apply
            // zoom-in (tool 1) at that map pixel.
            click(applet.getComponent(0), 10, 10);
            click(map, 120, 45);
            // Only one session exists, because init asked for one. Starting from {0, 0, 360} the
            // scale is 360 / 500 = 0.72, so x = (120 - 250) * 0.72 = -93.6, y = -(45 - 250) * 0.72
            // = 147.6, and the width is halved to 180.
            double[] view = (double[]) server.m_sessions.values().iterator().next();
            assertEquals(-93.6, view[0], 1e-9);
            assertEquals(147.6, view[1], 1e-9);
            assertEquals(180.0, view[2], 0);
            assertNotSame(first, map.m_bufferedImage);
            assertEquals(500, new ImageIcon(map.m_bufferedImage).getIconHeight());
        }
        finally {
            // Stops with no delay, so the port is released even when an assertion fails.
            server.m_server.stop(0);
        }
    }

    static void click(Component c, int x, int y)
    {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }
}
