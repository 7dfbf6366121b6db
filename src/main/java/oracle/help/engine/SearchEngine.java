package oracle.help.engine;

import java.io.IOException;
import java.net.URL;

import oracle.help.common.View;
import oracle.help.common.search.IndexFileQueryHandler;

/**
 * Reads full-text search index files.  The data object of a search view
 * is the <code>QueryHandler</code> of its index file.
 */
public class SearchEngine extends DataEngine
{

    /**
     * Constructs the query handler of an index file.  The index file names
     * its own character set, so the encoding is not used.
     */
    public Object createDataObject(View view,
                                   String basePath,
                                   URL url,
                                   String encoding) throws IOException
    {
        // Only the view, base path and URL reach the handler; the encoding and engineParams are
        // not used here.
        return IndexFileQueryHandler.getInstance(view, basePath, url);
    }
}
