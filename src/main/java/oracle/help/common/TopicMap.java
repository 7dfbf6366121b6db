package oracle.help.common;

import java.net.URL;

/**
 * An ID map of a book: topic IDs to URLs, and URLs to the names of the
 * window types they are shown in.
 */
public interface TopicMap
{
    /**
     * Returns the URL of a topic ID, or null if the ID is not mapped.
     */
    public URL mapIDToURL(String id);

    /**
     * Returns the window type name of a URL, or null if none is given.
     */
    public String mapURLToWindowTypeName(URL url);
}
