/*
 * Stand-in for the UI toolkit's OneDModel (outside code that can't be had),
 * written from this program's calls: a list of data items with listeners.
 */
package oracle.bali.ewt.model;

public interface OneDModel
{
  public int getItemCount();

  public Object getData(int index);

  public void addModelListener(OneDModelListener listener);
}
