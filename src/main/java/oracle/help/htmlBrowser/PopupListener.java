package oracle.help.htmlBrowser;

import java.util.EventListener;

/**
 * Listens for the popup requests of an HTMLBrowser.
 */
public interface PopupListener extends EventListener
{
    /**
     * Called for each popup request; the event carries only its source and id.
     */
    public void showPopup(PopupEvent e);
}
