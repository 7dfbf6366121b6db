/*
 * Stand-in for the UI toolkit's PrinterUtils (outside code that can't be had), written
 * from this program's calls: prints a component through the JDK's PrinterJob.
 */
package oracle.bali.ewt.print;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrinterUtils
{
  private PrinterUtils()
  {
  }

  /**
   * Asks the user for a printer and prints the component's whole rendering at its
   * current size (not only the part a scroll pane shows), scaled by <code>scaleX</code> and <code>scaleY</code> and cut into
   * as many pages as it needs.
   *
   * @param component  the component to print
   * @param header     not printed
   * @param landscape  whether to print across the long side of the paper
   * @param parent     the frame the print dialog belongs to
   * @param title      the name of the print job
   * @param footer     not printed
   * @param pageFormat not used
   * @param options    not used
   * @param scaleX     horizontal scale
   * @param scaleY     vertical scale
   * @param fitX       not used
   * @param fitY       not used
   */
  public static void print(Component component, Object header, boolean landscape,
                           Frame parent, String title, Object footer,
                           Object pageFormat, Object options,
                           double scaleX, double scaleY, double fitX, double fitY)
    throws PrinterException
  {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setJobName(title);
    PageFormat format = job.defaultPage();
    if (landscape)
      format.setOrientation(PageFormat.LANDSCAPE);
    job.setPrintable(new ComponentPrintable(component, scaleX, scaleY), format);
    if (job.printDialog())
      job.print();
  }

  /**
   * Pages of a component's rendering, top to bottom.
   */
  static class ComponentPrintable implements Printable
  {
    ComponentPrintable(Component component, double scaleX, double scaleY)
    {
      _component = component;
      _scaleX = scaleX;
      _scaleY = scaleY;
    }

    public int print(Graphics g, PageFormat format, int pageIndex)
    {
      double pageHeight = format.getImageableHeight() / _scaleY;
      int height = _component.getHeight();
      if (pageIndex * pageHeight >= Math.max(height, 1))
        return NO_SUCH_PAGE;

      Graphics2D g2 = (Graphics2D)g;
      g2.translate(format.getImageableX(), format.getImageableY());
      g2.scale(_scaleX, _scaleY);
      g2.translate(0, -pageIndex * pageHeight);
      g2.clipRect(0, (int)(pageIndex * pageHeight),
                  (int)(format.getImageableWidth() / _scaleX), (int)Math.ceil(pageHeight));
      _component.printAll(g2);
      return PAGE_EXISTS;
    }

    private Component _component;
    private double _scaleX;
    private double _scaleY;
  }
}
