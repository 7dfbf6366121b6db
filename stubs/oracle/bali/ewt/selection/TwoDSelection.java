/*
 * Stand-in for the UI toolkit's TwoDSelection (outside code that can't be had),
 * written from this program's calls: the selected row of a table.
 */
package oracle.bali.ewt.selection;

public class TwoDSelection
{
  public TwoDSelection(int row)
  {
    _row = row;
  }

  /**
   * Returns the selected row, or -1 for none.
   */
  public int getSingleRow()
  {
    return _row;
  }

  private int _row;
}
