/*
 * Adds help sets to a Library and checks the order of its books, the resolution of IDs across
 * books, removal, and the LibraryException thrown for rejected adds and removes. mapIDToURL asks
 * the books in the order they were added and returns the first mapping.
 */
package oracle.help.library;

import static org.junit.Assert.*;

import oracle.help.library.helpset.HelpSet;

import org.junit.Test;

public class LibraryTest
{
    @Test
    public void resolvesIDsAcrossBooksInOrderAdded() throws Exception
    {
        HelpSet first = new HelpSet(LibraryTest.class, "/sample/sample.hs");
        HelpSet second = new HelpSet(LibraryTest.class, "/sample2/sample2.hs");
        Library library = new Library();
        // A library with no books returns null, not an empty array.
        assertNull(library.getBooks());
        library.addBook(first);
        library.addBook(second);
        assertArrayEquals(new Book[] { first, second }, library.getBooks());
        // both books map "intro": the first added wins
        assertEquals(first.mapIDToURL("intro"), library.mapIDToURL("intro"));
        // Only the second book maps "welcome", so the lookup falls through to it.
        assertEquals(second.mapIDToURL("welcome"), library.mapIDToURL("welcome"));

        library.removeBook(first);
        assertEquals(1, library.getBookCount());
        // With the first book removed, "intro" now resolves through the second book.
        assertEquals(second.mapIDToURL("intro"), library.mapIDToURL("intro"));
        // "setup" is mapped only by the removed book, so the lookup returns null.
        assertNull(library.mapIDToURL("setup"));
    }

    @Test
    public void rejectedBooksThrowLibraryException() throws Exception
    {
        Library library = new Library();
        HelpSet book = new HelpSet(LibraryTest.class, "/sample2/sample2.hs");
        library.addBook(book);
        // The cases are: 0 adds null, 1 adds a book already present, and 2 removes a book that was
        // never added.
        Book[][] cases = { { null, null }, { book, null }, { null, book } };
        for (int i = 0; i < cases.length; i++)
        {
            try
            {
                if (i < 2)
                    library.addBook(cases[i][0]);
                else
                    library.removeBook(new HelpSet(LibraryTest.class, "/sample2/sample2.hs"));
                fail("case " + i + " accepted");
            }
            catch (LibraryException e)
            {
                assertNotNull(e.getMessage());
            }
        }
        // The rejected calls leave the library holding only its one book.
        assertEquals(1, library.getBookCount());
    }
}
