package oracle.help.navigator.tocNavigator;

import java.util.Enumeration;

import oracle.bali.ewt.model.OneDModel;
import oracle.bali.ewt.model.OneDModelEvent;
import oracle.bali.ewt.model.OneDModelListener;
import oracle.bali.share.event.ListenerManager;
import oracle.help.common.View;
import oracle.help.common.navigator.tocNavigator.RootItemCommonModel;

/**
 * The top-level nodes of the contents tree as a <code>OneDModel</code>: the
 * <code>RootItemCommonModel</code> of the TOC views, telling its listeners of the top
 * level nodes added and removed as views come and go.
 */
public class RootItemModel extends RootItemCommonModel implements OneDModel
{
  /**
   * @param initialViews the TOC views to show first, or null
   */
  public RootItemModel(View[] initialViews)
  {
    super(initialViews);
  }

  public void addModelListener(OneDModelListener listener)
  {
    // Created on first use instead of in a field initializer, which would run only after the base
    // constructor had already fired events.
    if (_listeners == null)
      _listeners = new ListenerManager();
    _listeners.addListener(listener);
  }

  protected void fireModelEventAdd(int index)
  {
    // Each event covers a single node at the given index.
    _fireModelEvent(new OneDModelEvent(this, ITEMS_ADDED, index, 1));
  }

  protected void fireModelEventRemove(int index)
  {
    _fireModelEvent(new OneDModelEvent(this, ITEMS_REMOVED, index, 1));
  }

  private void _fireModelEvent(OneDModelEvent event)
  {
    // The base constructor merges nodes, and so fires, before this class has listeners.
    if (_listeners == null)
      return;

    Enumeration listeners = _listeners.getListeners();
    while (listeners.hasMoreElements())
    {
      OneDModelListener l = (OneDModelListener)listeners.nextElement();
      // Any event that is not an add is delivered as a removal.
      if (event.getID() == ITEMS_ADDED)
        l.itemsAdded(event);
      else
        l.itemsRemoved(event);
    }
  }

  private static final int ITEMS_ADDED = 2001;
  private static final int ITEMS_REMOVED = 2002;

  private ListenerManager _listeners;
}
