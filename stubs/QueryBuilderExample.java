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
import com.mapinfo.util.DoublePoint;
import com.mapinfo.util.DoubleRect;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Plain stand-in for the map library's JDBC data provider, the host of the query builder
 * plug-ins: makes the builder through OracleQueryBuilderXMLHandler from properties, asks it for
 * each of its eight queries on a small long/lat table and prints the SQL. No database is queried.
 * Usage: java -cp target/classes QueryBuilderExample [UseQuotes=.. QuoteChar=.. DBVersion=..]
 */
public class QueryBuilderExample
{
    public static void main(String[] args) throws Exception
    {
        Properties props = new Properties();
        props.setProperty("UseQuotes", "true");
        props.setProperty("QuoteChar", "\"");
        props.setProperty("DBVersion", "9");
        props.load(new StringReader(String.join("\n", args)));
        QueryBuilder qb = new OracleQueryBuilderXMLHandler().createQueryBuilder(props);

        // CITIES (ID number, NAME text, GEOLOC geometry); types 7 and 8 are text
        Layer layer = new Layer("CITIES", new TableInfo(new String[] {"ID", "NAME", "GEOLOC"},
                                                        new int[] {4, 7, 0}, new int[] {0}));
        SpatialQueryDef def = new SpatialQueryDef("SELECT * FROM CITIES",
            new SpatialQueryMetaData("GEOLOC", new String[] {"ID"}, null, null, RenditionType.none,
                                     null, RenditionType.none, new CoordSys(null), 2, null));
        String[] cols = {"NAME"};
        QueryParams qp = new QueryParams(true, false, false, true, false, false, SearchType.partial);
        DoublePoint paris = new DoublePoint(2.35, 48.85);
        List values = Arrays.asList(new AttTuple[] {new AttTuple(new Attribute[] {new Attribute(7, "Paris")}),
                                                    new AttTuple(new Attribute[] {new Attribute(7, null)})});

        print("rectangle", qb.queryInRectangle(null, layer, def, cols, qp, new DoubleRect(-10, 40, 30, 60)));
        print("region", qb.queryInRegion(null, layer, def, cols, qp,
            new VectorGeometry(new PointList(new double[] {0, 45, 10, 45, 5, 50, 0, 45}))));
        print("radius (1 degree)", qb.queryInRadius(null, layer, def, cols, qp, paris, 1.0));
        print("point", qb.queryAtPoint(null, layer, def, cols, qp, paris));
        print("all", qb.queryAll(null, layer, def, cols, qp));
        print("attribute", qb.queryByAttribute(null, layer, def, cols, qp, "NAME", new Attribute(7, "L'Isle")));
        print("attributes", qb.queryByAttributes(null, layer, def, Arrays.asList(cols), qp,
            Arrays.asList(cols), Arrays.asList(new AttOperator[] {AttOperator.eq}), values));
        print("primary key", qb.queryByPrimaryKey(null, layer, def, cols, qp, new String[] {"ID"},
            new PrimaryKey[] {new PrimaryKey(new Attribute[] {new Attribute(4, "1")}),
                              new PrimaryKey(new Attribute[] {new Attribute(4, "2")})}));
    }

    private static void print(String name, SpatialQueryDef query)
    {
        System.out.println(name + ":\n" + query.getQuery() + "\n");
    }
}
