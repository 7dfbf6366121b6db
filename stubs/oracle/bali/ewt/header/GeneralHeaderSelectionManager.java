/*
 * Stand-in for the UI toolkit's GeneralHeaderSelectionManager (outside code that can't
 * be had), written from this program's calls. Header items of the stand-in table are
 * never selected, which is all the one manager the program asks for does.
 */
package oracle.bali.ewt.header;

public class GeneralHeaderSelectionManager
{
  private GeneralHeaderSelectionManager()
  {
  }

  /**
   * Returns the manager that selects no header items.
   */
  public static GeneralHeaderSelectionManager getNullHeaderSelectionManager()
  {
    return _NULL_MANAGER;
  }

  private static final GeneralHeaderSelectionManager _NULL_MANAGER =
    new GeneralHeaderSelectionManager();
}
