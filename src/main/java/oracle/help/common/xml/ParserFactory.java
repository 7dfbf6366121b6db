package oracle.help.common.xml;

import java.io.Reader;

/**
 * Creates parsers for XML help files.
 */
public class ParserFactory
{
    private ParserFactory()
    {
    }

    /**
     * Parses the whole document read from the reader.
     *
     * @exception XMLParseException if it cannot be read or is not well formed
     */
    public static Parser createParser(Reader reader) throws XMLParseException
    {
        // Each call builds a new parser, and the whole document is read and parsed before it
        // returns.
        return new XMLParser(reader);
    }
}
