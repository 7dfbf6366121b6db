/*
 * Stand-in for the UI toolkit's TwoDModelAdapter (outside code that can't be had),
 * written from this program's calls: a TwoDModelListener that ignores everything.
 */
package oracle.bali.ewt.model;

public class TwoDModelAdapter implements TwoDModelListener
{
  public void rowsAdded(TwoDModelEvent event)
  {
  }

  public void rowsRemoved(TwoDModelEvent event)
  {
  }

  public void cellsChanged(TwoDModelEvent event)
  {
  }
}
