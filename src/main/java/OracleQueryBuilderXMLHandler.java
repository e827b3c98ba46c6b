import com.mapinfo.dp.jdbc.QueryBuilder;
import com.mapinfo.util.MapXtremeRuntimeException;
import com.mapinfo.xmlprot.mxtj.qbxmlhandlers.QueryBuilderXMLHandler;

import java.util.Properties;

/**
 * <b>OracleQueryBuilderXMLHandler</b> converts between OracleQueryBuilder
 * instances and the properties used for their XML form
 */
public class OracleQueryBuilderXMLHandler implements QueryBuilderXMLHandler
{
    private static final String XML_HANDLER_KEY = "oracleqb";

    /*
     * @see com.mapinfo.xmlprot.mxtj.qbxmlhandlers.QueryBuilderXMLHandler#getKey()
     */
    public String getKey()
    {
        return XML_HANDLER_KEY;
    }

    /**
     * This method is called when a DataProviderDocument (or document fragment) containing
     * a query or other query builder dependent item needs to be written out as XML.
     */
    public Properties getProperties(QueryBuilder qb) throws MapXtremeRuntimeException
    {
        // The cast throws ClassCastException if qb is not an OracleQueryBuilder.
        return ((OracleQueryBuilder)qb).getProperties();
    }

    /**
     * This method is called when a DataProviderDocument containing queries or other query builder
     * dependent commands/queries is parsed.
     * @throws IllegalArgumentException if params cannot be parsed
     */
    public QueryBuilder createQueryBuilder(Properties props)
            throws MapXtremeRuntimeException, IllegalArgumentException
    {
        // This is the reverse of getProperties. The properties written out for a builder are
        // passed back here to rebuild it.
        return new OracleQueryBuilder(props);
    }

}
