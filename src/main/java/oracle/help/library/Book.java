package oracle.help.library;

import java.net.URL;

import oracle.help.common.AssociativeLink;
import oracle.help.common.View;
import oracle.help.common.WindowType;

/**
 * A Book is one unit of help content held by a <code>Library</code>:
 * its views, window types, associative links and ID map.
 */
public interface Book
{
    /**
     * Returns the title of the book.
     */
    public String getBookTitle();

    /**
     * Returns all views of the book, or null if it has none.
     */
    public View[] getAllViews();

    /**
     * Returns the window types of the book, or null if it has none.
     */
    public WindowType[] getWindowTypes();

    /**
     * Returns the associative links of the book, or null if it has none.
     */
    public AssociativeLink[] getAssociativeLinks();

    /**
     * Maps a topic ID to the URL of its content, or null if the ID is unknown.
     */
    public URL mapIDToURL(String id);

    /**
     * Maps a content URL to the name of the window type it is shown in,
     * or null if there is none.
     */
    public String mapURLToWindowTypeName(URL url);
}
