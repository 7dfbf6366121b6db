/*
 * Declares what an HTML display component offers to the help system: showing and reloading a URL,
 * printing one or several pages, running a find dialog, setting charset, locale and default
 * colors, and registering listeners for URL, popup and protocol events.
 */
package oracle.help.htmlBrowser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.Printable;
import java.net.URL;
import java.util.Locale;

import javax.swing.JPanel;

public interface HTMLBrowser
{


    /**
     * Sets the page to be displayed.
     */
    public void setURL(URL url);

    /**
     * @param url the desired url
     * @param postFindDialog if true, bring up new search dialog
     */
    public void setURL(URL url, boolean postFindDialog);

    public void reloadURL();

    /**
     * Returns an AWT Printable covering the given pages, which a caller can hand to a printer job.
     */
    public Printable getPrintable(URL[] urls);

    public URL getURL();

    public JPanel getHTMLContainer();

    public Dimension getCurrentRenderedSize();

    public boolean isPrintingSupported();

    public void printURL(URL url);


    public void printURLs(URL[] urls);

    /**
     * Each add method here has a matching remove method taking the same listener type.
     */
    public void addURLListener(URLListener l);

    public void removeURLListener(URLListener l);

        public void addPopupListener(PopupListener l);
        public void removePopupListener(PopupListener l);

    public void runFindDialog();


    public String getCharset();

    public void setCharset(String charset);


    public Locale getLocale();

    public void setLocale(Locale locale);


    public void setDefaultBackground(Color color);


    public void setDefaultTextForeground(Color color);


    public void setDefaultLinkForeground(Color color);



    public void addProtocolListener(ProtocolListener l);


    public void removeProtocolListener(ProtocolListener l);


    public void dispose();


}
