package oracle.help.navigator;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shared by the navigator tests: runs steps on the event thread, shows a tab panel in a
 * window, finds components and records navigator events.
 */
public class NavigatorTestSupport implements NavigatorListener
{
  public interface Step
  {
    void run() throws Exception;
  }

  public static void onEdt(final Step step) throws Exception
  {
    final Exception[] failure = new Exception[1];
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        try { step.run(); } catch (Exception e) { failure[0] = e; }
      });
    }
    catch (InvocationTargetException e)
    {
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
  public static List find(Container container, Class type)
  {
    List found = new ArrayList();
    for (Component c : container.getComponents())
    {
      if (type.isInstance(c))
        found.add(c);
      if (c instanceof Container)
        found.addAll(find((Container)c, type));
    }
    return found;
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
    return events.get(events.size() - 1);
  }

  public final List<NavigatorEvent> events = new ArrayList<NavigatorEvent>();
}
