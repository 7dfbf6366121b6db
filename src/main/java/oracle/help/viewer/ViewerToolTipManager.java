package oracle.help.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import ice.pilots.html4.ThePilot;

import oracle.help.htmlBrowser.HTMLBrowser;

/**
 * Gives the links of the page shown in a browser tool tips: the link's title, or
 * else its address, resolved against the browser's page.
 */
public class ViewerToolTipManager extends MouseMotionAdapter
{
    /**
     * @param browser the browser whose page the tool tips are for
     */
    public ViewerToolTipManager(HTMLBrowser browser)
    {
        _browser = browser;
    }

    /**
     * Follows the mouse over the pilot's page.
     */
    public void registerToolTipListeners(ThePilot pilot)
    {
        pilot.addMouseMotionListener(this);
    }

    public void mouseMoved(MouseEvent e)
    {
        // Only JEditorPanes may carry this listener; any other component throws
        // ClassCastException.
        JEditorPane pane = (JEditorPane)e.getComponent();
        Document doc = pane.getDocument();
        String tip = null;
        // viewToModel returns -1 when the point maps to no position in the text.
        int pos = pane.viewToModel(e.getPoint());
        if ((pos >= 0) && (doc instanceof HTMLDocument))
        {
            // In an HTMLDocument a link's attributes sit as an AttributeSet under HTML.Tag.A on
            // the character element.
            AttributeSet link = (AttributeSet)((HTMLDocument)doc).getCharacterElement(pos).
                                  getAttributes().getAttribute(HTML.Tag.A);
            if (link != null)
            {
                // A title wins over the address; with neither, tip stays null.
                tip = (String)link.getAttribute(HTML.Attribute.TITLE);
                String href = (String)link.getAttribute(HTML.Attribute.HREF);
                if ((tip == null) && (href != null))
                {
                    try
                    {
                        tip = new URL(_browser.getURL(), href).toExternalForm();
                    }
                    catch (Exception ex)
                    {
                        // a help protocol such as "alink:" is shown as written
                        tip = href;
                    }
                }
            }
        }
        // null removes the tool tip once the mouse is off a link.
        pane.setToolTipText(tip);
    }

    private HTMLBrowser _browser;
}
