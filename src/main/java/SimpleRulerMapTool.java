import com.mapinfo.beans.tools.AbstractConstrainedAction;
import com.mapinfo.beans.tools.MapTool;
import com.mapinfo.beans.tools.ToolTipTextSetter;
import com.mapinfo.beans.vmapj.MapMouseEvent;
import com.mapinfo.beans.vmapj.MapMouseListener;
import com.mapinfo.beans.vmapj.MapPainter;
import com.mapinfo.beans.vmapj.VisualMapJ;
import com.mapinfo.mapj.MapJ;
import com.mapinfo.unit.LinearUnit;
import com.mapinfo.util.DoublePoint;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <b>SimpleRulerMapTool</b> illustrates the mechanics of writing a simple
 * MapTool. This tool allows a user measure the distance from anywhere on the map.
 * To begin measurment user clicks on the map. As the mouse moves, a line is drawn
 * from the clicked point to the current cursor postion. There is a simple tool tip
 * that shows the distance in miles from the clicked point to the current map posistion.
 * A 'PropertyChangeEvent' is also fired to allow some other component to, say, display
 * the distance somewhere. <p>
 * Pressing the Escape key exits distance measurement mode and erases the line
 * from the map.
 * <p>
 * This code also provides the basic features of a selectable Action. Any number
 * of Swing Button/ComboBox/MenuItem components may have "SimpleRulerMapTool" instances
 * as listeners the components will inherit the 'text and icon' of the "SimpleRulerMapTool"
 * instance when it is added to or is changed while part of a storied Swing component.
 * In order for two or more components to visually 'reflect' the state
 * of the ToolTip it is necessary for those storied components to share properties, the same
 * "SimpleRulerMapTool" instance must be added to every storied component. When any one
 * of the storied components dispatches an 'actionPerformed' event, the "selected" status
 * of the "SimpleRulerMapTool" changes.
 * @see javax.swing.Action
 * @see javax.swing.AbstractAction
 */

public class SimpleRulerMapTool extends AbstractConstrainedAction
 implements MapTool, MapMouseListener, KeyListener, MapPainter, ToolTipTextSetter, Serializable 
{
    protected boolean m_bSelected      = false;
    /**
     * This becomes true on the first click and false again on Escape. It gates both painting and
     * the tooltip.
     */
    protected boolean m_bInitialized   = false;

    protected Cursor  m_cursor         = new Cursor(Cursor.DEFAULT_CURSOR);
  
    protected Icon m_originalIcon = null;
    protected Icon m_selectedIcon  = null;
    /**
     * The rubberband holds screen points. They are converted to map coordinates only in
     * handleStretch.
     */
    protected Rubberband m_rubberband = new Rubberband();
    protected double m_distance = 0.0;
    /**
     * The formatter uses the default locale with 1 to 4 fraction digits. For example, 12 gives
     * "12.0" and 3.14159265 gives "3.1416".
     */
    protected  DecimalFormat m_numberFormat = new DecimalFormat();
  
    public SimpleRulerMapTool( ) 
    {    
        super( );

        // Normally, an "Action" will also put a shortened, descriptive
        //name in the "AbstractAction.NAME" field. We elect not to for
        // this example; only the icon and the "Action.SHORT_DESCRIPTION"
        // tooltip string are put in the hash table.

        URL gifURL = null;
    
        /*
        Note that the AbstractAction base class expects a
        particular key word as the arguement to the Hashtable
        get method to get a "SMALL_ICON". The same applies for
        "LARGE_ICON".
        */
        gifURL = getClass( ).getResource("images/distance.gif");
        // The image path is resolved relative to this class's package.
        m_originalIcon = new ImageIcon(gifURL);
        gifURL = getClass( ).getResource("images/distances.gif");
        m_selectedIcon = new ImageIcon(gifURL);

        this.putValue(Action.SMALL_ICON, m_originalIcon);
        this.putValue(Action.SHORT_DESCRIPTION, "Ruler");
    
        m_numberFormat.setMaximumFractionDigits(4);
        m_numberFormat.setMinimumFractionDigits(1);
    }

    // <tt>MapTool</tt> implementation

    /**
     *  Sets this MapTool's selected property and switches the action's
     *  small icon between the normal and the selected icon
     */
    public void setSelected(boolean bSelected) throws PropertyVetoException 
    {
        // The veto check runs before any state changes. A veto throws PropertyVetoException and
        // leaves the selection and icon as they were.
        fireVetoableChange("Selected", m_bSelected, bSelected);
        m_bSelected = bSelected;
        if (bSelected == true) 
        {
            this.putValue(Action.SMALL_ICON, m_selectedIcon);
        }
        else 
        {
            this.putValue(Action.SMALL_ICON, m_originalIcon);
        }
        // The old value is taken to be the opposite of the new one, even when the selection did
        // not actually change.
        firePropertyChange("Selected",
                            new Boolean(!bSelected),
                            new Boolean(bSelected));
    }

    /**
     * Returns true if this is the currently selected map tool.
     */
    public boolean isSelected( ) 
    {
        return m_bSelected;
    }

    /**
     *  Should the default cursor be provided. Set the cursor to be returned by getCursor( )
     */
    public void setCursor(Cursor cursor)
    {
        m_cursor = cursor;
    }

    /**
     *  Returns the cursor set by setCursor( )
     */
    public Cursor getCursor( )
    {
        return m_cursor;
    }

    // Action implementation
    /**
     * This method provides the 'glue' between the "AbstractAction" class and
     * the "MapTool" inteface. In order achieve the desired behavior of being
     * able to add/remove this tool to/from some "button", "combobox" "menuitem"
     * component.
     */
    public void actionPerformed( ActionEvent evt ) 
    {
        try 
        {
            // A veto is swallowed here, so a click on a vetoed tool leaves its selection
            // unchanged.
            setSelected(!isSelected( ));
        }
        catch( Exception ignore ) 
        { 
        }
    }

    // MapMouseListener implementation
    public void mouseEntered( MapMouseEvent e ) 
    {
    }

    public void mouseExited( MapMouseEvent e ) 
    {
    }

    public void mousePressed(MapMouseEvent e) 
    {
    }

    public void mouseReleased(MapMouseEvent e) 
    {
    }

    /**
     * Anchors the ruler at the clicked point.
     */
    public void mouseClicked( MapMouseEvent e ) 
    {
        // Every click re-anchors both points at the clicked position, so the new line starts with
        // zero length.
        m_bInitialized = true;
        m_rubberband.initializePoints(e.getDoublePoint( ));
    }

    public void mouseDragged( MapMouseEvent e ) 
    {
        // Moves made before the first click still update the stretched point and the distance.
        // Only painting and the tooltip wait for m_bInitialized.
        handleStretch(e);
    }

    public void mouseMoved( MapMouseEvent e ) 
    {
        handleStretch(e);
    }


    // MapPainter implementation ---
    /**
     * Paints the line prepared.
     */
    public void paintOnMap( Graphics g ) 
    {
        if ((m_rubberband != null) && (m_bInitialized == true)) {
            m_rubberband.draw(g);
        }
    }

    // KeyListener implementation
    public void keyTyped(KeyEvent e) 
    {
    }

    public void keyPressed(KeyEvent e) 
    {
    }

    public void keyReleased(KeyEvent e) 
    {
        // if we get an escape key we will clean up
        if (e.getKeyCode( ) == KeyEvent.VK_ESCAPE) 
        {
            // The key event's source is assumed to be a VisualMapJ. Any other source makes this
            // cast throw.
            VisualMapJ vj = (VisualMapJ)e.getSource( );
            cleanup(vj);
            vj.repaint(false);
        }
    }

    // ToolTipTextSetter implementation ---
    /**
     * Returns a string. The string is used to as the tool tip for this MapTool.
     * representing the current state of this tool's computations (distance for example).
     */
    public String getToolTipText(MapMouseEvent e) 
    {
        if (m_bInitialized == true) 
        {
            // The "mi" suffix holds because handleStretch always converts m_distance to miles.
            String distanceString = m_numberFormat.format(m_distance) + " mi"; 
            return distanceString;
        }
        else 
        {
            return null;
        }
    }



    // protected methods ---
    /**
     * This method computes the stretch line segment based on the mouse position and
     * then informs its listener, the mapj, to paint the new segment.
     */
    protected void handleStretch(MapMouseEvent e) 
    {
        VisualMapJ vj = (VisualMapJ)(e.getSource( ));
        
        // Any rendering in progress is interrupted on every mouse move, before the new line is
        // repainted.
        vj.interruptRenderer( );    
    
        // stretch the line to a new position
        m_rubberband.setStretchedPt(e.getDoublePoint( ));

        //compute the new length since the stretched point has been
        // updated
        MapJ mapj = vj.getMapJ( );
        try 
        {
            // The screen points are converted to map coordinates first. cartesianDistance works in
            // the map's distance units, which are then converted to miles. For example, 10 km
            // becomes about 6.2137 mi.
            DoublePoint anchorPt    = mapj.transformScreenToNumeric(m_rubberband.getAnchorPt( ));
            DoublePoint stretchedPt = mapj.transformScreenToNumeric(m_rubberband.getStretchedPt( ));
            double distance  = mapj.cartesianDistance(anchorPt, stretchedPt);

            m_distance = LinearUnit.mile.convert(distance, mapj.getDistanceUnits( ));
        }
        catch (Exception ex) 
        {
            ex.printStackTrace( );
        }

        // inform interested parties that a new distance is available
        // so anyone else can grab this and do something with it.
        firePropertyChange("Distance", null, null);
    
        vj.repaint(false);
    }

    public double getDistance( ) 
    {
        return m_distance;
    }

    /**
     * Reinitilizes the state of this tool
     */
    private void cleanup(VisualMapJ vj) 
    {
        // No repaint happens here; the caller repaints. The rubberband keeps its points, but they
        // are not drawn while m_bInitialized is false.
        m_distance = 0;    

        m_bInitialized = false;

        // inform anyone who cares that distance measurment is
        // is no longer active. The tool is no longer actively generating
        // distances
        firePropertyChange("Distance", null, null);
    }

    /**
     * This class is used to keep track of two points - one is where the mouse button
     * was clicked and the other is where the mouse has been moved to (where the end
     * points are respectivly called anchor and stretched). Using the two points the
     * class then only knows how to draw an XOR line between the points.
     */
    class Rubberband 
    {
        protected DoublePoint m_anchorPt   = new DoublePoint( );
        protected DoublePoint m_stretchedPt = new DoublePoint( );

        public DoublePoint getAnchorPt( )
        {
            return m_anchorPt;
        }

        public DoublePoint getStretchedPt( ) 
        { 
            return m_stretchedPt;
        }

        public void setAnchorPt(DoublePoint pt) 
        { 
            m_anchorPt.set(pt);
        }

        public void setStretchedPt(DoublePoint pt) 
        {
            m_stretchedPt.set(pt);
        }

        public void initializePoints(DoublePoint pt) 
        {
            m_anchorPt.set(pt);
            m_stretchedPt.set(pt);  
        }

        public void draw( Graphics g ) 
        {
            //These allow us to restore the Graphics after we're done forcibly setting the
            // color
            Color c = g.getColor( );
            g.setColor(Color.black);

            // In XOR mode the line stands out against whatever lies under it. Drawing the same
            // line twice restores the pixels beneath it.
            g.setXORMode(Color.white);

            // The coordinates are truncated to whole pixels.
            g.drawLine((int)m_anchorPt.x, (int)(m_anchorPt.y), (int)(m_stretchedPt.x), (int)(m_stretchedPt.y));

            // The colour and paint mode are restored so later painting on the same Graphics is
            // unaffected.
            g.setColor(c);
            g.setPaintMode( );
        }
    }
}
