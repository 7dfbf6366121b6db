/*
 * Stand-in for the UI toolkit's TableResizeListener (outside code that can't be had),
 * written from this program's calls.
 */
package oracle.bali.ewt.table;

import java.util.EventListener;

public interface TableResizeListener extends EventListener
{
  /** A column is being dragged to a new width. */
  public void columnResizing(TableEvent event);

  /** The user finished dragging a column to a new width. */
  public void columnResized(TableEvent event);
}
