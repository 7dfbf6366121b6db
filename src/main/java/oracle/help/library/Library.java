package oracle.help.library;

import java.net.URL;
import java.util.ArrayList;

/**
 * A Library holds the books of the help system, in the order they were
 * added, and resolves topic IDs across all of them.
 */
public class Library
{
    public Library()
    {
        _books = new ArrayList();
    }

    /**
     * Adds a book to the library.
     *
     * @exception LibraryException if the book is null or already in the library
     */
    public synchronized void addBook(Book book) throws LibraryException
    {
        if (book == null)
        {
            throw new LibraryException("Library: null book cannot be added");
        }
        // contains uses equals, so a book equal to one already added is refused.
        if (_books.contains(book))
        {
            throw new LibraryException("Library: book already added: "
                                       + book.getBookTitle());
        }
        _books.add(book);
    }

    /**
     * Removes a book from the library.
     *
     * @exception LibraryException if the book is not in the library
     */
    public synchronized void removeBook(Book book) throws LibraryException
    {
        // remove drops the first equal book and reports whether it found one.
        if (!_books.remove(book))
        {
            throw new LibraryException("Library: book not in library");
        }
    }

    /**
     * Returns the books of the library, or null if it is empty.
     */
    public synchronized Book[] getBooks()
    {
        // An empty library gives null, not an empty array, and callers must check for it.
        Book[] books = null;
        if (_books.size() > 0)
        {
            books = new Book[_books.size()];
            _books.toArray(books);
        }
        return books;
    }

    public synchronized int getBookCount()
    {
        return _books.size();
    }

    /**
     * Maps a topic ID across the whole library: the first book, in the
     * order added, that knows the ID gives the URL.
     *
     * @return the URL, or null if no book maps the ID
     */
    public URL mapIDToURL(String id)
    {
        // The loop runs on a copy taken under the lock, so adding or removing books meanwhile does
        // not disturb it. The books' own lookups run unlocked.
        Book[] books = getBooks();
        if (books != null)
        {
            // Order decides conflicts: an ID known to two books maps through the book added first.
            for (int i = 0; i < books.length; i++)
            {
                URL url = books[i].mapIDToURL(id);
                if (url != null)
                {
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * The books, in the order they were added.
     */
    private ArrayList _books;
}
