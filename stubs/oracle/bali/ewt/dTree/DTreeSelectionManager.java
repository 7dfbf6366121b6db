/*
 * Stand-in for the UI toolkit's selection manager of a DTree (outside code that can't be
 * had), written from this program's calls.
 */
package oracle.bali.ewt.dTree;

public class DTreeSelectionManager
{
  DTreeSelectionManager(DTree tree)
  {
    _tree = tree;
  }

  /**
   * Makes the item the tree's only selected item.
   */
  public void selectItem(DTreeItem item)
  {
    _tree.setSelectionPath(item.getTreePath());
  }

  private DTree _tree;
}
