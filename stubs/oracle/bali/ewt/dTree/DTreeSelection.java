/*
 * Stand-in for the UI toolkit's DTreeSelection (outside code that can't be had), written
 * from this program's calls: the selected items of a DTree.
 */
package oracle.bali.ewt.dTree;

public class DTreeSelection
{
  /**
   * Creates an empty selection.
   */
  public DTreeSelection()
  {
    this(new DTreeItem[0]);
  }

  DTreeSelection(DTreeItem[] items)
  {
    _items = items;
  }

  public int getCount()
  {
    return _items.length;
  }

  /**
   * Returns the first selected item, or null when the selection is empty.
   */
  public DTreeItem getFirstItem()
  {
    return (_items.length == 0) ? null : _items[0];
  }

  DTreeItem[] getItems()
  {
    return _items;
  }

  private DTreeItem[] _items;
}
