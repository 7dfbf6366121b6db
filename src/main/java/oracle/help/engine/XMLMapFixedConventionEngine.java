package oracle.help.engine;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import oracle.help.common.ConventionBasedMap;
import oracle.help.common.TopicNameConvention;
import oracle.help.common.View;
import oracle.help.common.util.Canonicalizer;

/**
 * Map Engines take information from mapping files and
 * load it into memory hashtables.
 * This version uses a fixed topic name convention
 *
 */
public class XMLMapFixedConventionEngine extends DataEngine
{
    ///////////////////////////////////////////////
    //
    // createDataObject- generate data for the map file
    //
    /**
     * builds a convention based map with empty tables, using a fixed
     * "filename_" convention relative to the directory of the map file
     *
     * @param base The base directory containing this map
     */
    public Object createDataObject(View view,
                                   String base,
                                   URL mapFileUrl,
                                   String encoding) throws IOException
    {
        // No map file content is read; only the file's URL is used, to derive the base directory.
        try
        {
            HashMap topicHashMap = new HashMap();
            HashMap windowHashMap = new HashMap();
            TopicNameConvention convention = new TopicNameConvention();

            // The fixed convention is the file name followed by an underscore, set here instead of
            // read from a file.
            convention.setFirst(TopicNameConvention.FILENAME);
            convention.setMiddleText("_");

            String urlBase = mapFileUrl.toString();
            urlBase = Canonicalizer.fixSeparators(urlBase);
            urlBase = urlBase.substring(0,
                                        urlBase.lastIndexOf('/')+1);
            convention.setURLBase(urlBase);

            return new ConventionBasedMap(topicHashMap, windowHashMap,
                                          convention, engineParams);
        }
        catch (TopicNameConvention.MalformedConventionException mce)
        {
            // A rejected convention gives null instead of a map, so callers must handle a null
            // result.
            return null;
        }

    }

}
