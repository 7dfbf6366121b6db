/*
 * Stand-in for the UI toolkit's WindowUtils (outside code that can't be had),
 * written from this program's calls, on AWT/Swing.
 */
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPopupMenu;

public class WindowUtils
{
  /**
   * Returns the Frame that holds or owns the component: its parents are followed, then the owners
   * of a dialog or window; null if there is none.
   */
  public static Frame parentFrame(Component c)
  {
    while (c != null && !(c instanceof Frame))
    {
      if (c instanceof Window)
        c = ((Window)c).getOwner();
      else if (c instanceof JPopupMenu)
        c = ((JPopupMenu)c).getInvoker();
      else
        c = c.getParent();
    }
    return (Frame)c;
  }

  private WindowUtils()
  {
  }
}
