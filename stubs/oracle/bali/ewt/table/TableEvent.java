/*
 * Stand-in for the UI toolkit's TableEvent (outside code that can't be had),
 * written from this program's calls: a column of a table was resized.
 */
package oracle.bali.ewt.table;

import java.util.EventObject;

public class TableEvent extends EventObject
{
  public TableEvent(Object source)
  {
    super(source);
  }
}
