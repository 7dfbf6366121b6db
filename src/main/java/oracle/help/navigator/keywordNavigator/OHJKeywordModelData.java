package oracle.help.navigator.keywordNavigator;

import java.util.Enumeration;

import oracle.bali.ewt.model.OneDModel;
import oracle.bali.ewt.model.OneDModelEvent;
import oracle.bali.ewt.model.OneDModelListener;
import oracle.bali.share.event.ListenerManager;
import oracle.help.common.View;
import oracle.help.common.navigator.keywordNavigator.KeywordModel;
import oracle.help.common.navigator.keywordNavigator.KeywordModelData;

/**
 * Class <code>OHJKeywordModelData</code> implements a model for data
 * in a <code>KeywordNavigator</code>.
 */
public class
    OHJKeywordModelData
    implements KeywordModelData, OneDModel
{
  public OHJKeywordModelData()
  {
    _currentEvent = null;
  }

  /**
   * Sets the keywordModel
   * @param keywordModel
   */
  public void setKeywordModel(KeywordModel keywordModel)
  {
      // Must be set before any count or data request, which all go through this model.
      _keywordModel = keywordModel;
  }
  /**
   * Part of the <code>OneDModel</code> interface.  Generic data editing
   * is not supported, so this does nothing.
   *
   * @see OneDModel#setData
   */
  public void setData(int itemIndex,
                      Object data)
  {
  }

  /**
   * Part of the <code>OneDModel</code> interface.
   *
   * @see OneDModel#addModelListener
   */
  public void addModelListener(OneDModelListener listener)
  {
    _listeners.addListener(listener);
  }

  /**
   * Part of the <code>OneDModel</code> interface.
   *
   * @see OneDModel#removeModelListener
   */
  public void removeModelListener(OneDModelListener listener)
  {
    _listeners.removeListener(listener);
  }

  /**
   * Part of the <code>OneDModel</code> interface.  This implementation
   * simply passes the request on to the containing <code>KeywordModel</code>.
   *
   * @see OneDModel#getItemCount
   */
  public int getItemCount()
  {
    return _keywordModel.getItemCount();
  }

  /**
   * Part of the <code>OneDModel</code> interface.  This implementation
   * simply passes the request on to the containing <code>KeywordModel</code>.
   *
   * @see OneDModel#getData
   */
  public Object getData(int itemIndex)
  {
    return _keywordModel.getData(itemIndex);
  }

  /**
   * Part of KeywordModelData interface -- pass the call
   * to the keywordModel
   * @param views An array of <code>View</code> objects
   * @param postEvent passed on to the keyword model's merge
   */
  public void scheduleKeywordMerge(View[] views, boolean postEvent)
  {
      // The merge itself is done by the keyword model, and postEvent is passed on unchanged.
      _keywordModel.mergeKeywordIndices(views, postEvent);
  }

  /**
   * Handles a DataEvent
   * @param requestedIndex
   */
  public void handleDataEvent(int requestedIndex)
  {
    // Id 2002 is not 2001, so this event reaches listeners as a removal when fired.
    OneDModelEvent event = new OneDModelEvent(this,
                                              2002,
                                              requestedIndex,
                                              1);
    _handleDataEvent(event);
  }

  /**
   * Collapses adjacent events of the same type into one event before
   * they are handed to the listeners.
   * @param event
   */
  private void _handleDataEvent(OneDModelEvent event)
  {
    // Only one event is held at a time; it is fired when a later one cannot be merged or when
    // fireCurrentDataEvent is called.
    boolean collapsed = false;
    if (event != null)
    {
      if (_currentEvent != null)
      {
        // We've got 2 events; try to collapse them into 1
        if (_currentEvent.getID() == event.getID())
        {
          int currentStartIndex = _currentEvent.getStartIndex();
          int currentCount = _currentEvent.getItemCount();
          int newStartIndex = event.getStartIndex();
          int newCount = event.getItemCount();
          // Current 5 and count 3 followed by start 8 and count 2 becomes start 5 and count 5.
          if (newStartIndex == (currentStartIndex + currentCount))
          {
            // newEvent follows the current one; merge them
            collapsed = true;
            _currentEvent = new OneDModelEvent(this,
                                               _currentEvent.getID(),
                                               currentStartIndex,
                                               currentCount + newCount);
          }
          else if (currentStartIndex == (newStartIndex + newCount))
          {
            // newEvent precedes the current one; merge them
            collapsed = true;
            _currentEvent = new OneDModelEvent(this,
                                               _currentEvent.getID(),
                                               newStartIndex,
                                               newCount + currentCount);
          }
        }

        if (!collapsed)
        {
          // We can't collapse the current event with the new one, so hand the
          // current one off to the listeners and delay the new one.
          fireCurrentDataEvent();
          // The event that could not be merged is now held back in turn.
          _currentEvent = event;
        }
      }
      else
      {
        // Current event doesn't exist; delay delivery of the new one
        // until we (hopefully) get another event to collapse it with.
        _currentEvent = event;
      }
    }
  }

  /**
   * Fires the pending data event to the listeners
   */
  public void fireCurrentDataEvent()
    {
    // The held event is cleared after firing, so it is delivered only once.
    if (_currentEvent != null)
    {
      Enumeration listeners = _listeners.getListeners();
      if (listeners != null)
      {
        while (listeners.hasMoreElements())
        {
          OneDModelListener l = (OneDModelListener)
            listeners.nextElement();
          int id = _currentEvent.getID();
          // Id 2001 means items added; any other id is delivered as a removal.
          if (id == 2001)
          {
            l.itemsAdded(_currentEvent);
          }
          else
          {
            l.itemsRemoved(_currentEvent);
          }
        }
      }
      _currentEvent = null;
    }
  }
  /** Current event */
  private OneDModelEvent _currentEvent;

  /** Listener manager */
  private ListenerManager _listeners = new ListenerManager();

  /** Keyword data model */
  private KeywordModel _keywordModel;
}
