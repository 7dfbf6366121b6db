package oracle.help.library;

/**
 * Thrown when a <code>Library</code> rejects a book it is asked to add or
 * remove.
 */
public class LibraryException extends Exception
{
    /**
     * Create a LibraryException with the given message.
     */
    public LibraryException(String message)
    {
        // The message gives the reason, naming the title for a duplicate book.
        super(message);
    }
}
