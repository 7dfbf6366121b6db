/*
 * Stand-in for the UI toolkit's Grid (outside code that can't be had), written from this
 * program's calls: the cell area of a SpreadTable, here a view onto its JTable.
 */
package oracle.bali.ewt.grid;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class Grid
{
  public Grid(JTable table)
  {
    _table = table;
    // Listeners run before the table's key bindings, so a handler can consume a key.
    _table.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          if (_handler != null)
            _handler.mouseClicked(e, Grid.this,
                                  _table.columnAtPoint(e.getPoint()),
                                  _table.rowAtPoint(e.getPoint()));
        }
      });
    _table.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          if (_handler != null)
            _handler.keyPressed(e, Grid.this,
                                _table.getSelectedColumn(),
                                _table.getSelectedRow());
        }
      });
  }

  public void setGridSelectionManager(GeneralGridSelectionManager manager)
  {
    manager.install(_table);
  }

  /**
   * Asks the enclosing scroll pane for room to show <code>rows</code> rows.
   */
  public void setPreferredRowsOnScreen(int rows)
  {
    Dimension size = _table.getPreferredScrollableViewportSize();
    _table.setPreferredScrollableViewportSize(
      new Dimension(size.width, rows * _table.getRowHeight()));
  }

  public void setColumnPainter(int column, TableCellRenderer painter)
  {
    _table.getColumnModel().getColumn(column).setCellRenderer(painter);
  }

  public void setDefaultInputHandler(CellInputHandler handler)
  {
    _handler = handler;
  }

  private JTable _table;
  private CellInputHandler _handler;
}
