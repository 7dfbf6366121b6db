/*
 * Adds the EXTERNAL event id to ProtocolEvent; DeferringStormBase fires it for external: locations
 * and locations ending in .pdf.
 */
package oracle.help.viewer;

import java.awt.Point;

import oracle.help.htmlBrowser.ProtocolEvent;

//--------------------------------------------------------
//
// ViewerProtocolEvent
//
//--------------------------------------------------------
//
// Simple event.
//
public class ViewerProtocolEvent extends ProtocolEvent
{
    //
    // Event ids...EXTERNAL
    //
    public final static int EXTERNAL = 2003;

    /**
    * Constructs an ProtocolEvent object.
    */
    public ViewerProtocolEvent(Object source, int id, String url, Point point)
    {
        super(source, id, url, point);
    }
}
