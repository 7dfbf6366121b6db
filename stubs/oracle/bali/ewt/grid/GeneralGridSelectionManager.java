/*
 * Stand-in for the UI toolkit's GeneralGridSelectionManager (outside code that can't be
 * had), written from this program's calls: how many rows of a grid can be selected.
 */
package oracle.bali.ewt.grid;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class GeneralGridSelectionManager
{
  private GeneralGridSelectionManager()
  {
  }

  /**
   * Returns a manager that lets one whole row be selected at a time.
   */
  public static GeneralGridSelectionManager createSingleRowSelectionManager()
  {
    return new GeneralGridSelectionManager();
  }

  void install(JTable table)
  {
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setRowSelectionAllowed(true);
    table.setColumnSelectionAllowed(false);
  }
}
