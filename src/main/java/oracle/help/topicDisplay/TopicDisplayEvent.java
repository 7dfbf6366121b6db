package oracle.help.topicDisplay;

import java.awt.AWTEvent;
import java.net.URL;

import oracle.help.common.WindowType;

/**
 * Tells TopicDisplayListeners what changed in a TopicDisplay. The id is 2000; the
 * change type is 0 when another URL is displayed and 1 when the URL displayed has
 * a window type.
 */
public class TopicDisplayEvent extends AWTEvent
{
    /**
     * @param source     the display
     * @param id         the event id
     * @param changeType 0: another URL; 1: the window type
     * @param url        the URL displayed
     * @param windowType the window type of that URL, for change type 1
     */
    public TopicDisplayEvent(Object source, int id, int changeType, URL url,
                             WindowType windowType)
    {
        // AWTEvent keeps the id; display events use 2000 as the class comment says.
        super(source, id);
        _changeType = changeType;
        _url = url;
        _windowType = windowType;
    }

    public int getChangeType()
    {
        return _changeType;
    }

    public URL getURL()
    {
        return _url;
    }

    /**
     * The window type, or null when the URL's window type name matches none.
     */
    public WindowType getWindowType()
    {
        return _windowType;
    }

    /**
     * 0 or 1 as the class comment gives; other values are not checked here.
     */
    private int _changeType;
    private URL _url;
    /**
     * Meant for change type 1; may be null.
     */
    private WindowType _windowType;
}
