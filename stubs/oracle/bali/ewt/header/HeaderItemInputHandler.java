/*
 * Stand-in for the UI toolkit's HeaderItemInputHandler (outside code that can't be had),
 * written from this program's calls: mouse input on a column header item.
 */
package oracle.bali.ewt.header;

import java.awt.event.MouseEvent;

public interface HeaderItemInputHandler
{
  public void mouseClicked(MouseEvent e, Header header, int itemIndex);

  public void mousePressed(MouseEvent e, Header header, int itemIndex);

  public void mouseReleased(MouseEvent e, Header header, int itemIndex);

  public void mouseEntered(MouseEvent e, Header header, int itemIndex);

  public void mouseExited(MouseEvent e, Header header, int itemIndex);

  public void mouseMoved(MouseEvent e, Header header, int itemIndex);

  public void mouseDragged(MouseEvent e, Header header, int itemIndex);
}
