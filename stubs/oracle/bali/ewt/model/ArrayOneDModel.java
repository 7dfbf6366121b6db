/*
 * Stand-in for the UI toolkit's ArrayOneDModel (outside code that can't be had),
 * written from this program's calls: a OneDModel over an array.
 */
package oracle.bali.ewt.model;

public class ArrayOneDModel implements OneDModel
{
  public ArrayOneDModel(Object[] data)
  {
    _data = data;
  }

  public int getItemCount()
  {
    return _data.length;
  }

  public Object getData(int index)
  {
    return _data[index];
  }

  /**
   * The array never grows or shrinks, so there is nothing to tell a listener.
   */
  public void addModelListener(OneDModelListener listener)
  {
  }

  private Object[] _data;
}
