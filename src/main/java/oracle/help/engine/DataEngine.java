package oracle.help.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;

import oracle.help.common.View;
import oracle.help.common.util.LocaleUtils;

/**
 * A DataEngine reads one kind of help data file (a map, a table of
 * contents, an index, ...) into the object its users work with. Engines
 * are created by class name, so each needs a public no-argument
 * constructor.
 */
public abstract class DataEngine
{
    /**
     * Builds the data object, first keeping the engine parameters of the
     * section that names this engine in <code>engineParams</code>.
     *
     * @param view the view the data is for, or null
     * @param basePath the directory of the data, or null
     * @param url the data file
     * @param encoding the encoding of the file, or null for the default
     * @param engineParams the engine parameters, or null
     */
    public Object createDataObject(View view,
                                   String basePath,
                                   URL url,
                                   String encoding,
                                   String engineParams) throws IOException
    {
        // Stored before delegating so the subclass can read engineParams; the field keeps the
        // value of the latest call on this engine, including null.
        this.engineParams = engineParams;
        return createDataObject(view, basePath, url, encoding);
    }

    /**
     * Builds the data object from the data file.
     *
     * @param view the view the data is for, or null
     * @param basePath the directory of the data, or null
     * @param url the data file
     * @param encoding the encoding of the file, or null for the default
     */
    public abstract Object createDataObject(View view,
                                            String basePath,
                                            URL url,
                                            String encoding) throws IOException;

    /**
     * Opens the URL for reading in the given encoding.
     */
    protected BufferedReader _getBufferedReader(URL url, String encoding)
        throws IOException
    {
        // The caller owns the reader; closing it also closes the URL stream.
        return new BufferedReader(
            LocaleUtils.createInputStreamReader(url.openStream(), encoding));
    }

    /**
     * The engine parameters given with the data, or null.
     */
    protected String engineParams = null;
}
