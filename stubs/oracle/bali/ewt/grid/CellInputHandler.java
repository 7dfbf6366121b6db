/*
 * Stand-in for the UI toolkit's CellInputHandler (outside code that can't be had),
 * written from this program's calls: mouse and key input on a cell of a grid. The
 * table itself already selects rows, so this base handler adds nothing.
 */
package oracle.bali.ewt.grid;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class CellInputHandler
{
  public void mouseClicked(MouseEvent e, Grid grid, int column, int row)
  {
  }

  public void keyPressed(KeyEvent e, Grid grid, int column, int row)
  {
  }
}
