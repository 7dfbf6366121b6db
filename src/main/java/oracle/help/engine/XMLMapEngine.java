package oracle.help.engine;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import oracle.help.common.SimpleMap;
import oracle.help.common.View;
import oracle.help.library.helpset.XMLMapParser;

/**
 * Map Engines take information from mapping files and
 * load it into memory hashtables.
 * This version is for XML mapping files
 *
 */
public class XMLMapEngine extends DataEngine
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
        // Both tables start empty and are filled in place by the parser; a map with no entries
        // leaves them empty.
        HashMap topicHashMap = new HashMap();
        HashMap windowHashMap = new HashMap();

        XMLMapParser.getMappingTables(mapFileUrl, encoding, topicHashMap,
                                      windowHashMap);

        // Unlike the convention engine, lookups are limited to what the file lists.
        return new SimpleMap(topicHashMap, windowHashMap);
    }

}
