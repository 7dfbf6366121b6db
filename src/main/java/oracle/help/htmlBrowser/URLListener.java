package oracle.help.htmlBrowser;

import java.util.EventListener;

/**
 * Listens for the URL changes of an HTMLBrowser.
 */
public interface URLListener extends EventListener
{
    /**
     * Called when the browser shows another URL.
     */
    public void urlChanged(URLEvent e);
}
