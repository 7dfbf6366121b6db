package oracle.help.common;

import java.net.URL;

import oracle.help.library.Book;

/**
 * A <code>Target</code> given by a topic ID, resolved through the ID maps
 * of its book each time the URL is asked for.
 */
public class IndirectTarget implements Target
{
    /**
     * @param book the book whose maps resolve the ID, or null
     * @param id the topic ID
     */
    public IndirectTarget(Book book, String id)
    {
        _book = book;
        _id = id;
    }

    /**
     * Returns the URL the book maps the ID to, or null if there is no book
     * or the ID is not mapped.
     */
    public URL getURL()
    {
        // Nothing is cached: each call asks the book again, so a change to its maps shows on the
        // next call.
        return (_book != null) ? _book.mapIDToURL(_id) : null;
    }

    private Book _book;

    private String _id;
}
