package oracle.help.common;

import java.net.URL;
import java.util.HashMap;

/**
 * A <code>TopicMap</code> that looks an ID up in its entries first and
 * otherwise builds the URL from the ID by a <code>TopicNameConvention</code>.
 */
public class ConventionBasedMap extends SimpleMap
{
    /**
     * @param idToURL topic ID (String) to URL
     * @param urlToWindowTypeName URL to window type name (String)
     * @param convention the naming rule for IDs not in the entries
     * @param engineParams the file name extension the rule completes file
     * names with, e.g. ".html", or null for none
     */
    public ConventionBasedMap(HashMap idToURL, HashMap urlToWindowTypeName,
                              TopicNameConvention convention,
                              String engineParams)
    {
        super(idToURL, urlToWindowTypeName);
        _convention = convention;
        _engineParams = engineParams;
    }

    public URL mapIDToURL(String id)
    {
        // Entries read from the map file win over the rule. The rule is tried only for IDs they
        // lack, and it may give null itself, so the result can still be null.
        URL url = super.mapIDToURL(id);
        if (url == null)
        {
            // _convention must not be null, or an unmapped ID fails here.
            url = _convention.mapIDToURL(id, _engineParams);
        }
        return url;
    }

    private TopicNameConvention _convention;

    private String _engineParams;
}
