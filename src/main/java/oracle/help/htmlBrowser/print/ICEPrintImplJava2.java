/*
 * Prints HTML pages with the Java 2 print API. printURLs wraps the URLs in a PagePrinter and hands
 * it to a PrinterJob, which prints only if the user confirms the print dialog. On its first print
 * call, the PagePrinter loads every page into a JEditorPane, lays it out at the imageable width
 * and cuts it into Sheets, one per printed page. Later calls print the Sheet at the requested
 * index. The charset comes from the named viewport's pilot when that pilot is a ThePilot, and
 * print failures are shown in an error dialog over the frame.
 */
package oracle.help.htmlBrowser.print;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.html.HTMLDocument;

import ice.pilots.html4.ThePilot;
import ice.storm.Pilot;
import ice.storm.StormBase;
import ice.storm.Viewport;

/**
 * Prints pages through the Java 2 printing API (java.awt.print). The pages are laid
 * out again at the width of the paper, read with the charset of the browser's page.
 */
public class ICEPrintImplJava2 implements ICEPrintImpl
{
    /**
     * @param storm        the browser's renderer
     * @param viewportName the viewport whose charset the pages are read with
     * @param frame        the parent of printing error messages
     */
    public ICEPrintImplJava2(StormBase storm, String viewportName, Frame frame)
    {
        _storm = storm;
        _viewportName = viewportName;
        _frame = frame;
    }

    public Printable getPrintable(URL[] urls)
    {
        return new PagePrinter(urls, _getEncoding());
    }

    public void printURL(URL url)
    {
        printURLs(new URL[] { url });
    }

    public void printURLs(URL[] urls)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(getPrintable(urls));
        try
        {
            // printDialog returns false when the user cancels, and then nothing is printed. A
            // PrinterException thrown while loading a page also lands here, so its message, which
            // names the URL, is what the user sees.
            if (job.printDialog())
                job.print();
        }
        catch (PrinterException e)
        {
            JOptionPane.showMessageDialog(_frame, e.getMessage(), null,
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    private String _getEncoding()
    {
        // The encoding is null when the viewport is not found, has no pilot, or its pilot is not a
        // ThePilot; _load then sets no charset.
        Viewport viewport = _storm.findViewportByName(_viewportName);
        Pilot pilot = (viewport != null) ? viewport.getPilot() : null;
        return (pilot instanceof ThePilot) ? ((ThePilot)pilot).getEncoding() : null;
    }

    /**
     * Lays the pages out for the page format of the first call and prints one
     * sheet per call, breaking sheets between lines of text.
     */
    private static class PagePrinter implements Printable
    {
        PagePrinter(URL[] urls, String encoding)
        {
            _urls = urls;
            _encoding = encoding;
        }

        public int print(Graphics g, PageFormat format, int pageIndex)
          throws PrinterException
        {
            // Layout happens once, with the format of the first call, and later calls reuse those
            // sheets even if the format differs. An index past the last sheet returns
            // NO_SUCH_PAGE, which ends the job.
            if (_sheets == null)
                _layOut((int)format.getImageableWidth(), (int)format.getImageableHeight());
            if (pageIndex >= _sheets.size())
                return NO_SUCH_PAGE;

            Sheet sheet = (Sheet)_sheets.get(pageIndex);
            // Works on a copy so the translate and clip do not affect the caller's graphics.
            Graphics2D g2 = (Graphics2D)g.create();
            // Shifts the pane so sheet.top lands at the top of the imageable area. For example,
            // top 648 with imageable Y 72 translates by -576. The clip then keeps the next sheet's
            // content off this page.
            g2.translate(format.getImageableX(), format.getImageableY() - sheet.top);
            g2.clipRect(0, sheet.top, sheet.pane.getWidth(), sheet.bottom - sheet.top);
            sheet.pane.print(g2);
            g2.dispose();
            return PAGE_EXISTS;
        }

        private void _layOut(int width, int height) throws PrinterException
        {
            _sheets = new ArrayList();
            for (int i = 0; i < _urls.length; i++)
            {
                JEditorPane pane = _load(_urls[i]);
                // A very tall trial size lets the preferred height reflect the text wrapped at the
                // paper width. The pane is then resized to exactly that height so all of it can
                // paint.
                pane.setSize(width, Short.MAX_VALUE);
                int length = pane.getPreferredSize().height;
                pane.setSize(width, length);

                // Each pass makes one sheet of at most height pixels. With length 1500 and height
                // 648, the sheets are 0-648, 648-1296 and 1296-1500, unless a line boundary pulls
                // a bottom up.
                for (int top = 0; top < length; )
                {
                    int bottom = Math.min(top + height, length);
                    try
                    {
                        // end the sheet above a line of text that would be cut
                        Rectangle line = pane.modelToView(pane.viewToModel(new Point(0, bottom)));
                        // The bottom moves only to a line that starts strictly below top, so each
                        // sheet keeps a positive height and the loop always advances. The last
                        // sheet, where bottom equals length, is never shortened, and a failed
                        // lookup keeps the full height.
                        if ((bottom < length) && (line != null) &&
                            (line.y > top) && (line.y < bottom))
                            bottom = line.y;
                    }
                    catch (Exception e)
                    {
                    }
                    _sheets.add(new Sheet(pane, top, bottom));
                    top = bottom;
                }
            }
        }

        private JEditorPane _load(URL url) throws PrinterException
        {
            JEditorPane pane = new JEditorPane();
            pane.setContentType("text/html");
            if (_encoding != null)
                pane.putClientProperty("charset", _encoding);
            HTMLDocument doc = (HTMLDocument)pane.getDocument();
            // Setting the base lets relative links and images in the page resolve against the
            // page's URL.
            doc.setBase(url);
            try
            {
                InputStream in = url.openStream();
                try
                {
                    pane.read(in, doc);
                }
                finally
                {
                    in.close();
                }
            }
            catch (Exception e)
            {
                // Any read failure aborts the whole layout as a PrinterException that names the
                // URL.
                throw new PrinterException(url + ": " + e.getMessage());
            }
            return pane;
        }

        private URL[] _urls;
        private String _encoding;
        private ArrayList _sheets;
    }

    /**
     * The part of a laid-out page printed on one sheet.
     */
    private static class Sheet
    {
        Sheet(JEditorPane pane, int top, int bottom)
        {
            this.pane = pane;
            this.top = top;
            this.bottom = bottom;
        }

        JEditorPane pane;
        /**
         * top and bottom bound the band of the pane, in its own pixels, that this sheet prints.
         */
        int top;
        int bottom;
    }

    private StormBase _storm;
    private String _viewportName;
    private Frame _frame;
}
