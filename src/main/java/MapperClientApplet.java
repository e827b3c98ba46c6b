/*
 * An AWT applet that shows map images drawn by a remote servlet and sends user clicks back to it.
 * On init it asks the servlet, with an init=true query, for a session URL and then requests the
 * first image from that URL. Each later click on the canvas sends the click coordinates and the
 * current tool code to the session URL, reads the returned bytes as an image and repaints. The
 * three buttons only change the shared tool code that the next map click sends. initMap must run
 * before adjustMap, because adjustMap builds its request from m_sessionURL.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * <p>
 * A simple MapXtreme client applet that communicates with the
 *   mapper servlet and displays the MapXtreme generated images
 *</p>
 */
public class MapperClientApplet extends Applet
{
    // Default mapper servlet URL, overridden by the "servleturl" parameter
    private static String m_servletName = "http://localhost:8080/samples45/servlet/mapper";
    /**
     * Set only by initMap from the first line of the servlet's reply; it stays null if that reply
     * is empty or the request fails.
     */
    String m_sessionURL;

    /**
     * Tool code appended to each click request; it starts as the no-tool value until a button is
     * clicked.
     */
    String m_tool = "0";
    private final String NO_TOOL = "0";
    private final String ZOOM_IN_TOOL = "1";
    private final String ZOOM_OUT_TOOL = "2";
    private final String PAN_TOOL = "3";

    private boolean m_isStandalone = false;
    private Button m_zoomIn= new Button();
    private Button m_zoomOut= new Button();
    private Button m_pan = new Button();
    private MCanvas m_map = new MCanvas(this);

    /**
     * In standalone mode values come from system properties; otherwise the applet parameter is
     * used, falling back to def when it is absent.
     */
    public String getParameter(String key, String def) 
    {
        return m_isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);
    }

    public void init() 
    {
        String strParm;
        // A value must be longer than one character to replace the default; because the field is
        // static, the new value applies to every instance in the same JVM.
        if ((( strParm = getParameter("servleturl")) != null) &&
                (strParm.length() > 1)) 
        {
            m_servletName = strParm;
        }
        // set the backeground
        this.setBackground(Color.white);
        //Zoom-in button
        m_zoomIn.setBounds(new Rectangle(50, 8, 80, 35));
        m_zoomIn.setLabel("ZoomIn");
        m_zoomIn.addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e) 
            {
                m_tool = ZOOM_IN_TOOL;
            }
        });
        //Zoom-out button
        m_zoomOut.setBounds(new Rectangle(200, 8, 80, 35));
        m_zoomOut.setLabel("ZoomOut");
        m_zoomOut.addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e) 
            {
                m_tool = ZOOM_OUT_TOOL;
            }
        });
        //pan button
        m_pan.setBounds(new Rectangle(350, 8, 80, 35));
        m_pan.setLabel("Pan");
        //The map (a canvas)
        m_map.setBounds(new Rectangle(0, 50, 500, 500));
        m_map.setBackground(Color.white);
        // Each click builds a query on the session URL, for example a zoom-in click at canvas
        // point (120, 45) adds ?ptx=120&pty=45&tool=1.
        m_map.addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e) 
            {
                String url = m_sessionURL;
                url += "?ptx=" + e.getX();
                url += "&pty=" + e.getY();
                url += "&tool=" + m_tool;
                adjustMap(url);
            }
        });

        m_pan.addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e) 
            {
                m_tool = PAN_TOOL;
            }
        });
        // With no layout manager, the setBounds calls above decide where the components go; the
        // applet's default layout would otherwise reposition them.
        setLayout(null);
        this.add(m_zoomIn, null);
        this.add(m_zoomOut, null);
        this.add(m_pan, null);
        this.add(m_map, null);

        try 
        {
            // The first image can only be requested after the session URL has been fetched.
            initMap();
            adjustMap(m_sessionURL);
        }
        catch (Exception e) 
        {
            System.out.println(e.toString()); // for debug
        }
    }
  
    public String getAppletInfo() 
    {
        return "Applet Information";
    }
  
    /**
     * This method makes a call to the mapper servlet to return an image
     */
    void adjustMap(String url) 
    {
        try 
        {
            // The buffer holds twice the canvas's preferred pixel count; a shorter reply is
            // accepted because the EOFException from readFully is ignored, leaving the bytes read
            // so far followed by zeros.
            byte [] img = new byte[m_map.getPreferredSize().width * m_map.getPreferredSize().height * 2];
            URL mapServer = new URL(url);
            System.out.println("url: " + mapServer); // for debug
            URLConnection conn = mapServer.openConnection();
            DataInputStream in = new DataInputStream(conn.getInputStream());
            
            try 
            {
                in.readFully(img);
            }
            catch (EOFException ei) 
            {
            }
            finally 
            {
                in.close();
            }
            // The toolkit decodes the byte array asynchronously; MCanvas.imageUpdate repaints as
            // the pixels arrive.
            m_map.setImage(this.getToolkit().createImage(img));
            m_map.repaint();
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }

    void initMap() 
    {
        try 
        {
            String inputLine;
            String url = m_servletName + "?init=true";
            URL mapServer = new URL(url);
            URLConnection conn = mapServer.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            try 
            {
                // Only the first line of the reply is used as the session URL.
                if ((inputLine = in.readLine()) != null) 
                {
                    m_sessionURL=inputLine;
                    System.out.println("Received: " + inputLine); // for debug
                }
            }
            finally 
            {
                in.close();
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
        
    /**
     * A canvas that renders a buffered image
     */
    static class MCanvas extends Canvas 
    {
        Image m_bufferedImage;
        private final MapperClientApplet applet;

        MCanvas(MapperClientApplet applet) 
        {
            this.applet=applet;
            m_bufferedImage = null;
        }
      
        void setImage(Image image) 
        {
            m_bufferedImage = image;
        }
      
        /**
         * Nothing is drawn until the first image has been set.
         */
        public void paint(Graphics g) 
        {
            if (m_bufferedImage != null) 
            {
                if (g != null) 
                {
                    g.drawImage(m_bufferedImage, 0, 0, this);
                }
            }
        }
      
        /**
         * Returning false stops further notifications once the image is complete or has failed;
         * otherwise each partial update triggers a repaint.
         */
        public boolean imageUpdate(Image img, int infoflag, int x, int y, int 
                                        width, int height) 
        {
            boolean result = true;


            if ((infoflag & (ABORT | ERROR)) != 0) 
            {
                result = false;
            }
            else
            {
                if ((infoflag & ALLBITS) != 0) 
                {
                    result = false;
                }
                repaint();
            }
            return result;
        }
      
        /**
         * Calling paint directly skips the background clear that the default update does, which
         * avoids flicker between frames.
         */
        public void update(Graphics g) 
        {
            paint(g);
        }
    }

}
