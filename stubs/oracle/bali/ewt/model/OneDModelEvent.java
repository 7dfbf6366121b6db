/*
 * Stand-in for the UI toolkit's OneDModelEvent (outside code that can't be had),
 * written from this program's calls: a change to a range of items of a OneDModel.
 */
package oracle.bali.ewt.model;

import java.awt.AWTEvent;

public class OneDModelEvent extends AWTEvent
{
  public OneDModelEvent(Object source, int id, int startIndex, int itemCount)
  {
    super(source, id);
    _startIndex = startIndex;
    _itemCount = itemCount;
  }

  public int getStartIndex()
  {
    return _startIndex;
  }

  public int getItemCount()
  {
    return _itemCount;
  }

  private int _startIndex;
  private int _itemCount;
}
