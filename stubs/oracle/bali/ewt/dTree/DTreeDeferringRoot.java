/*
 * Stand-in for the UI toolkit's DTreeDeferringRoot (outside code that can't be had),
 * written from this program's calls: the root of a DTree whose top-level items are made
 * by a factory from the data of a OneDModel, and follow the model as it changes.
 */
package oracle.bali.ewt.dTree;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;

import oracle.bali.ewt.model.OneDModel;
import oracle.bali.ewt.model.OneDModelEvent;
import oracle.bali.ewt.model.OneDModelListener;

public class DTreeDeferringRoot extends DTreeItem implements OneDModelListener
{
  /**
   * @param label   the root's text; not shown, as a DTree does not show its root
   * @param icon    the root's icon; not shown either
   * @param model   the data of the top-level items
   * @param factory makes the top-level items
   */
  public DTreeDeferringRoot(String label, Icon icon, OneDModel model,
                            DTreeItemFactory factory)
  {
    super(null);
    _model = model;
    _factory = factory;
    _items = new ArrayList();
    for (int i = 0; i < model.getItemCount(); i++)
      _items.add(factory.createItem(this, model.getData(i)));
    model.addModelListener(this);
  }

  public int getItemCount()
  {
    return _items.size();
  }

  public DTreeItem getItem(int index)
  {
    return (DTreeItem)_items.get(index);
  }

  /**
   * The root can always take items, even while it has none.
   */
  public boolean getAllowsChildren()
  {
    return true;
  }

  public void itemsAdded(OneDModelEvent event)
  {
    int[] indices = new int[event.getItemCount()];
    for (int i = 0; i < indices.length; i++)
    {
      indices[i] = event.getStartIndex() + i;
      _items.add(indices[i], _factory.createItem(this, _model.getData(indices[i])));
    }
    if (getTree() != null)
      ((DefaultTreeModel)getTree().getModel()).nodesWereInserted(this, indices);
  }

  public void itemsRemoved(OneDModelEvent event)
  {
    int[] indices = new int[event.getItemCount()];
    Object[] removed = new Object[indices.length];
    for (int i = 0; i < indices.length; i++)
    {
      indices[i] = event.getStartIndex() + i;
      removed[i] = _items.remove(event.getStartIndex());
    }
    if (getTree() != null)
      ((DefaultTreeModel)getTree().getModel()).nodesWereRemoved(this, indices, removed);
  }

  private OneDModel _model;
  private DTreeItemFactory _factory;
  private ArrayList _items;
}
