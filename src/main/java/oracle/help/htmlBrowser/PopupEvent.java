package oracle.help.htmlBrowser;

import java.awt.AWTEvent;

/**
 * Asks PopupListeners to show a popup for an HTMLBrowser.
 */
public class PopupEvent extends AWTEvent
{
    /**
     * Constructs a PopupEvent.
     */
    public PopupEvent(Object source, int id)
    {
        // The id is kept unchanged and is read back with getID.
        super(source, id);
    }
}
