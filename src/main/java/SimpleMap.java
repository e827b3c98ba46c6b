/*
 * A Swing applet that combines map beans into a viewer with a toolbar, a zoom panel, a radius
 * readout and a theme panel that can be hidden. init reads applet parameters, builds the layout
 * and links the zoom panel, view-entire tool, legend and add-theme bean to one VisualMapJ, whose
 * renderer points at the map servlet URL. start loads the map definition named by the filetoload
 * parameter into that VisualMapJ. The applet also listens for the radius tool's property changes
 * to update a label, and handles the add-theme and show/hide buttons. Parameters and the derived
 * URLs are kept in static fields, so all instances in one JVM share them.
 */
import com.mapinfo.beans.layercontrol.LayerControl;
import com.mapinfo.beans.legend.LegendContainer;
import com.mapinfo.beans.theme.AddTheme;
import com.mapinfo.beans.tools.MapToolBar;
import com.mapinfo.beans.tools.RadiusSelectionMapTool;
import com.mapinfo.beans.tools.ViewEntireLayer;
import com.mapinfo.beans.vmapj.RendererParams;
import com.mapinfo.beans.vmapj.VisualMapJ;
import com.mapinfo.beans.vmapj.ZoomPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimpleMap extends JApplet
 implements ActionListener, PropertyChangeListener 
{
    /**
     * Nothing is loaded unless the file name is longer than one character.
     */
    public void start( ) 
    {
        if (m_fileToLoad.length() > 1)
        {
            // A relative name is resolved against the directory of the document base, so a page
            // ending in /demo/index.html turns usa.mdf into .../demo/usa.mdf; because the resolved
            // value is written back to the static field, a later start sees an http name and does
            // not prefix it again.
            if (m_fileToLoad.startsWith("http") == false)
            {
                String sDocBase = getDocumentBase().toString( );
                int iLastSlash = sDocBase.lastIndexOf("/");
                m_fileToLoad = sDocBase.substring(0, iLastSlash + 1) + m_fileToLoad;
            }

            InputStream isRemoteFile = null;

            try 
            {
                URL u = new URL(m_fileToLoad);
                URLConnection conn = u.openConnection( );
                isRemoteFile = conn.getInputStream();
                // Any failure in opening or reading the definition is printed, and the map is
                // still repainted below.
                m_visualMapJ.getMapJ().loadMapDefinition(isRemoteFile);
                m_visualMapJ.setShowToolTips(true);
            } 
            catch (Exception e)
            {
                e.printStackTrace( );
            }
            finally
            {
                // close the inputStream
                try 
                {
                    // The stream is null if the connection failed, so it is closed only when it
                    // was opened.
                    if (isRemoteFile != null)
                    {
                        isRemoteFile.close();
                    }
                }
                catch (Exception ee){
                }
            }

            m_visualMapJ.repaint();
        }
    }


    public void init( ) 
    {
        String strParm;
        if (( strParm = getParameter("filetoload")) != null &&
                strParm.length() > 1)
        {
            m_fileToLoad = strParm;
        }
        if (( strParm = getParameter("addthemelabel")) != null &&
                strParm.length() > 1)
        {
            m_addThemeLabel = strParm;
        }
        if (( strParm = getParameter("radiuslabel")) != null &&
                strParm.length() > 1)
        {
            m_radiusLabel = strParm;
        }
        // An explicit parameter wins; otherwise a URL is derived only if no earlier instance has
        // already set the shared static field.
        if (( strParm = getParameter("mapxtremeurl")) != null &&
                strParm.length() > 1)
        {
            m_mapxtremeURL = strParm;
        }
        else
        {
            if (m_mapxtremeURL == null)
            {
                // make the mapxtremeurl using the hostname and port number and path
                String sDocBase = getDocumentBase().toString( );
                // The search starts at index 8 so that it skips the slashes after the scheme,
                // finding the first slash after host and port; the text before it is kept and the
                // fixed servlet path is appended. If no such slash exists, the URL stays null.
                int hostEndPosition = sDocBase.indexOf("/", 8);
                if (hostEndPosition != -1)
                {
                    m_mapxtremeURL = sDocBase.substring(0, hostEndPosition) + "/mapxtreme45/mapxtreme";
                }
            }
        }

        // m_Debug is a constant true, so the resolved values are printed on each init.
        if (SimpleMap.m_Debug)
        {
            System.out.println(" ");
            System.out.println("m_fileToLoad  =" + m_fileToLoad);
            System.out.println("m_mapxtremeURL  =" + m_mapxtremeURL);
            System.out.println(" ");
        }

        JPanel panelMap = new JPanel();
        panelMap.setLayout(new BorderLayout( ));
        panelMap.add(m_mapToolBar, BorderLayout.NORTH);
        m_mapToolBar.setFloatable(false);

        RadiusSelectionMapTool radius = new RadiusSelectionMapTool();

        m_mapToolBar.add(radius);

        // The view-entire tool is bound to the map before it is added to the toolbar; a failure is
        // printed, and the layout is still built without it.
        try {
            m_viewEntire.setVisualMapJ(m_visualMapJ);
            m_mapToolBar.add(m_viewEntire);
        }
        catch (Exception e) {
            e.printStackTrace( );
        }
        LayerControl layercontrol = m_mapToolBar.getLayerControl();

        // The layer control is removed and added again so that it is placed after the radius and
        // view-entire tools added above.
        if (layercontrol != null) 
        {
            m_mapToolBar.removeLayerControl(layercontrol);
            m_mapToolBar.add(layercontrol);
        }

        panelMap.add(m_visualMapJ, BorderLayout.CENTER);
        JPanel panelOptions = new JPanel();
        panelOptions.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panelOptions.setLayout(new BoxLayout(panelOptions, BoxLayout.X_AXIS));
        m_zoomPanel.setVisualMapJ(m_visualMapJ);
        m_zoomPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        panelOptions.add(m_zoomPanel);
        panelOptions.add(Box.createHorizontalStrut(25)); 
        m_lblRadius = new JLabel("");
        panelOptions.add(m_lblRadius);
        // The applet receives the radius tool's events in propertyChange, which writes them into
        // this label.
        radius.addPropertyChangeListener(this);
        panelOptions.add(Box.createHorizontalStrut(25)); 
        m_btnShowHide = new JButton(">>");
        m_btnShowHide.addActionListener(this);
        panelOptions.add(m_btnShowHide);
        // The theme panel starts visible, matching the >> label that hides it when clicked.
        m_bThemesVisible = true;
        panelMap.add(panelOptions, BorderLayout.SOUTH);
        m_panelTheme = new JPanel();
        m_panelTheme.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        m_panelTheme.setPreferredSize(new Dimension(200, 400));
        m_panelTheme.setLayout(new BoxLayout(m_panelTheme, BoxLayout.Y_AXIS));
        m_btnAddTheme = new JButton(m_addThemeLabel);
        m_btnAddTheme.setAlignmentX(Component.CENTER_ALIGNMENT);
        m_btnAddTheme.addActionListener(this);
        m_panelTheme.add(m_btnAddTheme);
        m_legendContainer.setBorder(BorderFactory.createEtchedBorder( ));
        // The legend's tall preferred size is larger than the 200x400 theme panel, so the scroll
        // pane scrolls it vertically.
        m_legendContainer.setPreferredSize(new Dimension(180, 1500));
        JScrollPane sp = new JScrollPane(m_legendContainer);
        m_panelTheme.add(sp);
        getContentPane( ).add(panelMap, BorderLayout.CENTER);
        getContentPane( ).add(m_panelTheme, BorderLayout.EAST);

        // Tie LegendContainer and AddTheme to VisualMapJ
        try
        {
            m_legendContainer.setVisualMapJ(m_visualMapJ);
            m_addTheme.setVisualMapJ(m_visualMapJ);
            // Point the renderer at the MapXtreme servlet
            RendererParams rParams = new RendererParams();
            rParams.setURL(m_mapxtremeURL);
          m_visualMapJ.setRendererParams(rParams);
        }
        catch (Exception e)
        {
        }
    }

    public void propertyChange( PropertyChangeEvent e ) 
    {
        String propertyName = e.getPropertyName( );

        // Only events whose names start with Radius are handled; a null value or RadiusFinished
        // clears the label.
        if ((propertyName != null) && (propertyName.startsWith("Radius"))) 
        {
            if (e.getNewValue( ) == null) 
            {
                m_lblRadius.setText("");
            }
            else
            {
                if (propertyName.equalsIgnoreCase("RadiusFinished"))
                {
                    m_lblRadius.setText("");
                }
                else
                {
                    // Any other Radius event must carry a Double, or the cast throws.
                    Double d = (Double)e.getNewValue( );
                    // The formatter is created on first use with one to three fraction digits and
                    // grouping, so 1234.5678 becomes 1,234.568 in an English locale, followed by
                    // the map's distance unit abbreviation.
                    if (m_nf == null) 
                    {
                        m_nf = NumberFormat.getNumberInstance( );
                        m_nf.setMaximumFractionDigits(3);
                        m_nf.setMinimumFractionDigits(1);
                        m_nf.setGroupingUsed(true);
                    }
                    m_lblRadius.setText(m_radiusLabel + " " + 
                                         m_nf.format(d) + " " +
                                         m_visualMapJ.getMapJ().getDistanceUnits().getAbbreviation());
            
                }
            }
        }
    }

    public void actionPerformed( ActionEvent event ) 
    {
        Object object = event.getSource( );
      
        // The flag is set around the add-theme call, so a click that arrives while that call is
        // still running is ignored.
        if (object == m_btnAddTheme) 
        {
            // Ignore further clicks while the add theme dialog is open
            if (m_bDialogActive == false)
            {
                m_bDialogActive = true;
                m_addTheme.actionPerformed(null);
                m_bDialogActive = false;
            }
        }
        else if (object == m_btnShowHide) 
        {
            // The label shows the direction of the next toggle: << after the panel is hidden, >>
            // while it is visible.
            if (m_bThemesVisible) 
            {
                m_btnShowHide.setText("<<");
            }
            else 
            {
                m_btnShowHide.setText(">>");
            }
            m_bThemesVisible = !m_bThemesVisible;
            m_panelTheme.setVisible(m_bThemesVisible);
        }
    }

    VisualMapJ m_visualMapJ = new VisualMapJ();
    MapToolBar m_mapToolBar = new MapToolBar();
    ZoomPanel  m_zoomPanel = new ZoomPanel();
    ViewEntireLayer m_viewEntire = new ViewEntireLayer();
    AddTheme  m_addTheme = new AddTheme();
    LegendContainer m_legendContainer = new LegendContainer();
    JLabel m_lblRadius;
    JButton m_btnAddTheme;
    JPanel m_panelTheme;
    JButton m_btnShowHide;
    boolean m_bThemesVisible;
    NumberFormat m_nf = null;
    /**
     * This field and the next are static, so one instance's parameters and resolved paths are seen
     * by every instance in the JVM.
     */
    static String m_mapxtremeURL = null;
    static String m_fileToLoad = "";
    final static boolean m_Debug = true;
    boolean m_bDialogActive = false;
    String m_addThemeLabel = "Add theme...";
    String m_radiusLabel = "Radius:";
}
