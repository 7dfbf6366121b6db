/*
 * Stand-in for the UI toolkit's ListenerManager (outside code that can't be had),
 * written from this program's calls: keeps listeners in registration order.
 */
package oracle.bali.share.event;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

public class ListenerManager
{
  public synchronized void addListener(EventListener listener)
  {
    if (listener != null && !_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  public synchronized void removeListener(EventListener listener)
  {
    _listeners.removeElement(listener);
  }

  /** A snapshot, so listeners may be removed while the caller walks it. */
  public synchronized Enumeration getListeners()
  {
    return ((Vector)_listeners.clone()).elements();
  }

  private Vector _listeners = new Vector();
}
