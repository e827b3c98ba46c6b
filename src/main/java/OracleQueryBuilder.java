import com.mapinfo.coordsys.CoordSys;
import com.mapinfo.coordsys.oraso.OracleSRID;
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
import com.mapinfo.mapj.MapJ;
import com.mapinfo.unit.AngularUnit;
import com.mapinfo.unit.LinearUnit;
import com.mapinfo.unit.UnitUtil;
import com.mapinfo.util.DoublePoint;
import com.mapinfo.util.DoubleRect;
import com.mapinfo.util.GeometryUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * A QueryBuilder implementation for Oracle Spatial. Used to create SpatialQuery
 * result sets. 
 * <p>
 * This class also supports both Oracle Spatial (Oracle 8) and Locator (Oracle9).
 * To build queries that are compatible with Locator set the DBVersion to "9".
 */
public class OracleQueryBuilder implements QueryBuilder, Serializable
{
   private static final String USE_QUOTES = "UseQuotes";
   private static final String QUOTE_CHAR = "QuoteChar";
   private static final String DB_VERSION = "DBVersion";
   private static final String EMPTY_STRING = "";
   /**
    * Every query method reads this after calling findRequiredColumns, which overwrites it. The
    * metadata passed to each SpatialQueryDef is whatever the most recent findRequiredColumns call
    * on this instance left here, so that call must come first.
    */
   private transient SpatialQueryMetaData m_outMetaData = null;
   private String m_quoteChar;
   private String m_dbVersion;
   private boolean m_bVerbose = false;
   /**
    * This is set only as a side effect of getSearchMethod and read later in the same query build.
    * getSearchMethod must therefore run before the mask is appended. A null value means the window
    * query gets no MASK clause.
    */
   private String m_mask;

   private static final int MAXPOINTS = 250;
   private static final double GXMAX = 179.99999D;
   private static final double GYMAX = 89.99999D;
   private static final double GXMIN = -179.99999D;
   private static final double GYMIN = -89.99999D;
   /**
    * These bounds sit just inside ±180 and ±90. Geodetic search rectangles are clipped to them
    * before the Locator window is built.
    */
   private static final DoubleRect GEXTENTS = new DoubleRect(GXMAX, GYMAX, GXMIN, GYMIN);

   /**
    * Construct a new instance
    * @param bUseQuotes if true use quoted dbColumns
    * @param quoteChar if UseQuotes is true then this is the quote character
    * @param dbVersion Oracle version of .... 9 -> Locator, or Oracle Spatial (Oracle 8) if null
    */
   public OracleQueryBuilder(boolean bUseQuotes, String quoteChar, String dbVersion)
   {
      init(bUseQuotes, quoteChar, dbVersion);
   }

   /**
    * Construct a new instance from Properties
    * @param props can be used to specify the UseQuotes, QuoteChar and DBVersion properties
    */
   public OracleQueryBuilder(Properties props) throws IllegalArgumentException
   {
      try {
         // Any value other than "true", ignoring case, leaves quoting off.
         boolean bUseQuotes = Boolean.valueOf(props.getProperty(USE_QUOTES, "false")).booleanValue();
         String quoteChar = props.getProperty(QUOTE_CHAR, EMPTY_STRING);
         // When DBVersion is absent the version stays null, which selects the Oracle 8 query form.
         String dbVersion = props.getProperty(DB_VERSION, null);
         init(bUseQuotes, quoteChar, dbVersion);
      }
      catch (Exception e) {
         // Any failure while reading the properties, including a null Properties object, is
         // reported as IllegalArgumentException.
         throw new IllegalArgumentException("Invalid Properties: " + e.getMessage());
      }
   }

   public Properties getProperties()
   {
      Properties props = new Properties();
      // This is an identity test, not equals(). It relies on init storing the EMPTY_STRING
      // constant itself whenever quoting is off.
      if (m_quoteChar != EMPTY_STRING) {
         props.setProperty(USE_QUOTES, String.valueOf(true));
         props.setProperty(QUOTE_CHAR, m_quoteChar);
      }
      if (m_dbVersion != null) {
         props.setProperty(DB_VERSION, m_dbVersion);
      }
      return props;
   }

   /**
    * enable (disable) verbose output to standard output for testing purposes.
    */
   public void setVerbose(boolean bVerbose)
   {
      m_bVerbose = bVerbose;
   }

   private void init(boolean bUseQuotes, String quoteChar, String dbVersion)
   {
      // When quoting is off the supplied quote character is ignored and column names are written
      // bare.
      if (bUseQuotes) {
         m_quoteChar = quoteChar;
      }
      else {
         m_quoteChar = EMPTY_STRING;
      }
      m_dbVersion = dbVersion;
   }

   /**
    * Construct query to return only the geometries, and attributes contained in the the selectAll() query
    * that are within the specified rectangle.
    * @param rect The query rectangle in the same Coordinate System as the enclosing selectAll()
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate the subset of rows
    * within the rectangle.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryInRectangle(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                     String[] columnNames, QueryParams queryParams, DoubleRect rect) throws Exception
   {
      StringBuffer newQuery = new StringBuffer();
      TreeSet selectCols = findRequiredColumns(queryDef, columnNames, queryParams);
      newQuery.append(buildSelectClause(selectCols));
      // The incoming query is wrapped as a subquery, so the outer SELECT and WHERE refer only to
      // the column names that query exposes.
      newQuery.append(" FROM (" + queryDef.getQuery() + ") ");
      CoordSys csys = queryDef.getSpatialQueryMetaData().getCoordSys();

      newQuery.append(" WHERE ");
      // This opens "(" plus the function call. The "')='TRUE')" appended at the end closes the
      // parameter string, the call and this outer parenthesis, so the two must change together.
      newQuery.append(getSearchMethod(queryParams));
      // The geometry column from the metadata is used here even when queryParams does not ask for
      // geometry to be returned.
      newQuery.append(m_quoteChar + queryDef.getSpatialQueryMetaData().getGeometryColumn() + m_quoteChar);
      newQuery.append(",");
      if (isOracle8()) {
         newQuery.append(getSearchRect8(csys, rect));
      }
      else {
         newQuery.append(getSearchRect9(csys, rect));
      }
      newQuery.append(", ");
      newQuery.append("'QUERYTYPE=WINDOW");
      if (m_mask != null) {
         newQuery.append(" MASK=" + m_mask);
      }
      // The final ')' balances the extra "(" that getSearchMethod writes before the function name.
      newQuery.append("')='TRUE')");
      SpatialQueryDef result = new SpatialQueryDef(newQuery.toString(), m_outMetaData);
      if (m_bVerbose) System.out.println("QueryBuilder new queryInRectangle: " + newQuery);
      return result;
   }

   /**
    * Construct query to return only the geometries, and attributes contained in the the selectAll() query
    * that are within the specified region
    * @param region The query region in the same Coordinate System as the enclosing selectAll()
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate the subset of rows
    * within the region.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryInRegion(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                     String[] columnNames, QueryParams queryParams, VectorGeometry region) throws Exception
   {
      StringBuffer newQuery = new StringBuffer();
      TreeSet selectCols = findRequiredColumns(queryDef, columnNames, queryParams);
      newQuery.append(buildSelectClause(selectCols));
      newQuery.append(" FROM (" + queryDef.getQuery() + ") ");
      CoordSys csys = queryDef.getSpatialQueryMetaData().getCoordSys();
      int srid = OracleSRID.getSRIDFromCS(csys);

      newQuery.append(" WHERE ");
      newQuery.append(getSearchMethod(queryParams));
      newQuery.append(m_quoteChar + queryDef.getSpatialQueryMetaData().getGeometryColumn() + m_quoteChar);
      newQuery.append(",");
      newQuery.append("MDSYS.SDO_GEOMETRY(2003,");
      // An SRID of 0 means the coordinate system has no Oracle SRID, and SQL null is written in
      // its place.
      if (srid != 0){
         newQuery.append(srid);
      }
      else {
         newQuery.append("null");
      }
      newQuery.append(",null,");
      // This means one exterior polygon ring (1003) built from straight segments (interpretation
      // 1), starting at ordinate 1.
      newQuery.append("MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,1),");
      newQuery.append("MDSYS.SDO_ORDINATE_ARRAY(");
      // Only the first point list of the region is read. Any further rings or parts are not part
      // of the search polygon.
      PointList pl = region.getNextPointList();
      int numPoints = pl.getPointCount();
      int numCoords = numPoints * 2; // 2 ordinates per point 

      double[] coords = new double[numCoords];
      pl.getNextPoints(coords, 0, numPoints);

      // Polygons with more than MAXPOINTS vertices are thinned by keeping every div-th vertex,
      // where div is numPoints / MAXPOINTS rounded up, so the result never exceeds MAXPOINTS. For
      // example, 600 points gives 600 / 250 = 2 with remainder 100, so div = 3, which keeps 200
      // points (400 ordinates).
      if (numPoints > MAXPOINTS){
         int div = numPoints / MAXPOINTS;
         div = (numPoints % MAXPOINTS) != 0 ? div + 1 : div;
         int numApproxPoints = numPoints / div;
         int numApproxCoords = numApproxPoints * 2;

         double[] approxCoords = new double[numApproxCoords];
         int index = 0;
         // The loop stops two ordinates early so the last pair is kept for the closing point. With
         // 600 points and div = 3 it copies 199 vertices, and the highest source index it reads is
         // 198 * 6 + 1 = 1189, inside the 1200 ordinates.
         for (int k = 0; k < numApproxCoords - 2;){
            approxCoords[k++] = coords[index];
            approxCoords[k++] = coords[index + 1];
            index += (2 * div);
         }
         // The closing pair is always the first vertex, so the thinned ring stays closed even
         // though the sampled vertices usually skip the original last point.
         approxCoords[numApproxCoords - 2] = coords[0]; // First point equals last point
         approxCoords[numApproxCoords - 1] = coords[1];

         coords = approxCoords;
         numCoords = numApproxCoords;
      }

      for (int k = 0; k < numCoords;){
         if (k == 0){
            newQuery.append(coords[k++]).append(",").append(coords[k++]);
         }
         else {
            newQuery.append(",").append(coords[k++]).append(",").append(coords[k++]);
         }
      }
      newQuery.append("))");
      newQuery.append(", ");
      newQuery.append("'QUERYTYPE=WINDOW");
      if (m_mask != null) {
         newQuery.append(" MASK=" + m_mask);
      }
      newQuery.append("')='TRUE')");
      SpatialQueryDef result = new SpatialQueryDef(newQuery.toString(), m_outMetaData);
      if (m_bVerbose) System.out.println("QueryBuilder new queryInRegion: " + newQuery);
      return result;
   }

   /**
    * Construct query to return only the geometries, and attributes contained in the the selectAll() query
    * that are within the specified radius
    * @param radius the radius measured in the same units as the center
    * @param center The center of the circle in the same Coordinate System as the enclosing selectAll()
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate the subset of rows
    * within the circle.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryInRadius(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                     String[] columnNames, QueryParams queryParams, 
                     DoublePoint center, double radius) throws Exception
   {
      // building a circular region
      CoordSys csys = queryDef.getSpatialQueryMetaData().getCoordSys();
      AngularUnit angularUnit = null;
      LinearUnit linearUnit = csys.getLinearUnit();
      LinearUnit unit = linearUnit;
      // Without a linear unit the radius is taken in the coordinate system's angular unit. It is
      // converted to miles and the circle is built in miles.
      if (linearUnit == null){
         angularUnit = csys.getAngularUnit();
         // no linear unit: convert the radius from the angular unit to miles
         unit = LinearUnit.mile;
         radius = UnitUtil.convert(radius, angularUnit, LinearUnit.mile);
      }
      VectorGeometry region = GeometryUtils.createCircularRegion(center, csys, radius, unit, 0);
      return queryInRegion(mapJ, mapLayer, queryDef, columnNames, queryParams, region);
   }

   /**
    * Construct query to return only the geometries, and attributes contained in the the selectAll() query
    * that contain the specified point
    * @param point The query point in the same Coordinate System as the enclosing selectAll()
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate the subset of rows 
    * that contain the point.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryAtPoint(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                     String[] columnNames, QueryParams queryParams, 
                     DoublePoint point) throws Exception
   {
      TreeSet selectCols = findRequiredColumns(queryDef, columnNames, queryParams);
      String selectClause = buildSelectClause(selectCols);

      // construct the SQL query which will get all rows whose feature geometry
      // interacts with the point geometry.

      int id = OracleSRID.getSRIDFromCS(queryDef.getSpatialQueryMetaData().getCoordSys());
      // An SRID of 0 is written as SQL null, as in the region and rectangle builders.
      String srid = id != 0 ? String.valueOf(id) : "null";
      String spatialColumn = queryDef.getSpatialQueryMetaData().getGeometryColumn();

      StringBuffer whereClause = new StringBuffer();
      whereClause.append(
           "WHERE MDSYS.SDO_RELATE("
         + m_quoteChar + spatialColumn + m_quoteChar
         + ", MDSYS.SDO_GEOMETRY(1, "
         + srid + ", "
         + "MDSYS.SDO_POINT_TYPE(0, 0, NULL), "
         + "MDSYS.SDO_ELEM_INFO_ARRAY(1, 1, 1), "
         + "MDSYS.SDO_ORDINATE_ARRAY("
         + point.x + ", " + point.y
         + ")), 'mask=ANYINTERACT querytype=WINDOW') = 'TRUE'"
         );

      StringBuffer newQuery = new StringBuffer();
      newQuery.append(selectClause
         + " FROM (" + queryDef.getQuery() + ") "  
         + whereClause);

      SpatialQueryDef result = new SpatialQueryDef(newQuery.toString(), m_outMetaData);
      if (m_bVerbose) System.out.println("QueryBuilder new queryAtPoint: " + newQuery);
      return result;
   }

   /**
    * Construct query to return all the geometries and attributes that would be returned by the selectAll()
    * method, but this method can reduce the data by column name and query type.
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate all rows.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryAll(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                     String[] columnNames, QueryParams queryParams) throws Exception
   {
      TreeSet selectCols = findRequiredColumns(queryDef, columnNames, queryParams);
      String selectClause = buildSelectClause(selectCols);

      StringBuffer newQuery = new StringBuffer();
      newQuery.append(selectClause
         + " FROM (" + queryDef.getQuery() + ")");

      SpatialQueryDef result = new SpatialQueryDef(newQuery.toString(), m_outMetaData);
      if (m_bVerbose) System.out.println("QueryBuilder new queryAll: " + newQuery);
      return result;
   }

   /**
    * Construct query to return only those geometries and attributes contained in the the selectAll() query 
    * whose attribute searchColumn(s) equal the attribute(s) provided
    * @param searchColumn table column name to search within
    * @param attribute type coresponds to column data type
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate the subset of rows 
    * that match the attribute.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryByAttribute(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                     String[] columnNames, QueryParams queryParams, 
                     String searchColumn, Attribute attribute) throws Exception
   {
      TreeSet selectCols = findRequiredColumns(queryDef, columnNames, queryParams);
      String selectClause = buildSelectClause(selectCols);
      StringBuffer whereClause = new StringBuffer();
      whereClause.append(" WHERE " + m_quoteChar + searchColumn + m_quoteChar + " = ");
      // types 7 and 8 are written as quoted literals
      if(attribute.getType() == 7 || attribute.getType() == 8) {
         whereClause.append("'" + String.valueOf(attribute.getString()).replace("'", "''") + "'");
      }
      else {
         whereClause.append(attribute.getString());
      }

      StringBuffer newQuery = new StringBuffer();
      newQuery.append(selectClause
         + " FROM (" + queryDef.getQuery() + ") "  
         + whereClause);

      SpatialQueryDef result = new SpatialQueryDef(newQuery.toString(), m_outMetaData);
      if (m_bVerbose) System.out.println("QueryBuilder new queryByAttribute: " + newQuery);
      return result;
   }

   /**
    * Construct query to return zero, one or more entries or rows from this table's selectAll() query. 
    * To retrieve all table entries of interest, this method can be called multiple times.
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate the subset of rows 
    * that match the attributes.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryByAttributes(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                  List columnNames, QueryParams queryParams, 
                  List attNames, List attOperators, List attValues) throws Exception
   {
      TableInfo ti = mapLayer.getTableInfo();
      TreeSet selectCols = findRequiredColumns(queryDef, (String[]) columnNames.toArray(new String[0]), queryParams);
      String selectClause = buildSelectClause(selectCols);
      StringBuffer whereBuffer = new StringBuffer(" WHERE ");

      // valueQuotes is parallel to attNames. Entry k is the quote string used for the k-th
      // attribute in every tuple, "'" for column types 7 and 8 and empty otherwise.
      List valueQuotes = new ArrayList(attNames.size());
      for (Iterator iter = attNames.iterator(); iter.hasNext();){
         String attName = (String) iter.next();
         int type = ti.getColumnType(ti.getColumnIndex(attName));
         // types 7 and 8 are written as quoted literals
         if(type == 7 || type == 8) {
            valueQuotes.add("'");
         }
         else {
            valueQuotes.add(EMPTY_STRING);
         }
      }

      // A single search column uses an IN list and accepts only the eq operator. With more
      // columns, each tuple becomes an AND group of column tests, and the groups are joined with
      // OR.
      if (attNames.size() == 1){
         AttOperator op = (AttOperator) attOperators.get(0);
         if (op != AttOperator.eq){
            throw new UnsupportedOperationException("Operator: " + op.getOperator() + 
                                                   " not supported for Attribute searches");
         }

         // SQL IN never matches NULL, so null values are collected separately and expressed as IS
         // NULL.
         boolean bHaveNull = false;
         int numNotNull = 0;
         StringBuffer inClause = new StringBuffer();
         inClause.append(m_quoteChar + attNames.get(0) + m_quoteChar + " IN (");
         for (Iterator iter = attValues.iterator(); iter.hasNext();){
            AttTuple tuple = (AttTuple) iter.next();
            Attribute att = tuple.get(0);
            if (att.isNull()){
               bHaveNull = true;
               continue;
            }

            if (numNotNull > 0){
               inClause.append(", ");
            }
            // Embedded single quotes are doubled so a value such as O'Neil stays inside its
            // literal. Whether a value is quoted at all depends on the column type recorded in
            // valueQuotes.
            inClause.append(valueQuotes.get(0) + String.valueOf(att.getString()).replace("'", "''") + valueQuotes.get(0));
            numNotNull++;
         }        
         // Four outcomes are possible: an IN list alone, an IN list OR IS NULL, "1 = 0" when there
         // are no values (which matches no rows), or IS NULL alone when every value is null.
         if (numNotNull > 0 && !bHaveNull){
            inClause.append(")");
            whereBuffer.append(inClause);
         }
         else if (numNotNull > 0 && bHaveNull){
            inClause.append(")");
            whereBuffer.append(inClause);
            whereBuffer.append (" OR ");
            whereBuffer.append(m_quoteChar + attNames.get(0) + m_quoteChar);
            whereBuffer.append(" IS NULL");
         }
         else if (numNotNull == 0 && !bHaveNull){
            whereBuffer.append("1 = 0");
         }
         else if (numNotNull == 0 && bHaveNull){
            whereBuffer.append(m_quoteChar + attNames.get(0) + m_quoteChar);
            whereBuffer.append(" IS NULL");
         }
      }
      else {
         for (int j = 0; j < attValues.size(); j++){
            AttTuple tuple = (AttTuple) attValues.get(j);
            if (j > 0){
               whereBuffer.append(" OR ");
            }
            whereBuffer.append("(");
            for (int k = 0; k < attNames.size(); k++){
               if (k > 0){
                  whereBuffer.append(" AND ");
               }
               whereBuffer.append(m_quoteChar).append((String)attNames.get(k)).append(m_quoteChar);
               // Null tuple members become IS NULL, because "= NULL" never matches.
               if (tuple.get(k).isNull()){
                  whereBuffer.append(" IS NULL");
               }
               else {
                  whereBuffer.append(" = ");
                  whereBuffer.append(valueQuotes.get(k) + String.valueOf(tuple.get(k).getString()).replace("'", "''") + valueQuotes.get(k));
               }
            }
            whereBuffer.append(")");
         }
      }

      StringBuffer newQuery = new StringBuffer();
      newQuery.append(selectClause
         + " FROM (" + queryDef.getQuery() + ") "  
         + whereBuffer);

      SpatialQueryDef result = new SpatialQueryDef(newQuery.toString(), m_outMetaData);
      if (m_bVerbose) System.out.println("QueryBuilder new queryByAttributes: " + newQuery);
      return result;
   }

   /**
    * Construct query to return zero, one or more entries or rows from this table's selectAll() query. 
    * To retrieve all table entries of interest, this method can be called multiple times.
    * @param keys The primary key attributes
    * @param idColumns The names of the columns in the dataset for the keys
    * @param queryParams query options such as geometry, rendition, primary key, ...
    * @param mapLayer the layer being queried
    * @param mapJ the MapJ object
    * @param queryDef The SpatialQueryDef that would be returned if a selectAll() was executed on the table
    * @return A SpatialQueryDef that can be passed to MapJ.queryTable() to generate the subset of rows 
    * that match the keys.
    * @throws Exception if any of the input parameters are not in a correct format or are invalid
    */
   public SpatialQueryDef queryByPrimaryKey(MapJ mapJ, Layer mapLayer, SpatialQueryDef queryDef, 
                     String[] columnNames, QueryParams queryParams, 
                     String[] idColumns, PrimaryKey[] keys) throws Exception
   {
      TreeSet selectCols = findRequiredColumns(queryDef, columnNames, queryParams);
      String selectClause = buildSelectClause(selectCols);
      TableInfo ti = mapLayer.getTableInfo();
      int[] keyIndex = ti.getPrimaryKeyInfo();

      String[] equalOp = new String[keyIndex.length];
      String[] quoteVal = new String[keyIndex.length];
      for (int j = 0; j < keyIndex.length; j++){
         int attType = ti.getColumnType(keyIndex[j]);
         // Column types 1-6 and 9 are written unquoted and types 7 and 8 are written as quoted
         // literals. Any other type aborts the query before any SQL is built.
         switch (attType){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
               equalOp[j] = " = ";
               quoteVal[j] = EMPTY_STRING;
               break;
            case 7:
            case 8:
               equalOp[j] = " = ";
               quoteVal[j] = "'";
               break;
            default :
               throw new Exception("Unknown data type: " + attType + 
                                   ", in primary key definition column: " + j);
         }
      }

      StringBuffer whereClause = new StringBuffer();
      whereClause.append(" WHERE ");
      // A single-column key is matched with an IN list. A composite key becomes (k1 = .. AND k2 =
      // ..) groups joined with OR. Attribute k of each PrimaryKey must line up with keyIndex[k].
      if (keyIndex.length == 1){
         whereClause.append(m_quoteChar + ti.getColumnName(keyIndex[0]) + m_quoteChar + " IN (");
         String attQuote = quoteVal[0];
         for (int k = 0; k < keys.length; k++){
            if (k > 0){
               whereClause.append(", ");
            }
            whereClause.append(attQuote + keys[k].getAttribute(0).toString().replace("'", "''") + attQuote);
         }
         whereClause.append(")");
      }
      else {
         for (int j = 0; j < keys.length; j++){
            PrimaryKey pk = keys[j];
            if (j > 0){
               whereClause.append(" OR ");
            }
            whereClause.append("(");
            for (int k = 0; k < keyIndex.length; k++){
               if (k > 0){
                  whereClause.append(" AND ");
               }
               whereClause.append(m_quoteChar + ti.getColumnName(keyIndex[k]) + m_quoteChar)
                         .append(equalOp[k]);
               whereClause.append(quoteVal[k] + pk.getAttribute(k).toString().replace("'", "''") + quoteVal[k]);
            }
            whereClause.append(")");
         }
      }

      StringBuffer newQuery = new StringBuffer();
      newQuery.append(selectClause
         + " FROM (" + queryDef.getQuery() + ") "  
         + whereClause);

      SpatialQueryDef result = new SpatialQueryDef(newQuery.toString(), m_outMetaData);
      if (m_bVerbose) System.out.println("QueryBuilder new queryByPrimaryKey: " + newQuery);
      return result;
   }

   private TreeSet findRequiredColumns(SpatialQueryDef queryDef, String[] columnNames, QueryParams queryParams)
   {
      String geometryColumn = null;
      String xColumn = null;
      String yColumn = null;
      String rasterColumn = null;
      String renditionColumn = null;
      String labelRenditionColumn = null;
      String labelGeometryColumn = null;
      // TreeSet removes duplicates and sorts the names. A column requested by the caller that is
      // also the geometry or key column is selected once, and SELECT lists columns in sorted order
      // rather than caller order.
      TreeSet selectCols = new TreeSet();
      // A null columnNames is allowed and contributes no columns.
      for (int k = 0; columnNames != null && k < columnNames.length; k++){
         selectCols.add(columnNames[k]);
      }

      SpatialQueryMetaData metaData = queryDef.getSpatialQueryMetaData();
      if (queryParams.getGeometry()){
         int spatialType = metaData.getSpatialDataType();
         // Spatial type 2 selects the separate X and Y columns, and type 3 selects the geometry
         // column. Any other type adds no spatial column even when geometry is requested.
         switch (spatialType){
            case 2:
               xColumn = metaData.getXColumn();
               yColumn = metaData.getYColumn();
               selectCols.add(xColumn);
               selectCols.add(yColumn);
               break;
            case 3:
               geometryColumn = metaData.getGeometryColumn();
               selectCols.add(geometryColumn);
               break;
            default:
               break;
         }
      }

      if (queryParams.getRendition() && metaData.getRenditionColumn() != null){
         renditionColumn = metaData.getRenditionColumn();
         selectCols.add(renditionColumn);
      }
      // The rendition type is reported as none unless the rendition column was actually selected.
      // The same rule applies to the label rendition below.
      RenditionType renditionType = renditionColumn == null ? RenditionType.none : metaData.getRendType();

      if (queryParams.getLabelRendition() && metaData.getLabelRenditionColumn() != null){
         labelRenditionColumn = metaData.getLabelRenditionColumn();
         selectCols.add(labelRenditionColumn);
      }
      RenditionType labelRenditionType = labelRenditionColumn == null ? RenditionType.none : metaData.getLabelRendType();

      if (queryParams.getPrimaryKey()){
         String[] keyCols = metaData.getPrimaryKeyColumns();
         for (int k = 0; k < keyCols.length; k++){
            selectCols.add(keyCols[k]);
         }
      }

      if (queryParams.getLabelPoint() && metaData.getLabelPointGeometryColumn() != null){
         labelGeometryColumn = metaData.getLabelPointGeometryColumn();
         selectCols.add(labelGeometryColumn);
      }

      if (queryParams.getRaster() && metaData.getRasterColumn() !=null){
         rasterColumn = metaData.getRasterColumn() ;
         selectCols.add(rasterColumn);
      }

      // The output metadata follows what was selected: the X/Y form, the geometry-column form, or
      // the row-id form (type 1) when no spatial column was selected.
      if (xColumn != null){
         m_outMetaData = new SpatialQueryMetaData(xColumn,   yColumn, 
                                                  metaData.getPrimaryKeyColumns(), 
                                                  rasterColumn, renditionColumn, renditionType, 
                                                  labelRenditionColumn, labelRenditionType, 
                                                  metaData.getCoordSys());
      }
      else if (geometryColumn != null){
         int dimension = metaData.getDimension();
         m_outMetaData = new SpatialQueryMetaData(geometryColumn, 
                                                  metaData.getPrimaryKeyColumns(), 
                                                  rasterColumn, renditionColumn, renditionType, 
                                                  labelRenditionColumn, labelRenditionType, 
                                                  metaData.getCoordSys(), dimension, labelGeometryColumn);
      }
      else {
         int rowIDType = 1;
         int dimension = metaData.getDimension();
         m_outMetaData = new SpatialQueryMetaData(rowIDType, xColumn, yColumn, 
                                                  geometryColumn,
                                                  metaData.getPrimaryKeyColumns(), 
                                                  rasterColumn, renditionColumn, renditionType, 
                                                  labelRenditionColumn, labelRenditionType, 
                                                  metaData.getCoordSys(), dimension, labelGeometryColumn);
      }
      return selectCols;
   }

   private String buildSelectClause(TreeSet selectCols)
   {
      StringBuffer selectClause = new StringBuffer();
      Iterator iter = selectCols.iterator();
      int size = selectCols.size();
      // The size is read once and the iterator is advanced in step with it. An empty set yields an
      // empty clause.
      for (int k = 0; k < size; k++){
         String col = m_quoteChar + (String) iter.next() + m_quoteChar;
         if (k == 0){
            selectClause.append("SELECT " + col);
         }
         else {
            selectClause.append(", " + col);
         }
      }
      return selectClause.toString();
   }

   private boolean isOracle8()
   {
      boolean isOracle8 = false;
      // Oracle 8 is assumed when no version is set, or when the version starts with "8.". Any
      // other value, including "9" or a bare "8", takes the Locator path through getSearchRect9.
      if (m_dbVersion == null || m_dbVersion.startsWith("8.")){
         isOracle8 = true;
      }
      return isOracle8;
   }

   private String getSearchRect9(CoordSys csys, DoubleRect dbRect) throws Exception
   {
      DoubleRect fixRect = dbRect;
      // Only geodetic systems are clipped to GEXTENTS. For example, a rectangle spanning x
      // 170..200 becomes 170..179.99999. A rectangle wholly outside the extents leaves an empty
      // intersection and is rejected.
      if (OracleSRID.isGeodetic(csys) && !GEXTENTS.contains(dbRect)){
         fixRect = GEXTENTS.intersection(dbRect);
         if (fixRect.isEmpty()){
            throw new Exception("Invalid search rectangle (" + dbRect.xmin 
                                                + ',' + dbRect.ymin 
                                                + ',' + dbRect.xmax 
                                                + ',' + dbRect.ymax +")" 
                                                + " for Oracle geodetic coordinate system");
         }
      }

      StringBuffer queryBuffer = new StringBuffer();
      // The window is written with SRID 0 and converted to the layer's SRID on the server by
      // SDO_CS.VIEWPORT_TRANSFORM. The Oracle 8 path writes the layer SRID directly instead.
      queryBuffer.append("SDO_CS.VIEWPORT_TRANSFORM(");
      queryBuffer.append("MDSYS.SDO_GEOMETRY(2003,0,null,");
      queryBuffer.append("MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,3),");
      queryBuffer.append("MDSYS.SDO_ORDINATE_ARRAY(");
      queryBuffer.append(fixRect.xmin).append(",").append(fixRect.ymin).append(",");
      queryBuffer.append(fixRect.xmax).append(",").append(fixRect.ymax).append(")");
      queryBuffer.append("),");
      queryBuffer.append(OracleSRID.getSRIDFromCS(csys));
      queryBuffer.append(")");
      return queryBuffer.toString();
   }

   private String getSearchRect8(CoordSys csys, DoubleRect dbRect) throws Exception
   {
      double[] points = new double[4];
      dbRect.get(points, 2);
      int srid = OracleSRID.getSRIDFromCS(csys);

      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("MDSYS.SDO_GEOMETRY(2003,");
      if (srid != 0){
         queryBuffer.append(srid);
      }
      else {
         queryBuffer.append("null");
      }
      queryBuffer.append(",null,");
      queryBuffer.append("MDSYS.SDO_ELEM_INFO_ARRAY(1,");
      // The 1003 ring with interpretation 3 is an optimized rectangle, so only the two corner
      // points in the ordinate array are needed.
      queryBuffer.append("1003");
      queryBuffer.append(",3");
      queryBuffer.append("),");
      queryBuffer.append("MDSYS.SDO_ORDINATE_ARRAY(");
      queryBuffer.append(points[0]).append(",").append(points[1]).append(",");
      queryBuffer.append(points[2]).append(",").append(points[3]).append(")");
      queryBuffer.append(")");
      return queryBuffer.toString();
   }

   private String getSearchMethod(QueryParams qp) throws Exception
   {
      StringBuffer buf = new StringBuffer();
      SearchType st = qp.getSearchType();

      // mbr uses SDO_FILTER, which has no mask. partial matches any interaction, and entire
      // requires the feature to lie inside the window or be covered by it. Any other search type
      // is rejected.
      if(st == SearchType.mbr) {
         buf.append("(MDSYS.SDO_FILTER(");
         m_mask = null;
      }
      else if(st == SearchType.partial) {
         buf.append("(MDSYS.SDO_RELATE(");
         m_mask = "ANYINTERACT";
      }
      else if(st == SearchType.entire) {
         buf.append("(MDSYS.SDO_RELATE(");
         m_mask = "INSIDE+COVEREDBY";
      }
      else {
         throw new Exception("Invalid search type: " + st.getValue());
      }
      return buf.toString();
   }
}
