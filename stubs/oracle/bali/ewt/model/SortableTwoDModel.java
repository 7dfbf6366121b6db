/*
 * Stand-in for the UI toolkit's SortableTwoDModel (outside code that can't be had),
 * written from this program's calls: a table of cells whose rows can be sorted by a
 * column, each column with its own Comparator of the stored objects.
 */
package oracle.bali.ewt.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortableTwoDModel extends AbstractTwoDModel
{
  public SortableTwoDModel(int columnCount, int rowCount)
  {
    _columnCount = columnCount;
    _comparators = new Comparator[columnCount];
    _rows = new ArrayList();
    for (int i = 0; i < rowCount; i++)
      _rows.add(new Object[columnCount]);
  }

  public int getColumnCount()
  {
    return _columnCount;
  }

  public int getRowCount()
  {
    return _rows.size();
  }

  public Object getData(int column, int row)
  {
    return ((Object[])_rows.get(row))[column];
  }

  public void setData(int column, int row, Object data)
  {
    ((Object[])_rows.get(row))[column] = data;
    fireCellsChanged(row, 1);
  }

  /**
   * Inserts <code>count</code> empty rows before row <code>at</code>.
   */
  public void addRows(int at, int count)
  {
    for (int i = 0; i < count; i++)
      _rows.add(at, new Object[_columnCount]);
    fireRowsAdded(at, count);
  }

  public void removeRows(int at, int count)
  {
    for (int i = 0; i < count; i++)
      _rows.remove(at);
    fireRowsRemoved(at, count);
  }

  public void setColumnComparator(int column, Comparator comparator)
  {
    _comparators[column] = comparator;
  }

  /**
   * Orders the rows by the objects stored in the column, with the column's comparator.
   * The sort is stable. Every row may move, so listeners hear that all rows were removed
   * and added again in the new order.
   */
  public void sort(final int column, final boolean ascending)
  {
    final Comparator comparator = _comparators[column];
    Collections.sort(_rows, new Comparator()
      {
        public int compare(Object r1, Object r2)
        {
          Object o1 = ((Object[])r1)[column];
          Object o2 = ((Object[])r2)[column];
          int result = comparator.compare(o1, o2);
          return ascending ? result : -result;
        }
      });
    if (getRowCount() > 0)
    {
      fireRowsRemoved(0, getRowCount());
      fireRowsAdded(0, getRowCount());
    }
  }

  private int _columnCount;
  private Comparator[] _comparators;
  private ArrayList _rows;
}
