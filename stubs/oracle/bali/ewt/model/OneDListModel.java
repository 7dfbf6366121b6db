/*
 * Stand-in for the UI toolkit's OneDListModel (outside code that can't be had),
 * written from this program's calls: shows a OneDModel in a Swing JList.
 */
package oracle.bali.ewt.model;

import javax.swing.AbstractListModel;

public class OneDListModel extends AbstractListModel implements OneDModelListener
{
  public OneDListModel(OneDModel model)
  {
    _model = model;
    _model.addModelListener(this);
  }

  public int getSize()
  {
    return _model.getItemCount();
  }

  public Object getElementAt(int index)
  {
    return _model.getData(index);
  }

  public void itemsAdded(OneDModelEvent event)
  {
    _fireWholeListChanged();
  }

  public void itemsRemoved(OneDModelEvent event)
  {
    _fireWholeListChanged();
  }

  /**
   * The list reads the model live, so any change is announced for the whole list.
   */
  private void _fireWholeListChanged()
  {
    fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
  }

  private OneDModel _model;
}
