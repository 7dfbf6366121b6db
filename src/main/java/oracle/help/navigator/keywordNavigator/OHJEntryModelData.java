package oracle.help.navigator.keywordNavigator;

import java.awt.event.MouseEvent;

import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.header.HeaderItemInputHandler;
import oracle.bali.ewt.model.SortableTwoDModel;
import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.common.navigator.keywordNavigator.EntryModel;
import oracle.help.common.navigator.keywordNavigator.EntryModelData;

/**
 * <code>OHJEntryModelData</code> extends <code>SortableTwoDModel</code> and
 * represents the data for the SpreadTable of Topics in the
 * <code>KeywordNavigator</code>.
 */
public class OHJEntryModelData
  extends SortableTwoDModel
  implements HeaderItemInputHandler, EntryModelData
{
  public OHJEntryModelData()
  {
    // Two columns, the topic and its view, starting with no rows.
    super(2, 0);
    setColumnComparator(0, new EntryTitleComparator());
    setColumnComparator(1, new EntryViewComparator());
  }

  /**
   * Appends a row for the topic and its view; topics without a target
   * are skipped.
   */
  public void addTopic(Topic aTopic,
                       View view)
  {
    // Topics without a target are skipped because they cannot be opened.
    if ((aTopic != null) && aTopic.hasTarget())
    {
      // The row index is read before adding, so it addresses the new last row.
      int row = getRowCount();
      addRows(getRowCount(), 1);
      setData(0, row, aTopic);
      setData(1, row, view);
    }
  }

  // The displayed value of a cell is derived at "get" time from the
  // stored data.
  public Object getData(int column,
                        int row)
  {
    Object data = super.getData(column, row);
    // Cells store Topic and View objects; EntryModel turns them into the shown value, so sorting
    // sees the raw objects.
    return EntryModel.getData(data, column, row);
  }

  /**
   * Returns the stored data of a cell without conversion.
   */
  public Object getRealData(int column,
                            int row)
  {
    // Returns the raw Topic or View, not the display value.
    return super.getData(column, row);
  }

  /**
   * Removes all rows.
   */
  synchronized public void resetModel()
  {
    if (getRowCount() > 0)
    {
      removeRows(0, getRowCount());
    }
  }

  /**
   * Part of the <code>HeaderItemInputHandler</code> interface
   */
  public void mouseClicked(MouseEvent e, Header header, int itemIndex)
  {
    // Clicking the same column again reverses the order; a new column always starts ascending.
    if (itemIndex == lastColumnClicked)
    {
      invertSort = !invertSort;
    }
    else
    {
      invertSort = false;
    }
    lastColumnClicked = itemIndex;
    sort(itemIndex, !invertSort);
  }

  /**
   * Part of the <code>HeaderItemInputHandler</code> interface
   */
  public void mousePressed(MouseEvent e, Header header, int itemIndex)
  {
  }

  /**
   * Part of the <code>HeaderItemInputHandler</code> interface
   */
  public void mouseDragged(MouseEvent e, Header header, int itemIndex)
  {
  }

  /**
   * Part of the <code>HeaderItemInputHandler</code> interface
   */
  public void mouseExited(MouseEvent e, Header header, int itemIndex)
  {
  }

  /**
   * Part of the <code>HeaderItemInputHandler</code> interface
   */
  public void mouseMoved(MouseEvent e, Header header, int itemIndex)
  {
  }

  /**
   * Part of the <code>HeaderItemInputHandler</code> interface
   */
  public void mouseReleased(MouseEvent e, Header header, int itemIndex)
  {
  }

  /**
   * Part of the <code>HeaderItemInputHandler</code> interface
   */
  public void mouseEntered(MouseEvent e, Header header, int itemIndex)
  {
  }

  private int lastColumnClicked = -1;
  private boolean invertSort = false;
}
