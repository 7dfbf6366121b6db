package oracle.help.common.navigator.keywordNavigator;

import oracle.help.common.Topic;
import oracle.help.common.View;

/**
 * The storage behind EntryModel: one row per topic of the chosen keyword, holding the
 * Topic in column 0 and the View it came from in column 1.
 */
public interface EntryModelData
{
  /**
   * Clear all rows.
   */
  public void resetModel();

  /**
   * Appends a row for a topic of the keyword.
   *
   * @param topic the topic
   * @param view  the <code>View</code> the topic came from
   */
  public void addTopic(Topic topic, View view);

  /**
   * Returns the object stored in a cell, not its display value.
   */
  public Object getRealData(int column, int row);
}
