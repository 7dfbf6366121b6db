/*
 * Stand-in for the UI toolkit's DTreeItemEvent (outside code that can't be had), written
 * from this program's calls: something happened to an item of a DTree.
 */
package oracle.bali.ewt.dTree;

import java.awt.AWTEvent;

public class DTreeItemEvent extends AWTEvent
{
  public DTreeItemEvent(Object source, int id, DTreeItem item)
  {
    super(source, id);
    _item = item;
  }

  public DTreeItem getItem()
  {
    return _item;
  }

  /** The id of an activation. */
  public static final int ITEM_ACTIVATE = 2004;

  private DTreeItem _item;
}
