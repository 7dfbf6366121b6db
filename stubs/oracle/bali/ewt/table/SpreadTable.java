/*
 * Stand-in for the UI toolkit's SpreadTable (outside code that can't be had), written
 * from this program's calls: a table over an AbstractTwoDModel, on Swing's JTable.
 * Row headers are not shown.
 */
package oracle.bali.ewt.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.AbstractTwoDModel;
import oracle.bali.ewt.model.OneDModel;
import oracle.bali.ewt.model.TwoDModelEvent;
import oracle.bali.ewt.model.TwoDModelListener;
import oracle.bali.ewt.selection.TwoDSelection;
import oracle.bali.share.event.ListenerManager;

public class SpreadTable extends JTable
{
  /**
   * @param data          the cells
   * @param columnHeader  the column titles
   * @param rowHeader     not shown
   */
  public SpreadTable(AbstractTwoDModel data, OneDModel columnHeader, OneDModel rowHeader)
  {
    super(new TableModelAdapter(data, columnHeader));
    setAutoResizeMode(AUTO_RESIZE_OFF);
    _grid = new Grid(this);
    getTableHeader().addMouseListener(new MouseAdapter()
      {
        public void mouseReleased(MouseEvent e)
        {
          // The header has already ended the drag when this runs, hence the flag.
          if (_dragging)
          {
            _dragging = false;
            // Listeners measure the table, which spans its viewport even when the columns
            // have been dragged narrower.
            if ((getParent() instanceof JViewport) && (getWidth() < getParent().getWidth()))
              setSize(getParent().getWidth(), getHeight());
            _fireResize(true);
          }
        }
      });
  }

  public void setHorizontalSeparatorsVisible(boolean visible)
  {
    setShowHorizontalLines(visible);
  }

  public void setVerticalSeparatorsVisible(boolean visible)
  {
    setShowVerticalLines(visible);
  }

  /**
   * Vertical scrolling moves by whole rows, which JTable already does.
   */
  public void setScrollByRow(boolean scrollByRow)
  {
  }

  public Header getColumnHeader()
  {
    return (Header)getTableHeader();
  }

  public Grid getGrid()
  {
    return _grid;
  }

  /**
   * The listener hears of a column being dragged to a new width, and of the end of the
   * drag; widths set with setColumnWidth are not reported.
   */
  public void addResizeListener(TableResizeListener listener)
  {
    _resizeListeners.addListener(listener);
  }

  public void setColumnWidth(int column, int width)
  {
    getColumnModel().getColumn(column).setPreferredWidth(width);
    getColumnModel().getColumn(column).setWidth(width);
  }

  public int getColumnWidth(int column)
  {
    return getColumnModel().getColumn(column).getWidth();
  }

  /**
   * Returns the selected row, or null when no row is selected.
   */
  public TwoDSelection getSelection()
  {
    int row = getSelectedRow();
    return (row < 0) ? null : new TwoDSelection(row);
  }

  protected JTableHeader createDefaultTableHeader()
  {
    return new Header(columnModel);
  }

  /**
   * Every change of the selected row is announced as the property "selection".
   */
  public void valueChanged(ListSelectionEvent e)
  {
    super.valueChanged(e);
    if (!e.getValueIsAdjusting())
      firePropertyChange("selection", null, getSelection());
  }

  public void columnMarginChanged(ChangeEvent e)
  {
    super.columnMarginChanged(e);
    if (getTableHeader() != null && getTableHeader().getResizingColumn() != null)
    {
      _dragging = true;
      _fireResize(false);
    }
  }

  private void _fireResize(boolean finished)
  {
    TableEvent event = new TableEvent(this);
    Enumeration listeners = _resizeListeners.getListeners();
    while (listeners.hasMoreElements())
    {
      TableResizeListener l = (TableResizeListener)listeners.nextElement();
      if (finished)
        l.columnResized(event);
      else
        l.columnResizing(event);
    }
  }

  /**
   * Shows the stand-in's two-dimensional model to Swing's table.
   */
  private static class TableModelAdapter extends AbstractTableModel
    implements TwoDModelListener
  {
    TableModelAdapter(AbstractTwoDModel data, OneDModel columnHeader)
    {
      _data = data;
      _columnHeader = columnHeader;
      _data.addModelListener(this);
    }

    public int getRowCount()
    {
      return _data.getRowCount();
    }

    public int getColumnCount()
    {
      return _data.getColumnCount();
    }

    public String getColumnName(int column)
    {
      return String.valueOf(_columnHeader.getData(column));
    }

    public Object getValueAt(int row, int column)
    {
      return _data.getData(column, row);
    }

    public void rowsAdded(TwoDModelEvent e)
    {
      fireTableRowsInserted(e.getRowStartIndex(),
                            e.getRowStartIndex() + e.getRowCount() - 1);
    }

    public void rowsRemoved(TwoDModelEvent e)
    {
      fireTableRowsDeleted(e.getRowStartIndex(),
                           e.getRowStartIndex() + e.getRowCount() - 1);
    }

    public void cellsChanged(TwoDModelEvent e)
    {
      fireTableRowsUpdated(e.getRowStartIndex(),
                           e.getRowStartIndex() + e.getRowCount() - 1);
    }

    private AbstractTwoDModel _data;
    private OneDModel _columnHeader;
  }

  private Grid _grid;
  private boolean _dragging;
  private ListenerManager _resizeListeners = new ListenerManager();
}
