package com.mapinfo.beans.vmapj;

import com.mapinfo.beans.tools.MapTool;
import com.mapinfo.beans.tools.ToolTipTextSetter;
import com.mapinfo.mapj.Layer;
import com.mapinfo.mapj.MapJ;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Plain stand-in for the map library's map view. It paints a grid and the names of the map's
 * layers in place of a rendered map, then lets the current tool paint over it, and hands its
 * mouse and key events to that tool.
 */
public class VisualMapJ extends JComponent
{
    private MapJ m_mapJ = new MapJ();
    private MapTool m_currentTool;
    private boolean m_bShowToolTips;
    private RendererParams m_rendererParams;

    public VisualMapJ()
    {
        setFocusable(true);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }

    public MapJ getMapJ()
    {
        return m_mapJ;
    }

    public void setCurrentTool(MapTool tool)
    {
        m_currentTool = tool;
        repaint();
    }

    public void setShowToolTips(boolean bShow)
    {
        m_bShowToolTips = bShow;
        if (bShow) {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
        else {
            ToolTipManager.sharedInstance().unregisterComponent(this);
        }
    }

    public void setRendererParams(RendererParams params)
    {
        m_rendererParams = params;
    }

    /**
     * Nothing renders in the background here.
     */
    public void interruptRenderer()
    {
    }

    public void repaint(boolean bRender)
    {
        repaint();
    }

    /**
     * The map's screen is the size of this view.
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        m_mapJ.setScreenSize(width, height);
    }

    public String getToolTipText(MouseEvent e)
    {
        if (m_bShowToolTips && m_currentTool instanceof ToolTipTextSetter) {
            return ((ToolTipTextSetter) m_currentTool).getToolTipText(new MapMouseEvent(this, e));
        }
        return null;
    }

    protected void paintComponent(Graphics g)
    {
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.lightGray);
        for (int k = 0; k < getWidth() || k < getHeight(); k += 50) {
            g.drawLine(k, 0, k, getHeight());
            g.drawLine(0, k, getWidth(), k);
        }
        g.setColor(Color.darkGray);
        g.drawString("centre " + m_mapJ.getCenter().x + ", " + m_mapJ.getCenter().y + "  width "
                     + m_mapJ.getZoom() + " " + m_mapJ.getDistanceUnits().getAbbreviation(), 10, 20);
        int y = 40;
        for (Iterator iter = m_mapJ.getLayers().iterator(); iter.hasNext(); y += 20) {
            g.drawString(((Layer) iter.next()).getName(), 10, y);
        }
        if (m_currentTool instanceof MapPainter) {
            ((MapPainter) m_currentTool).paintOnMap(g);
        }
    }

    protected void processMouseEvent(MouseEvent e)
    {
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            requestFocusInWindow();
        }
        toTool(e);
    }

    protected void processMouseMotionEvent(MouseEvent e)
    {
        super.processMouseMotionEvent(e);
        toTool(e);
    }

    protected void processKeyEvent(KeyEvent e)
    {
        super.processKeyEvent(e);
        if (m_currentTool instanceof KeyListener) {
            KeyListener l = (KeyListener) m_currentTool;
            switch (e.getID()) {
                case KeyEvent.KEY_PRESSED: l.keyPressed(e); break;
                case KeyEvent.KEY_RELEASED: l.keyReleased(e); break;
                case KeyEvent.KEY_TYPED: l.keyTyped(e); break;
            }
        }
    }

    private void toTool(MouseEvent e)
    {
        if (!(m_currentTool instanceof MapMouseListener)) {
            return;
        }
        MapMouseListener l = (MapMouseListener) m_currentTool;
        MapMouseEvent me = new MapMouseEvent(this, e);
        switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED: l.mouseClicked(me); break;
            case MouseEvent.MOUSE_PRESSED: l.mousePressed(me); break;
            case MouseEvent.MOUSE_RELEASED: l.mouseReleased(me); break;
            case MouseEvent.MOUSE_ENTERED: l.mouseEntered(me); break;
            case MouseEvent.MOUSE_EXITED: l.mouseExited(me); break;
            case MouseEvent.MOUSE_DRAGGED: l.mouseDragged(me); break;
            case MouseEvent.MOUSE_MOVED: l.mouseMoved(me); break;
        }
    }
}
