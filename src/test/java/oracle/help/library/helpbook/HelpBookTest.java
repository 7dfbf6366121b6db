/*
 * Builds a HelpBook from a class resource path or from a base URL, together with a file name and a
 * title, and checks its title, how it maps IDs to page URLs, and that a name with no files behind
 * it is refused with HelpBookException.
 */
package oracle.help.library.helpbook;

import static org.junit.Assert.*;

import org.junit.Test;

public class HelpBookTest
{
    @Test
    public void mapsIDsThroughItsOhtFile() throws Exception
    {
        // The arguments are the resource directory, the name of the book's files and the displayed
        // title.
        HelpBook book = new HelpBook(HelpBookTest.class, "/helpbook", "guide", "Guide");
        assertEquals("Guide", book.getBookTitle());
        assertTrue(book.mapIDToURL("overview").toString().endsWith("/helpbook/overview.html"));
        assertTrue(book.mapIDToURL("tasks").toString().endsWith("/helpbook/tasks.html"));
        // An ID that is not in the book maps to null.
        assertNull(book.mapIDToURL("nowhere"));

        // A book built from the first one's base URL resolves IDs to the same URLs.
        HelpBook byURL = new HelpBook(book.getBaseURL(), "guide", "Guide");
        assertEquals(book.mapIDToURL("tasks"), byURL.mapIDToURL("tasks"));
    }

    @Test(expected = HelpBookException.class)
    public void bookWithoutFilesIsRefused() throws Exception
    {
        // "noguide" has no files in /helpbook, so the constructor throws.
        new HelpBook(HelpBookTest.class, "/helpbook", "noguide", "None");
    }

    @Test(expected = HelpBookException.class)
    public void bookURLWithoutFilesIsRefused() throws Exception
    {
        // The base URL is taken from a valid book, so only the file name is wrong.
        String dir = new HelpBook(HelpBookTest.class, "/helpbook", "guide", "Guide").getBaseURL();
        new HelpBook(dir, "noguide", "None");
    }
}
