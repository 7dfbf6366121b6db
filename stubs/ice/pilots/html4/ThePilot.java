/*
 * Stand-in for the HTML renderer's HTML pilot (outside code that can't be had),
 * written from this program's calls: a read-only Swing editor pane whose HTML
 * documents are DDocuments, loaded before setPage returns.
 */
package ice.pilots.html4;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import ice.storm.Pilot;

public class ThePilot extends JEditorPane implements Pilot
{
    public ThePilot()
    {
        setEditable(false);
        setEditorKitForContentType("text/html", new DocumentKit());
        setContentType("text/html");
    }

    /**
     * Puts the size the whole document needs into dim and returns it.
     */
    public Dimension getDocumentDimension(Dimension dim)
    {
        dim.setSize(getPreferredSize());
        return dim;
    }

    /**
     * The text to search in: the pane itself.
     */
    public JTextComponent getSearch()
    {
        return this;
    }

    /**
     * The charset the current page was read with, or the one asked for; possibly null.
     */
    public String getEncoding()
    {
        return (String)getClientProperty("charset");
    }

    /**
     * The charset to read the next pages with.
     */
    public void setEncoding(String encoding)
    {
        putClientProperty("charset", encoding);
    }

    /**
     * Makes DDocuments that are read synchronously.
     */
    private static class DocumentKit extends HTMLEditorKit
    {
        public Document createDefaultDocument()
        {
            StyleSheet styles = new StyleSheet();
            styles.addStyleSheet(getStyleSheet());
            DDocument doc = new DDocument(styles);
            doc.setParser(getParser());
            doc.setAsynchronousLoadPriority(-1);
            return doc;
        }
    }
}
