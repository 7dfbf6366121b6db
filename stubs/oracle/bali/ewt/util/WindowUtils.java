/*
 * Stand-in for the UI toolkit's WindowUtils (outside code that can't be had),
 * written from this program's calls, on AWT/Swing.
 */
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowUtils
{
  /**
   * Returns the Frame that holds or owns the component: its parents are followed, then the owners
   * of a dialog or window; null if there is none.
   */
  public static Frame parentFrame(Component c)
  {
    while (c != null && !(c instanceof Frame))
    {
      if (c instanceof Window)
        c = ((Window)c).getOwner();
      else
        c = c.getParent();
    }
    return (Frame)c;
  }

  /**
   * Centres the window on the screen.
   */
  public static void centerWindow(Window w)
  {
    w.setLocationRelativeTo(null);
  }

  /**
   * Returns the active window: the focus manager's, else the registered window that was
   * activated last and not deactivated since (the focus manager sees only its own context);
   * null if that window is no longer showing, as the focus manager may be late to notice.
   */
  public static Window getActiveWindow()
  {
    Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (w == null)
      w = _activeWindow;
    return ((w != null) && w.isShowing()) ? w : null;
  }

  /**
   * Tells the toolkit about an application window, whose activation is then followed.
   */
  public static void registerWindow(Window w)
  {
    w.removeWindowListener(_TRACKER);
    w.addWindowListener(_TRACKER);
  }

  public static void unregisterWindow(Window w)
  {
    w.removeWindowListener(_TRACKER);
    if (_activeWindow == w)
      _activeWindow = null;
  }

  private static Window _activeWindow;

  private static final WindowAdapter _TRACKER = new WindowAdapter()
  {
    public void windowActivated(WindowEvent e)
    {
      _activeWindow = e.getWindow();
    }

    public void windowDeactivated(WindowEvent e)
    {
      if (_activeWindow == e.getWindow())
        _activeWindow = null;
    }
  };

  private WindowUtils()
  {
  }
}
