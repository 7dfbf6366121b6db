/*
 * Stand-in for the UI toolkit's OneDModelListener (outside code that can't be had),
 * written from this program's calls.
 */
package oracle.bali.ewt.model;

import java.util.EventListener;

public interface OneDModelListener extends EventListener
{
  public void itemsAdded(OneDModelEvent event);

  public void itemsRemoved(OneDModelEvent event);
}
