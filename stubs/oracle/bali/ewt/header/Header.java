/*
 * Stand-in for the UI toolkit's Header (outside code that can't be had), written from
 * this program's calls: the column header of a SpreadTable, on Swing's JTableHeader.
 */
package oracle.bali.ewt.header;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class Header extends JTableHeader implements MouseInputListener
{
  public Header(TableColumnModel columnModel)
  {
    super(columnModel);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public void setCanMoveItems(boolean canMove)
  {
    setReorderingAllowed(canMove);
  }

  /**
   * Header items of this table are never selected, which is what the one manager the
   * program passes asks for.
   */
  public void setHeaderSelectionManager(GeneralHeaderSelectionManager manager)
  {
  }

  /**
   * Mouse input on a header item goes to the handler with the item's model column.
   */
  public void setItemInputHandler(HeaderItemInputHandler handler)
  {
    _handler = handler;
  }

  public void mouseClicked(MouseEvent e)
  {
    if (_handler != null)
      _handler.mouseClicked(e, this, _itemAt(e));
  }

  public void mousePressed(MouseEvent e)
  {
    if (_handler != null)
      _handler.mousePressed(e, this, _itemAt(e));
  }

  public void mouseReleased(MouseEvent e)
  {
    if (_handler != null)
      _handler.mouseReleased(e, this, _itemAt(e));
  }

  public void mouseEntered(MouseEvent e)
  {
    if (_handler != null)
      _handler.mouseEntered(e, this, _itemAt(e));
  }

  public void mouseExited(MouseEvent e)
  {
    if (_handler != null)
      _handler.mouseExited(e, this, _itemAt(e));
  }

  public void mouseMoved(MouseEvent e)
  {
    if (_handler != null)
      _handler.mouseMoved(e, this, _itemAt(e));
  }

  public void mouseDragged(MouseEvent e)
  {
    if (_handler != null)
      _handler.mouseDragged(e, this, _itemAt(e));
  }

  /**
   * The model column under the mouse, or -1.
   */
  private int _itemAt(MouseEvent e)
  {
    int viewColumn = columnAtPoint(e.getPoint());
    return (viewColumn < 0) ? -1 : getColumnModel().getColumn(viewColumn).getModelIndex();
  }

  private HeaderItemInputHandler _handler;
}
