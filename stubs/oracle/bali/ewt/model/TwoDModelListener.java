/*
 * Stand-in for the UI toolkit's TwoDModelListener (outside code that can't be had),
 * written from this program's calls: told of changes to the rows and cells of a table model.
 */
package oracle.bali.ewt.model;

import java.util.EventListener;

public interface TwoDModelListener extends EventListener
{
  public void rowsAdded(TwoDModelEvent event);

  public void rowsRemoved(TwoDModelEvent event);

  /**
   * Cell values changed; the event's rows are those affected.
   */
  public void cellsChanged(TwoDModelEvent event);
}
