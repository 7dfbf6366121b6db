/*
 * Stand-in for the UI toolkit's AbstractTwoDModel (outside code that can't be had),
 * written from this program's calls: a table of cells addressed by column and row,
 * with listeners.
 */
package oracle.bali.ewt.model;

import java.util.Enumeration;

import oracle.bali.share.event.ListenerManager;

public abstract class AbstractTwoDModel
{
  public abstract int getColumnCount();

  public abstract int getRowCount();

  public abstract Object getData(int column, int row);

  public void addModelListener(TwoDModelListener listener)
  {
    _listeners.addListener(listener);
  }

  protected void fireRowsAdded(int rowStartIndex, int rowCount)
  {
    _fire(ADDED, new TwoDModelEvent(this, rowStartIndex, rowCount));
  }

  protected void fireRowsRemoved(int rowStartIndex, int rowCount)
  {
    _fire(REMOVED, new TwoDModelEvent(this, rowStartIndex, rowCount));
  }

  protected void fireCellsChanged(int rowStartIndex, int rowCount)
  {
    _fire(CHANGED, new TwoDModelEvent(this, rowStartIndex, rowCount));
  }

  private void _fire(int kind, TwoDModelEvent event)
  {
    Enumeration listeners = _listeners.getListeners();
    while (listeners.hasMoreElements())
    {
      TwoDModelListener l = (TwoDModelListener)listeners.nextElement();
      if (kind == ADDED)
        l.rowsAdded(event);
      else if (kind == REMOVED)
        l.rowsRemoved(event);
      else
        l.cellsChanged(event);
    }
  }

  private static final int ADDED = 0;
  private static final int REMOVED = 1;
  private static final int CHANGED = 2;

  private ListenerManager _listeners = new ListenerManager();
}
