/*
 * Checks the Printable that ViewerICEBrowser returns for a list of URLs by drawing each sheet on a
 * white image. _print asserts that a sheet reported as existing leaves ink and that a missing one
 * leaves the image white. The main test counts sheets until print stops returning PAGE_EXISTS and
 * expects a missing URL to raise PrinterException.
 */
package oracle.help.htmlBrowser.print;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import oracle.help.viewer.ViewerICEBrowser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * No printer here: the browser's Printable draws its sheets on images.
 */
public class ICEPrintImplJava2Test
{
    /**
     * The temporary folder is created before each test and removed after it, together with
     * long.html.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void printsEachPageFromANewSheet() throws Exception
    {
        // The file's 150 paragraphs make it longer than one sheet.
        File longPage = _folder.newFile("long.html");
        FileWriter out = new FileWriter(longPage);
        for (int i = 0; i < 150; i++)
            out.write("<p>Paragraph " + i + "</p>");
        out.close();
        URL intro = ICEPrintImplJava2Test.class.getResource("/sample/html/intro.html");

        // The intro page is listed both before and after the long page, so each URL starts on a
        // fresh sheet.
        Printable printable = new ViewerICEBrowser().getPrintable(
            new URL[] { intro, longPage.toURI().toURL(), intro });
        int sheets = 0;
        // Sheets are counted from index 0 until print first returns something other than
        // PAGE_EXISTS.
        while (_print(printable, sheets) == Printable.PAGE_EXISTS)
            sheets++;
        // the short page takes one sheet each time, the long one several
        assertTrue(sheets > 3);
        assertEquals(Printable.NO_SUCH_PAGE, _print(printable, sheets));

        try
        {
            // The URL resolves to none.html next to intro.html, a page that does not exist, and
            // printing its first sheet must throw.
            _print(new ViewerICEBrowser().getPrintable(new URL[] { new URL(intro, "none.html") }), 0);
            fail("a missing page printed");
        }
        catch (PrinterException expected)
        {
        }
    }

    /**
     * Prints the sheet on a white image; a sheet that exists must show ink.
     */
    private static int _print(Printable printable, int sheet) throws PrinterException
    {
        PageFormat format = new PageFormat();
        // The image takes its size from the page format's width and height, truncated to whole
        // pixels.
        BufferedImage image = new BufferedImage((int)format.getWidth(), (int)format.getHeight(),
                                                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        // The image is filled with white first, so any pixel that is not white afterwards was
        // drawn by print.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        int result = printable.print(g, format, sheet);
        boolean ink = false;
        // Both loops end at the first pixel with ink.
        for (int y = 0; (y < image.getHeight()) && !ink; y++)
            for (int x = 0; (x < image.getWidth()) && !ink; x++)
                ink = (image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
        // The check runs both ways: an existing sheet must show ink, and NO_SUCH_PAGE must leave
        // the image white.
        assertEquals(result == Printable.PAGE_EXISTS, ink);
        return result;
    }
}
