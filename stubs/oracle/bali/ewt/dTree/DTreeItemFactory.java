/*
 * Stand-in for the UI toolkit's item factory of a DTreeDeferringRoot (outside code that
 * can't be had), written from this program's calls: makes a tree item for a data object.
 */
package oracle.bali.ewt.dTree;

public interface DTreeItemFactory
{
  public DTreeItem createItem(DTreeItem parent, Object data);
}
