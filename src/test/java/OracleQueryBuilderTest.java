/*
 * Builds the Oracle query builder the way the data provider does, by passing properties to
 * OracleQueryBuilderXMLHandler. Each test then asks it for one kind of query on a fixed layer and
 * query definition and compares the SQL text or pieces of it. The static constants and helpers
 * hold no state, so tests can run in any order. builder("") gives a builder with no properties
 * set, which is how these tests fix the defaults: no quoting, and the version-8 form of the window
 * query.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mapinfo.coordsys.CoordSys;
import com.mapinfo.dp.AttOperator;
import com.mapinfo.dp.AttTuple;
import com.mapinfo.dp.Attribute;
import com.mapinfo.dp.PointList;
import com.mapinfo.dp.PrimaryKey;
import com.mapinfo.dp.QueryParams;
import com.mapinfo.dp.RenditionType;
import com.mapinfo.dp.SearchType;
import com.mapinfo.dp.TableInfo;
import com.mapinfo.dp.VectorGeometry;
import com.mapinfo.dp.jdbc.QueryBuilder;
import com.mapinfo.dp.jdbc.SpatialQueryDef;
import com.mapinfo.dp.jdbc.SpatialQueryMetaData;
import com.mapinfo.mapj.Layer;
import com.mapinfo.unit.LinearUnit;
import com.mapinfo.util.DoublePoint;
import com.mapinfo.util.DoubleRect;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * The query builder plug-ins as the map library's data provider calls them: the builder made by
 * the XML handler from properties, queried on a long/lat table T (ID number, NAME text, CODE text).
 */
public class OracleQueryBuilderTest
{
    /**
     * The requested columns. The expected select lists also name the geometry column and the key
     * columns.
     */
    static final String[] COLS = {"NAME"};
    static final QueryParams PARTIAL = params(SearchType.partial);
    /**
     * The type codes follow the class comment: ID is a number, NAME and CODE are text. The last
     * array makes column 0, ID, the key, as in keys().
     */
    static final Layer LAYER = new Layer("T", new TableInfo(new String[] {"ID", "NAME", "CODE", "G"},
                                                           new int[] {4, 7, 8, 0}, new int[] {0}));
    /**
     * A null unit is what these tests expect to give SRID 8307 in the SQL.
     * def(LinearUnit.kilometer) gives null there instead.
     */
    static final SpatialQueryDef GEODETIC = def(null);

    static QueryParams params(SearchType searchType)
    {
        // Only the search type changes between tests; the six flags stay as in
        // QueryBuilderExample.
        return new QueryParams(true, false, false, true, false, false, searchType);
    }

    static SpatialQueryDef def(LinearUnit unit)
    {
        // Geometry column G and key column ID over the inner query "SELECT * FROM T". Every query
        // the builder returns wraps this inner query.
        return new SpatialQueryDef("SELECT * FROM T", new SpatialQueryMetaData("G", new String[] {"ID"}, null, null,
            RenditionType.none, null, RenditionType.none, new CoordSys(unit), 2, null));
    }

    static QueryBuilder builder(String properties) throws Exception
    {
        Properties props = new Properties();
        props.load(new StringReader(properties));
        // Properties.load reads one "key=value" entry per line, so tests join entries with "\n".
        return new OracleQueryBuilderXMLHandler().createQueryBuilder(props);
    }

    static String rect(QueryBuilder qb, QueryParams qp, double x1, double y1, double x2, double y2) throws Exception
    {
        // Passes the corners in the caller's order; rectangleQuery shows that the builder orders
        // them itself.
        return qb.queryInRectangle(null, LAYER, GEODETIC, COLS, qp, new DoubleRect(x1, y1, x2, y2)).getQuery();
    }

    static Attribute text(String value)
    {
        return new Attribute(7, value);
    }

    static AttTuple tuple(Attribute a, Attribute b)
    {
        return new AttTuple(new Attribute[] {a, b});
    }

    static String attributes(List names, List operators, List values) throws Exception
    {
        // Uses a default builder. Names, operators and values are parallel lists, and operators
        // may be null, as in the two-column case.
        return builder("").queryByAttributes(null, LAYER, GEODETIC, Arrays.asList(COLS), PARTIAL,
                                             names, operators, values).getQuery();
    }

    static String keys(int[] keyIndex, int[] types, PrimaryKey[] keys) throws Exception
    {
        // A two-column table whose type codes and key indexes come from the caller. This lets one
        // test pick a single key, a composite key or an unknown type.
        Layer layer = new Layer("T", new TableInfo(new String[] {"ID", "CODE"}, types, keyIndex));
        return builder("").queryByPrimaryKey(null, layer, GEODETIC, COLS, PARTIAL, null, keys).getQuery();
    }

    static PrimaryKey key(Attribute a, Attribute b)
    {
        return new PrimaryKey(new Attribute[] {a, b});
    }

    @Test
    public void handlerRoundTripKeepsTheBuilder() throws Exception
    {
        OracleQueryBuilderXMLHandler handler = new OracleQueryBuilderXMLHandler();
        assertEquals("oracleqb", handler.getKey());
        QueryBuilder qb = builder("UseQuotes=true\nQuoteChar=\"\nDBVersion=9");
        // Feeding the handler's own getProperties output back into createQueryBuilder must keep
        // quoting and version, so the SQL must match.
        QueryBuilder again = handler.createQueryBuilder(handler.getProperties(qb));
        assertEquals(rect(qb, PARTIAL, 0, 0, 1, 1), rect(again, PARTIAL, 0, 0, 1, 1));
        assertEquals("SELECT \"G\", \"ID\", \"NAME\" FROM (SELECT * FROM T)",
                     again.queryAll(null, LAYER, GEODETIC, COLS, PARTIAL).getQuery());
        // With UseQuotes=false the QuoteChar setting is ignored and no column is quoted.
        assertEquals("SELECT G, ID, NAME FROM (SELECT * FROM T)",
                     builder("UseQuotes=false\nQuoteChar=\"").queryAll(null, LAYER, GEODETIC, COLS, PARTIAL).getQuery());
    }

    @Test
    public void rectangleQuery() throws Exception
    {
        // The corners come in as (30, 60) and (-10, 40) and must leave as min x, min y, max x, max
        // y. In Oracle Spatial, gtype 2003 is a 2-D polygon and element info (1, 1003, 3) is a
        // rectangle given by two corners. Note the two spaces before WHERE.
        assertEquals("SELECT G, ID, NAME FROM (SELECT * FROM T)  WHERE (MDSYS.SDO_RELATE(G,"
                     + "MDSYS.SDO_GEOMETRY(2003,8307,null,MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,3),"
                     + "MDSYS.SDO_ORDINATE_ARRAY(-10.0,40.0,30.0,60.0)), 'QUERYTYPE=WINDOW MASK=ANYINTERACT')='TRUE')",
                     rect(builder(""), PARTIAL, 30, 60, -10, 40));
    }

    @Test
    public void versionNineTransformsTheViewport() throws Exception
    {
        // Version 8.1.7 gives the same SQL as no version. Version 9 builds the window with SRID 0
        // and wraps it in SDO_CS.VIEWPORT_TRANSFORM to 8307.
        assertEquals(rect(builder(""), PARTIAL, 0, 0, 1, 1), rect(builder("DBVersion=8.1.7"), PARTIAL, 0, 0, 1, 1));
        assertTrue(rect(builder("DBVersion=9"), PARTIAL, 0, 0, 1, 1).contains(",SDO_CS.VIEWPORT_TRANSFORM("
            + "MDSYS.SDO_GEOMETRY(2003,0,null,MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,3),"
            + "MDSYS.SDO_ORDINATE_ARRAY(0.0,0.0,1.0,1.0)),8307), "));
    }

    @Test
    public void searchTypesChooseFilterOrMask() throws Exception
    {
        QueryBuilder qb = builder("");
        // The mbr search uses the cheaper SDO_FILTER with only a WINDOW query type. Entire uses
        // SDO_RELATE with mask INSIDE+COVEREDBY, and partial uses SDO_RELATE as in rectangleQuery.
        String mbr = rect(qb, params(SearchType.mbr), 0, 0, 1, 1);
        assertTrue(mbr.contains("(MDSYS.SDO_FILTER(G,") && mbr.endsWith("'QUERYTYPE=WINDOW')='TRUE')"));
        assertTrue(rect(qb, params(SearchType.entire), 0, 0, 1, 1).endsWith("MASK=INSIDE+COVEREDBY')='TRUE')"));
        assertTrue(rect(qb, PARTIAL, 0, 0, 1, 1).contains("(MDSYS.SDO_RELATE(G,"));
    }

    @Test
    public void geodeticRectangleIsClippedToTheWorld() throws Exception
    {
        QueryBuilder qb = builder("DBVersion=9");
        // -200 is clipped to -179.99999 and 95 to 89.99999, while -10 and 10 stay as they are.
        assertTrue(rect(qb, PARTIAL, -200, -10, 10, 95).contains("ARRAY(-179.99999,-10.0,10.0,89.99999)"));
        try {
            // A rectangle lying wholly east of 180 has nothing left after clipping, so an
            // exception naming its corners is expected.
            rect(qb, PARTIAL, 190, 0, 200, 10);
            fail("a rectangle outside the world");
        }
        catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Invalid search rectangle (190.0,0.0,200.0,10.0)"));
        }
    }

    @Test
    public void largeRegionIsThinnedAndClosed() throws Exception
    {
        // 300 points (k, -k) that do not close back on the first point.
        double[] coords = new double[2 * 300];
        for (int k = 0; k < 300; k++) {
            coords[2 * k] = k;
            coords[2 * k + 1] = -k;
        }
        String sql = builder("").queryInRegion(null, LAYER, GEODETIC, COLS, PARTIAL,
                                               new VectorGeometry(new PointList(coords))).getQuery();
        String[] ordinates = ordinates(sql);
        // The expected thinning keeps every other point, x = 0, 2, ..., 296, which is 149 points.
        // The first point (0, 0) is repeated to close the ring, making 150 points and 300
        // ordinates. Element info (1, 1003, 1) is a polygon of straight-line vertices.
        assertEquals(2 * 150, ordinates.length);
        assertEquals("2.0", ordinates[2]);
        assertEquals("296.0", ordinates[ordinates.length - 4]);
        assertEquals("0.0", ordinates[ordinates.length - 2]);
        assertTrue(sql.contains("MDSYS.SDO_GEOMETRY(2003,8307,null,MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,1),"));
    }

    static String[] ordinates(String sql)
    {
        // Reads only the first ordinate array, up to the first ')' after it, and splits it into
        // single ordinates.
        int start = sql.indexOf("SDO_ORDINATE_ARRAY(") + "SDO_ORDINATE_ARRAY(".length();
        return sql.substring(start, sql.indexOf(')', start)).split(",");
    }

    @Test
    public void radiusOnGeodeticSystemIsInDegrees() throws Exception
    {
        // With the long/lat definition the radius 1.5 is taken in degrees: every vertex must lie
        // 1.5 from (2, 3) in plain x/y, and the last vertex must equal the first.
        String[] ordinates = ordinates(builder("").queryInRadius(null, LAYER, GEODETIC, COLS, PARTIAL,
                                                                 new DoublePoint(2, 3), 1.5).getQuery());
        for (int k = 0; k < ordinates.length; k += 2) {
            double dx = Double.parseDouble(ordinates[k]) - 2;
            double dy = Double.parseDouble(ordinates[k + 1]) - 3;
            assertEquals(1.5, Math.hypot(dx, dy), 1e-9);
        }
        assertEquals(ordinates[0], ordinates[ordinates.length - 2]);
        // A kilometre unit leaves the SRID null in the circle polygon.
        assertTrue(builder("").queryInRadius(null, LAYER, def(LinearUnit.kilometer), COLS, PARTIAL,
                                             new DoublePoint(0, 0), 5).getQuery().contains("(2003,null,null,"));
    }

    @Test
    public void pointQueryQuotesItsColumnAndLeavesAnUnknownSridNull() throws Exception
    {
        String sql = builder("UseQuotes=true\nQuoteChar=\"").queryAtPoint(null, LAYER, def(LinearUnit.kilometer),
                                                                       COLS, PARTIAL, new DoublePoint(2, 3)).getQuery();
        // The quoted geometry column and a point geometry (gtype 1) whose SRID is null under the
        // kilometre unit.
        assertTrue(sql.contains("WHERE MDSYS.SDO_RELATE(\"G\", MDSYS.SDO_GEOMETRY(1, null, "));
    }

    @Test
    public void attributeValuesAreQuotedByType() throws Exception
    {
        QueryBuilder qb = builder("UseQuotes=true\nQuoteChar=\"");
        // A text value goes in single quotes with each quote doubled, so L'Isle becomes 'L''Isle'.
        // Type 4 (ID) goes in bare.
        assertTrue(qb.queryByAttribute(null, LAYER, GEODETIC, COLS, PARTIAL, "NAME", text("L'Isle"))
                     .getQuery().endsWith(" WHERE \"NAME\" = 'L''Isle'"));
        assertTrue(qb.queryByAttribute(null, LAYER, GEODETIC, COLS, PARTIAL, "ID", new Attribute(4, "12"))
                     .getQuery().endsWith(" WHERE \"ID\" = 12"));
    }

    @Test
    public void attributesBuildInListsAndConjunctions() throws Exception
    {
        List name = Arrays.asList(new String[] {"NAME"});
        List eq = Arrays.asList(new AttOperator[] {AttOperator.eq});
        AttTuple nullName = new AttTuple(new Attribute[] {text(null)});
        // Several eq values on one column become an IN list, with null values moved to an ORed IS
        // NULL. When only a null is given, only IS NULL is left.
        assertTrue(attributes(name, eq, Arrays.asList(new AttTuple[] {new AttTuple(new Attribute[] {text("A'b")}),
                                                                      nullName, new AttTuple(new Attribute[] {text("C")})}))
                   .endsWith(" WHERE NAME IN ('A''b', 'C') OR NAME IS NULL"));
        assertTrue(attributes(name, eq, Arrays.asList(new AttTuple[] {nullName})).endsWith(" WHERE NAME IS NULL"));
        try {
            // Any operator but eq must throw UnsupportedOperationException with this exact
            // message.
            attributes(name, Arrays.asList(new AttOperator[] {new AttOperator(">")}), Arrays.asList(new AttTuple[] {nullName}));
            fail("only eq is supported");
        }
        catch (UnsupportedOperationException e) {
            assertEquals("Operator: > not supported for Attribute searches", e.getMessage());
        }
        // With two columns and no operators, each tuple becomes an AND of equalities, and the
        // tuples are ORed. A null value again becomes IS NULL.
        assertTrue(attributes(Arrays.asList(new String[] {"ID", "CODE"}), null,
                              Arrays.asList(new AttTuple[] {tuple(new Attribute(4, "1"), text("x")), tuple(new Attribute(4, "2"), text(null))}))
                   .endsWith(" WHERE (ID = 1 AND CODE = 'x') OR (ID = 2 AND CODE IS NULL)"));
    }

    @Test
    public void primaryKeysSingleAndComposite() throws Exception
    {
        // One key column (index 1, CODE): the first attribute of each key fills it, so the second,
        // null attribute is never read, and the values form an IN list.
        assertTrue(keys(new int[] {1}, new int[] {4, 8}, new PrimaryKey[] {key(text("a'b"), null), key(text("c"), null)})
                   .endsWith(" WHERE CODE IN ('a''b', 'c')"));
        assertTrue(keys(new int[] {0, 1}, new int[] {4, 8}, new PrimaryKey[] {key(new Attribute(4, "1"), text("a")),
                                                                              key(new Attribute(4, "2"), text("b"))})
                   .endsWith(" WHERE (ID = 1 AND CODE = 'a') OR (ID = 2 AND CODE = 'b')"));
        try {
            // Type 12 is not a key type the builder knows. The error is expected even with no keys
            // passed, so the check depends only on the table definition.
            keys(new int[] {0}, new int[] {12, 8}, new PrimaryKey[0]);
            fail("an unknown key type");
        }
        catch (Exception e) {
            assertEquals("Unknown data type: 12, in primary key definition column: 0", e.getMessage());
        }
    }

    @Test
    public void xyTableSelectsItsXAndYColumns() throws Exception
    {
        // A table with point columns LON and LAT instead of a geometry column. Both columns must
        // be selected, and the result's metadata must keep LON as the X column.
        SpatialQueryDef xy = new SpatialQueryDef("SELECT * FROM P", new SpatialQueryMetaData("LON", "LAT",
            new String[] {"ID"}, null, null, RenditionType.none, null, RenditionType.none, new CoordSys(null)));
        SpatialQueryDef result = builder("").queryAll(null, LAYER, xy, COLS, PARTIAL);
        assertEquals("SELECT ID, LAT, LON, NAME FROM (SELECT * FROM P)", result.getQuery());
        assertEquals("LON", result.getSpatialQueryMetaData().getXColumn());
    }
}
