package oracle.help.navigator.searchNavigator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import oracle.help.common.View;
import oracle.help.common.navigator.searchNavigator.SearchModel;
import oracle.help.common.navigator.searchNavigator.SearchModelData;
import oracle.help.common.search.QueryResult;

/**
 * <code>SearchTableModelData</code> holds the results of a search as the
 * rows of the results table of the <code>SearchNavigator</code>: the rank
 * and title columns store the <code>QueryResult</code>, the source column
 * its <code>View</code>.
 */
public class SearchTableModelData
  extends AbstractTableModel
  implements SearchModelData
{
  /**
   * Removes all rows.
   */
  public synchronized void resetModel()
  {
    // Rows and ranks are cleared together because ranks are keyed by the QueryResult objects the
    // rows hold.
    _rows.removeAllElements();
    _ranks.clear();
    _fireDataChanged();
  }

  /**
   * Sorts the rows by the shown values of a column.
   */
  public synchronized void sort(final int column, final boolean ascending)
  {
    // Only the row order changes; ranks are keyed by result, so they stay valid.
    Collections.sort(_rows, new Comparator()
    {
      public int compare(Object row1, Object row2)
      {
        // Ranks are Integers and compare numerically, titles and sources as text.
        int result = ((Comparable)_getData(column, (Object[])row1)).compareTo(
                       _getData(column, (Object[])row2));
        return ascending ? result : -result;
      }
    });
    _fireDataChanged();
  }

  /**
   * Appends a row for each result; a null enumeration adds nothing.
   */
  public synchronized void addEnumeration(Enumeration enumeration, View source)
  {
    if (enumeration != null)
    {
      while (enumeration.hasMoreElements())
      {
        QueryResult item = (QueryResult)enumeration.nextElement();
        // The score is relative to the highest hit number of the query just run, so it is
        // taken now, before the next query resets that maximum.
        _ranks.put(item, new Integer(item.getResultScore()));
        // Row layout by SearchModel column: the result for rank and for title, then the source
        // view.
        _rows.addElement(new Object[]{item, item, source});
      }
      _fireDataChanged();
    }
  }

  /**
   * Returns the shown value of a cell.
   */
  public synchronized Object getData(int column, int row)
  {
    return _getData(column, (Object[])_rows.elementAt(row));
  }

  /**
   * Returns the stored data of a cell without conversion.
   */
  public synchronized Object getRealData(int column, int row)
  {
    return ((Object[])_rows.elementAt(row))[column];
  }

  /**
   * Returns the number of results.
   */
  public synchronized int getRowCount()
  {
    return _rows.size();
  }

  /**
   * Removes <code>count</code> rows starting at <code>row</code>.
   */
  public synchronized void removeRows(int row, int count)
  {
    for (int i = 0; i < count; i++)
    {
      // The index stays the same on each pass because removal shifts the next rows down, e.g.
      // removeRows(2, 3) removes the original rows 2, 3 and 4. The rank goes first, while the row
      // still exists.
      _ranks.remove(((Object[])_rows.elementAt(row))[SearchModel.COLUMN_RANK]);
      _rows.removeElementAt(row);
    }
    _fireDataChanged();
  }

  /**
   * Returns the rank of a result, as taken when it was added.
   */
  public synchronized Object getRank(QueryResult item)
  {
    return _ranks.get(item);
  }

  /**
   * Part of the <code>TableModel</code> interface
   */
  public int getColumnCount()
  {
    // Matches the three entries of each row array.
    return 3;
  }

  /**
   * Part of the <code>TableModel</code> interface
   */
  public Object getValueAt(int row, int column)
  {
    return getData(column, row);
  }

  private Object _getData(int column, Object[] row)
  {
    // SearchModel does not use the row number.
    return SearchModel.getData(row[column], column, -1, this);
  }

  /**
   * Searches run on their own thread, so the table hears of changes on the
   * event dispatch thread.
   */
  private void _fireDataChanged()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        fireTableDataChanged();
      }
    });
  }

  /**
   * Each element is an Object[3]; the search thread adds rows while the event thread reads them,
   * hence the synchronized methods.
   */
  private Vector _rows = new Vector();
  private HashMap _ranks = new HashMap();
}
