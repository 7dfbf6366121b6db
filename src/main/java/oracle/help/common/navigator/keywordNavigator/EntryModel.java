package oracle.help.common.navigator.keywordNavigator;

import java.util.ArrayList;

import oracle.help.common.KeywordTopicTreeNode;
import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.navigator.keywordNavigator.KeywordListItem;
import oracle.help.navigator.keywordNavigator.KeywordNodeInfo;

/**
 * Defines the data layer for the topics of one keyword of the index: the keyword's own
 * topic and its entries, in each view that has the keyword, handed to an
 * <code>EntryModelData</code>.
 */
public class EntryModel
{
  /**
   * Construct an <code>EntryModel</code> over its storage.
   * @param entryModelData
   *       <code>EntryModelData</code> implementation
   */
  public EntryModel(EntryModelData entryModelData)
  {
    _entryModelData = entryModelData;
  }

  /**
   * Returns the data object supplied at construction.
   */
  public EntryModelData getEntryModelData()
  {
    return _entryModelData;
  }

  /**
   * Returns the keyword whose topics the model holds, or null.
   */
  public KeywordListItem getListItem()
  {
    return _listItem;
  }

  /**
   * Replaces the rows with the topics of a keyword.
   * @param listItem
   *       the keyword, or null to leave no rows
   */
  public synchronized void populateModel(KeywordListItem listItem)
  {
    _listItem = listItem;
    // The rows are cleared first, so a null keyword leaves an empty table.
    _entryModelData.resetModel();

    if (listItem != null)
    {
      for (int i = 0; i < listItem.getNodeInfoCount(); i++)
      {
        KeywordNodeInfo info = listItem.getNodeInfoByIndex(i);
        // For each view, the keyword's own topic comes first, then its entries in order. A keyword
        // in two views gives each view's rows in turn.
        _entryModelData.addTopic(info.node.getTopic(), info.view);

        // The nodes must be KeywordTopicTreeNodes. A keyword without entries gives null, which the
        // loop condition allows.
        ArrayList entries = ((KeywordTopicTreeNode)info.node).getEntries();
        for (int j = 0; (entries != null) && (j < entries.size()); j++)
        {
          KeywordTopicTreeNode entry = (KeywordTopicTreeNode)entries.get(j);
          _entryModelData.addTopic(entry.getTopic(), info.view);
        }
      }
    }
  }

  /**
   * Get the topic in a row.
   * @param row
   *       an int specifying the row.
   */
  public Topic getTopicForRow(int row)
  {
    // Column 0 holds the Topic itself, not its label.
    return (Topic)_entryModelData.getRealData(COLUMN_TITLE, row);
  }

  /**
   * Convenience method to allow the table model to get the display value of a cell.
   * @param object
   *       the <code>Topic</code> (column 0) or <code>View</code> (column 1) stored in
   *       the cell
   * @param col
   *       an int specifying the column
   * @param row
   *       an int specifying the row.
   * @return the topic's label or the view's title; "" when it has none
   */
  public static Object getData(Object object, int col, int row)
  {
    String data;
    // Any column other than 0 is taken to hold a View.
    if (col == COLUMN_TITLE)
      data = ((Topic)object).getLabel();
    else
      data = ((View)object).getTitle();

    // Never null, so a missing label or title shows as an empty cell.
    return (data != null) ? data : "";
  }

  private static final int COLUMN_TITLE = 0;

  private EntryModelData _entryModelData;
  private KeywordListItem _listItem = null;
}
