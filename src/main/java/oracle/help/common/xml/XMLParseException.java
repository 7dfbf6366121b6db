package oracle.help.common.xml;

import java.io.IOException;

/**
 * Thrown when an XML help file cannot be read or is not well formed, or
 * when its elements are not the ones expected.
 */
public class XMLParseException extends IOException
{
    /**
     * Create an XMLParseException with the given message.
     */
    public XMLParseException(String message)
    {
        // Being an IOException, it is caught by callers that already handle read errors.
        super(message);
    }
}
