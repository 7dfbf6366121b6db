/*
 * Stand-in for the UI toolkit's DTreeActivateListener (outside code that can't be had),
 * written from this program's calls.
 */
package oracle.bali.ewt.dTree;

import java.util.EventListener;

public interface DTreeActivateListener extends EventListener
{
  /**
   * An item was activated: double-clicked, or Enter was pressed on it.
   */
  public void dTreeItemActivate(DTreeItemEvent event);
}
