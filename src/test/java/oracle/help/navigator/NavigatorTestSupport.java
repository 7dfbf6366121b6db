package oracle.help.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shared by the tests: runs steps on the event thread, shows a tab panel in a window, finds
 * windows, components and buttons, clicks with the mouse and records navigator events.
 */
public class NavigatorTestSupport implements NavigatorListener
{
  public interface Step
  {
    void run() throws Exception;
  }

  /**
   * Runs the step on the event thread and waits for it. Exceptions thrown by the step are rethrown
   * here on the calling thread.
   */
  public static void onEdt(final Step step) throws Exception
  {
    // A one-element array, because the lambda may only write to an effectively final holder.
    final Exception[] failure = new Exception[1];
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        try { step.run(); } catch (Exception e) { failure[0] = e; }
      });
    }
    catch (InvocationTargetException e)
    {
      // Every Exception is caught inside the runnable, so only an Error, such as a failed
      // assertion, can arrive here as the cause.
      throw (Error)e.getCause();
    }
    if (failure[0] != null)
      throw failure[0];
  }

  public static JFrame show(Component content)
  {
    JFrame frame = new JFrame();
    frame.getContentPane().add(content);
    frame.setSize(360, 480);
    frame.setVisible(true);
    return frame;
  }

  /**
   * Returns the components of a class inside a container, in tree order.
   */
  public static <T> List<T> find(Container container, Class<T> type)
  {
    // Depth-first: a match is added before the matches inside it, and a matching container is
    // still searched.
    List<T> found = new ArrayList<T>();
    for (Component c : container.getComponents())
    {
      if (type.isInstance(c))
        found.add(type.cast(c));
      if (c instanceof Container)
        found.addAll(find((Container)c, type));
    }
    return found;
  }

  /**
   * The showing window that is or holds a component of the type.
   */
  public static Window window(Class type)
  {
    // Returns the first match in the order Window.getWindows gives, or null when no showing window
    // qualifies.
    for (Window w : Window.getWindows())
      if (w.isShowing() && (type.isInstance(w) || !find(w, type).isEmpty()))
        return w;
    return null;
  }

  /**
   * The button inside a container with that text or tool tip.
   */
  public static AbstractButton button(Container container, String textOrTip)
  {
    for (AbstractButton b : find(container, AbstractButton.class))
      if (textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText()))
        return b;
    // Throws instead of returning null, so a missing button fails the test with its name.
    throw new AssertionError("no button " + textOrTip);
  }

  /**
   * Clicks the left mouse button in the middle of a rectangle of a component.
   */
  public static void click(Component c, Rectangle r, int clicks)
  {
    int x = r.x + r.width / 2;
    int y = r.y + r.height / 2;
    // Dispatched directly in this order, so listeners run on the current thread with no real
    // mouse. Every event carries the same click count, so 2 reads as a double click.
    int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
    for (int id : ids)
      c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks,
                                     false, MouseEvent.BUTTON1));
  }

  public void topicSelected(NavigatorEvent e)
  {
    events.add(e);
  }

  public void topicActivated(NavigatorEvent e)
  {
    events.add(e);
  }

  public NavigatorEvent last()
  {
    // Throws IndexOutOfBoundsException when no event has been recorded.
    return events.get(events.size() - 1);
  }

  public final List<NavigatorEvent> events = new ArrayList<NavigatorEvent>();
}
