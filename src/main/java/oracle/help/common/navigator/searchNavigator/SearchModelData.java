package oracle.help.common.navigator.searchNavigator;

import java.util.Enumeration;

import oracle.help.common.View;
import oracle.help.common.search.QueryResult;

/**
 * The storage behind SearchModel. It holds rows of results tagged with their source View and
 * addresses cells by the COLUMN_ constants in SearchModel.
 */
public interface SearchModelData
{
  /**
   * Clear all results from the model.
   */
  public void resetModel();


  /**
   * Sort the search results by the given column.
   */
  public void sort(int column, boolean ascending);


  /**
   * Replicate the contents of <code>Enumeration</code> to the result data.
   *
   * @param enumeration
   *    the enumeration of <code>QueryResult</code>s
   * @param source
   *    the <code>View</code> the <code>QueryResult</code>s came from
   */
  public void addEnumeration(Enumeration enumeration, View source);



  /**
   * Display value of a cell, unlike getRealData, which returns the object stored in that cell.
   */
  public Object getData(int column, int row);

  /**
   * This method accesses the underlying row data for internal use.
   */
  public Object getRealData(int column, int row);


  /**
   * Row indices run from 0 to getRowCount() - 1.
   */
  public int getRowCount();


  /**
   * Remove <code>count</code> rows starting at <code>row</code>.
   */
  public void removeRows(int row, int count);

  /**
   * Get the ranking for a search result.
   */
  public Object getRank(QueryResult item);
}
