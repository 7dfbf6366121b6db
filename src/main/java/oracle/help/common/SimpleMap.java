package oracle.help.common;

import java.net.URL;
import java.util.HashMap;

/**
 * A <code>TopicMap</code> that holds exactly the entries read from a map
 * file.
 */
public class SimpleMap implements TopicMap
{
    /**
     * @param idToURL topic ID (String) to URL
     * @param urlToWindowTypeName URL to window type name (String)
     */
    public SimpleMap(HashMap idToURL, HashMap urlToWindowTypeName)
    {
        // The maps are held as passed, not copied, so later changes by the caller show through.
        _idToURL = idToURL;
        _urlToWindowTypeName = urlToWindowTypeName;
    }

    public URL mapIDToURL(String id)
    {
        // An unmapped ID gives null.
        return (URL)_idToURL.get(id);
    }

    public String mapURLToWindowTypeName(URL url)
    {
        return (String)_urlToWindowTypeName.get(url);
    }

    private HashMap _idToURL;

    private HashMap _urlToWindowTypeName;
}
