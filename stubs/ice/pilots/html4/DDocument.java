/*
 * Stand-in for the HTML renderer's document (outside code that can't be had),
 * written from this program's calls: a Swing HTML document whose default colours
 * can be set after loading. Colours the page sets itself still win.
 */
package ice.pilots.html4;

import javax.swing.event.DocumentEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class DDocument extends HTMLDocument
{
    public DDocument(StyleSheet styles)
    {
        super(styles);
    }

    /**
     * @param color a CSS colour such as "rgb(255,255,224)"
     */
    public void setBgColor(String color)
    {
        _addRule("body { background-color: " + color + " }");
    }

    public void setFgColor(String color)
    {
        _addRule("body { color: " + color + " }");
    }

    public void setLinkColor(String color)
    {
        _addRule("a { color: " + color + " }");
    }

    private void _addRule(String rule)
    {
        getStyleSheet().addRule(rule);
        // The views keep the attributes they have read; a change over the whole
        // document makes them read them again.
        writeLock();
        try
        {
            DefaultDocumentEvent e = new DefaultDocumentEvent(0, getLength() + 1,
                                                      DocumentEvent.EventType.CHANGE);
            e.end();
            fireChangedUpdate(e);
        }
        finally
        {
            writeUnlock();
        }
    }
}
