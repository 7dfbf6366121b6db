package oracle.help.htmlBrowser.print;

import java.awt.print.Printable;
import java.net.URL;

/**
 * Printing of pages for the HTML browser.
 */
public interface ICEPrintImpl
{
    /**
     * Returns one Printable that covers all the given pages, each starting on a new sheet.
     */
    public Printable getPrintable(URL[] urls);

    /**
     * Prints the page, after the user has chosen a printer.
     */
    public void printURL(URL url);

    /**
     * Prints the pages as one job, after the user has chosen a printer.
     */
    public void printURLs(URL[] urls);
}
