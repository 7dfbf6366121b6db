/*
 * Stand-in for the UI toolkit's TwoDModelEvent (outside code that can't be had),
 * written from this program's calls: a change to a range of rows of a table model.
 */
package oracle.bali.ewt.model;

import java.util.EventObject;

public class TwoDModelEvent extends EventObject
{
  public TwoDModelEvent(Object source, int rowStartIndex, int rowCount)
  {
    super(source);
    _rowStartIndex = rowStartIndex;
    _rowCount = rowCount;
  }

  public int getRowStartIndex()
  {
    return _rowStartIndex;
  }

  public int getRowCount()
  {
    return _rowCount;
  }

  private int _rowStartIndex;
  private int _rowCount;
}
