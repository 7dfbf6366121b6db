package oracle.help.htmlBrowser;

import java.awt.AWTEvent;
import java.awt.Point;

/**
 * Tells ProtocolListeners that a link of one of the help protocols was followed in
 * an HTMLBrowser. The event id is the link type: 2000 associative link ("alink:"),
 * 2001 popup ("popup:"), 2002 topic ID ("topicid:").
 */
public class ProtocolEvent extends AWTEvent
{
    /**
     * Constructs a ProtocolEvent.
     *
     * @param source the sender
     * @param id     the link type
     * @param url    the link's value: what follows the protocol name
     * @param point  where the link was followed, if known; not kept
     */
    public ProtocolEvent(Object source, int id, String url, Point point)
    {
        super(source, id);
        // The point is not kept, so listeners cannot learn where the link was followed. The value
        // is stored as given: for "topicid:intro" it is "intro".
        _linkID = url;
    }

    /**
     * Returns the link type, the event id.
     */
    public int getLinkType()
    {
        // For example 2001 means a "popup:" link.
        return getID();
    }

    /**
     * Returns the link's value: a link ID, a topic ID or a URL.
     */
    public String getLinkID()
    {
        return _linkID;
    }

    private String _linkID;
}
