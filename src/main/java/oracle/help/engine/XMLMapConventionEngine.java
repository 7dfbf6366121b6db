package oracle.help.engine;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import oracle.help.common.ConventionBasedMap;
import oracle.help.common.TopicNameConvention;
import oracle.help.common.View;
import oracle.help.library.helpset.XMLMapParser;

/**
 * Map Engines take information from mapping files and
 * load it into memory hashtables.
 * This version is for XML mapping files
 *
 */
public class XMLMapConventionEngine extends DataEngine
{
    ///////////////////////////////////////////////
    //
    // createDataObject- generate data for the map file
    //
    /**
     * parses the XML file into two hash tables of maps
     *
     * @param base The base directory containing this map
     */
    public Object createDataObject(View view,
                                   String base,
                                   URL mapFileUrl,
                                   String encoding) throws IOException
    {
        // Topic ids and window definitions are collected in separate tables that the parser fills
        // in place.
        HashMap topicHashMap = new HashMap();
        HashMap windowHashMap = new HashMap();
        // The parser may also fill this convention from the map file, letting topics outside the
        // tables be resolved by naming rule.
        TopicNameConvention convention = new TopicNameConvention();

        XMLMapParser.getMappingTables(mapFileUrl, encoding, topicHashMap,
                                      windowHashMap, convention);

        // engineParams comes from the base class and is handed through unchanged.
        return new ConventionBasedMap(topicHashMap, windowHashMap,
                                      convention, engineParams);
    }

}
