/*
 * Stand-in for the UI toolkit's MenuUtils (outside code that can't be had), written
 * from this program's calls.
 */
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class MenuUtils
{
  private MenuUtils()
  {
  }

  /**
   * Shows the popup menu at (x, y), measured from the top left corner of the part of the
   * invoker that is visible (for a component in a scroll pane, from the viewport).
   */
  public static void showPopupMenu(JPopupMenu menu, Component invoker, int x, int y)
  {
    if (invoker instanceof JComponent)
    {
      Rectangle visible = ((JComponent)invoker).getVisibleRect();
      x += visible.x;
      y += visible.y;
    }
    menu.show(invoker, x, y);
  }
}
