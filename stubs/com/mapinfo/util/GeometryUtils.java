package com.mapinfo.util;

import com.mapinfo.coordsys.CoordSys;
import com.mapinfo.dp.PointList;
import com.mapinfo.dp.VectorGeometry;
import com.mapinfo.unit.AngularUnit;
import com.mapinfo.unit.LinearUnit;
import com.mapinfo.unit.UnitUtil;

/**
 * Plain stand-in for the map library: builds geometries.
 */
public class GeometryUtils
{
    /**
     * A closed ring around the centre. On a geodetic coordinate system the radius is turned into
     * degrees of arc, elsewhere into the system's own unit.
     * @param numPoints points on the circle, 0 for 100
     */
    public static VectorGeometry createCircularRegion(DoublePoint center, CoordSys csys,
                                                      double radius, LinearUnit unit, int numPoints)
    {
        if (csys.getLinearUnit() == null) {
            radius = radius / UnitUtil.convert(1.0, AngularUnit.degree, unit);
        }
        else {
            radius = csys.getLinearUnit().convert(radius, unit);
        }
        int n = numPoints > 0 ? numPoints : 100;
        double[] coords = new double[2 * n + 2];
        for (int k = 0; k <= n; k++) {
            double angle = 2 * Math.PI * (k % n) / n;
            coords[2 * k] = center.x + radius * Math.cos(angle);
            coords[2 * k + 1] = center.y + radius * Math.sin(angle);
        }
        return new VectorGeometry(new PointList(coords));
    }
}
