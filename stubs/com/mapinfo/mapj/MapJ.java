package com.mapinfo.mapj;

import com.mapinfo.unit.LinearUnit;
import com.mapinfo.util.DoublePoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the map library's map: its layers, and a view of a centre and a width in
 * kilometres shown on a screen of some size in pixels. It draws nothing.
 */
public class MapJ
{
    /** The width of the view at the start, in kilometres. */
    public static final double START_ZOOM = 1000.0;

    private List m_layers = new ArrayList();
    private DoublePoint m_center = new DoublePoint();
    private double m_zoom = START_ZOOM;
    private int m_screenWidth = 500;
    private int m_screenHeight = 500;

    /**
     * Reads a map definition in the plain format of this stand-in, one layer name a line, in place
     * of the layers there are.
     */
    public void loadMapDefinition(InputStream in) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        m_layers.clear();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() > 0) {
                m_layers.add(new Layer(line.trim(), null));
            }
        }
    }

    /**
     * Adds a layer named after the geoset file; the file is not read.
     */
    public void loadGeoset(String fileName, String path, Object loadOptions)
    {
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        m_layers.add(new Layer(name.replaceFirst("\\.[^.]*$", ""), null));
    }

    public List getLayers()
    {
        return m_layers;
    }

    public LinearUnit getDistanceUnits()
    {
        return LinearUnit.kilometer;
    }

    /**
     * The map point under a screen point: the view's width spans the screen's width, y grows
     * upward.
     */
    public DoublePoint transformScreenToNumeric(DoublePoint screenPt)
    {
        double scale = m_zoom / m_screenWidth;
        return new DoublePoint(m_center.x + (screenPt.x - m_screenWidth / 2.0) * scale,
                               m_center.y - (screenPt.y - m_screenHeight / 2.0) * scale);
    }

    public double cartesianDistance(DoublePoint pt1, DoublePoint pt2)
    {
        return Math.hypot(pt2.x - pt1.x, pt2.y - pt1.y);
    }

    public void setScreenSize(int width, int height)
    {
        m_screenWidth = width;
        m_screenHeight = height;
    }

    public DoublePoint getCenter()
    {
        return m_center;
    }

    public double getZoom()
    {
        return m_zoom;
    }

    /**
     * Puts the view back to its start.
     */
    public void resetView()
    {
        m_center = new DoublePoint();
        m_zoom = START_ZOOM;
    }
}
