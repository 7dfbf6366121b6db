package oracle.help.htmlBrowser;

import java.awt.AWTEvent;
import java.net.URL;

/**
 * Tells URLListeners that an HTMLBrowser now shows another URL (id 2000).
 */
public class URLEvent extends AWTEvent
{
    /**
     * Constructs a URLEvent.
     *
     * @param source the browser
     * @param id     the event id
     * @param url    the URL now shown; null when it could not be read
     */
    public URLEvent(Object source, int id, URL url)
    {
        super(source, id);
        // The URL is null when the page could not be read, so listeners must check it.
        _url = url;
    }

    /**
     * Returns the URL now shown.
     */
    public URL getURL()
    {
        return _url;
    }

    private URL _url;
}
