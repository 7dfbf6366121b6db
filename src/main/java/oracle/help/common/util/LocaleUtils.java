package oracle.help.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Encoding helpers for reading help files.
 */
public class LocaleUtils
{
    /**
     * Never instantiated; only static helpers.
     */
    private LocaleUtils()
    {
    }

    /**
     * Creates a reader over a stream in the given encoding.
     *
     * @param in the stream to read
     * @param encoding the encoding name, or null for the platform default
     * @exception IOException if the encoding is not supported
     */
    public static InputStreamReader createInputStreamReader(InputStream in,
                                                            String encoding)
        throws IOException
    {
        if (encoding == null)
        {
            // A null encoding means the platform default charset.
            return new InputStreamReader(in);
        }
        return new InputStreamReader(in, encoding);
    }

    /**
     * Returns the encoding declared in the XML declaration of a helpset
     * control file, e.g. "UTF-8" for
     * <code>&lt;?xml version="1.0" encoding="UTF-8"?&gt;</code>.
     *
     * @return the declared encoding, or null if there is none or the file
     * cannot be read
     */
    public static String determineHelpSetEncoding(URL url)
    {
        StringBuffer decl = new StringBuffer();
        try
        {
            InputStream in = url.openStream();
            try
            {
                // The declaration is ASCII in every encoding that declares itself this way.
                int c;
                // Reading stops at the first '>', at end of stream or after 1024 characters, so
                // only the declaration is read and a file without one costs at most 1024 reads.
                while (((c = in.read()) != -1) && (c != '>') && (decl.length() < 1024))
                {
                    decl.append((char)c);
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // An unreadable file gives null, the same as a file without a declaration.
            return null;
        }

        String text = decl.toString();
        int start = text.indexOf("<?xml");
        if (start == -1)
        {
            return null;
        }
        // The search starts at "<?xml", so "encoding" text before the declaration is ignored.
        int pos = text.indexOf("encoding", start);
        if (pos == -1)
        {
            return null;
        }
        pos = text.indexOf('=', pos);
        if (pos == -1)
        {
            return null;
        }
        String value = text.substring(pos + 1).trim();
        if ((value.length() < 2) ||
            ((value.charAt(0) != '"') && (value.charAt(0) != '\'')))
        {
            return null;
        }
        // The closing quote must match the opening one: encoding='UTF-8' gives UTF-8,
        // encoding='UTF-8" gives null.
        int end = value.indexOf(value.charAt(0), 1);
        if (end == -1)
        {
            return null;
        }
        return value.substring(1, end);
    }
}
