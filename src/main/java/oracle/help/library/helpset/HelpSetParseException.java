package oracle.help.library.helpset;

/**
 * The HelpSetParseException is thrown when an error occurs in
 * parsing a <code>HelpSet</code> or one of its constituent
 * parts.
 */
public class HelpSetParseException extends Exception
{
    /**
     * Create a HelpSetParseException with the given message.
     */
    public HelpSetParseException(String message)
    {
        // The message is the only detail carried; no underlying cause is chained, so callers see
        // just this text.
        super(message);
    }
}
