/*
 * Stand-in for the UI toolkit's DTreeItem (outside code that can't be had), written
 * from this program's calls: an item of a DTree. A subclass says how many child items
 * it has and hands each one out, so it may build them only when asked.
 */
package oracle.bali.ewt.dTree;

import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class DTreeItem implements TreeNode
{
  /**
   * @param parent the item this one is a child of, or null for a root
   */
  protected DTreeItem(DTreeItem parent)
  {
    _parent = parent;
  }

  public abstract int getItemCount();

  public abstract DTreeItem getItem(int index);

  /**
   * Expands or collapses the item in its tree.
   */
  public void setExpanded(boolean expanded)
  {
    DTree tree = getTree();
    if (tree != null)
    {
      if (expanded)
        tree.expandPath(getTreePath());
      else
        tree.collapsePath(getTreePath());
    }
  }

  /**
   * Returns the tree showing this item, or null if it is in none.
   */
  public DTree getTree()
  {
    DTreeItem root = this;
    while (root._parent != null)
      root = root._parent;
    return root._tree;
  }

  /**
   * Called with each mouse press or release on the item's row; does nothing here.
   */
  public void processMouseEvent(MouseEvent e)
  {
  }

  TreePath getTreePath()
  {
    return (_parent == null) ? new TreePath(this)
                             : _parent.getTreePath().pathByAddingChild(this);
  }

  void setTree(DTree tree)
  {
    _tree = tree;
  }

  //
  // TreeNode, for Swing's tree
  //

  public TreeNode getChildAt(int childIndex)
  {
    return getItem(childIndex);
  }

  public int getChildCount()
  {
    return getItemCount();
  }

  public TreeNode getParent()
  {
    return _parent;
  }

  public int getIndex(TreeNode node)
  {
    for (int i = 0; i < getItemCount(); i++)
    {
      if (getItem(i) == node)
        return i;
    }
    return -1;
  }

  public boolean getAllowsChildren()
  {
    return getItemCount() > 0;
  }

  public boolean isLeaf()
  {
    return getItemCount() == 0;
  }

  public Enumeration children()
  {
    Vector items = new Vector();
    for (int i = 0; i < getItemCount(); i++)
      items.addElement(getItem(i));
    return items.elements();
  }

  private DTreeItem _parent;
  private DTree _tree;
}
