package oracle.help.common;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.common.util.Canonicalizer;

/**
 * A <code>Target</code> given by a URL string. A relative string is
 * resolved against the base path of the view it comes from.
 */
public class SimpleURLTarget implements Target
{
    /**
     * @param view the view whose base path resolves a relative URL, or null
     * @param url the URL, absolute or relative to the view's base path
     */
    public SimpleURLTarget(View view, String url)
    {
        try
        {
            // With no view there is no base path to resolve against.
            _url = Canonicalizer.getAbsoluteURL(
                (view != null) ? view.getBasePath() : null, url);
        }
        catch (MalformedURLException e)
        {
            // A malformed URL does not fail construction. The target is kept with a null URL,
            // which getURL returns.
            _url = null;
        }
    }

    public URL getURL()
    {
        return _url;
    }

    private URL _url;
}
