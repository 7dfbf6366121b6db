/*
 * JUnit tests of Help that drive real Swing windows. Each test builds a Help, adds sample help
 * sets loaded from test resources, makes calls, and then finds the resulting windows through
 * Window.getWindows() and the find, button and window helpers. The checks look at which page each
 * topic panel shows. A rule runs every test body inside invokeAndWait on the event thread and
 * rethrows its failure afterwards, and an @After method disposes whatever Help is left in _help. A
 * topic window is any showing window that contains a DefaultTopicPanel.
 */
package oracle.help;

import static oracle.help.navigator.NavigatorTestSupport.button;
import static oracle.help.navigator.NavigatorTestSupport.find;
import static oracle.help.navigator.NavigatorTestSupport.window;
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.bali.ewt.help.HelpUtils;
import oracle.help.library.helpset.HelpSet;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorTabPanel;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.help.viewer.BrowserDialog;
import oracle.help.viewer.ViewerNavigatorPanel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

public class HelpTest
{
  private Help _help;

  /** Runs each test on the event thread, as Swing code (and so Help) is to be called. */
  @Rule
  public TestRule onEventThread = (base, description) -> new Statement()
  {
    public void evaluate() throws Throwable
    {
      // A lambda cannot assign a local variable, so the throwable travels out in a one-element
      // array. Rethrowing it lets JUnit see the real failure rather than the
      // InvocationTargetException that invokeAndWait would wrap it in.
      final Throwable[] failure = new Throwable[1];
      SwingUtilities.invokeAndWait(() ->
      {
        try
        {
          base.evaluate();
        }
        catch (Throwable t)
        {
          failure[0] = t;
        }
      });
      if (failure[0] != null)
        throw failure[0];
    }
  };

  @After
  public void disposeHelp()
  {
    if (_help != null)
      _help.dispose();
  }

  @Test
  public void showTopicOpensTopicWindows() throws Exception
  {
    _help = new Help();
    HelpSet sample = _sample("/sample/sample.hs");
    _help.addBook(sample);

    _help.showTopic(sample, "setup");
    // Only showing windows are counted, so windows that are disposed or hidden do not count.
    List<Window> windows = _topicWindows();
    assertEquals(1, windows.size());
    Window first = windows.get(0);
    assertShows(first, "html/setup.html");
    // two pages of one window type: the window keeps the type's title
    assertEquals("Sample Help Topic", ((Frame)first).getTitle());
    // Without the new-window flag, the second topic replaces the page in the existing window.
    _help.showTopic(sample, "intro");
    assertShows(first, "html/intro.html");
    assertEquals("Sample Help Topic", ((Frame)first).getTitle());

    // With the new-window flag set, a second window must open and take exactly the location and
    // size given.
    _help.showTopic(sample, "intro", true, new Point(50, 60), new Dimension(400, 300));
    windows = _topicWindows();
    assertEquals(2, windows.size());
    // The test does not rely on the order of the list; the new window is whichever one is not the
    // first.
    Window second = windows.get(0) == first ? windows.get(1) : windows.get(0);
    assertShows(second, "html/intro.html");
    assertEquals(new Point(50, 60), second.getLocation());
    assertEquals(new Dimension(400, 300), second.getSize());
  }

  @Test
  public void helpWithoutItsBrowserClassIsRefused() throws Exception
  {
    // the classes without the viewer's browser, as when it is not shipped
    URL classes = Help.class.getProtectionDomain().getCodeSource().getLocation();
    // With a null parent, classes outside the boot path come only from the location of Help's
    // code, so Help is defined anew by this loader rather than taken from the test's loader.
    ClassLoader noBrowser = new URLClassLoader(new URL[] { classes }, null)
    {
      protected Class<?> findClass(String name) throws ClassNotFoundException
      {
        // Any class whose name ends in .ViewerICEBrowser is refused, so Help loads as if that
        // browser class were absent.
        if (name.endsWith(".ViewerICEBrowser"))
          throw new ClassNotFoundException(name);
        return super.findClass(name);
      }
    };
    try
    {
      // Reflection wraps whatever the constructor throws in InvocationTargetException; the test
      // checks that its cause is IllegalArgumentException.
      noBrowser.loadClass(Help.class.getName()).getConstructor(boolean.class, boolean.class)
        .newInstance(false, false);
      fail("Help made without its browser");
    }
    catch (InvocationTargetException e)
    {
      assertTrue(e.getCause() instanceof IllegalArgumentException);
    }
  }

  @Test
  public void unknownOrNullTopicIDIsRefused()
  {
    _help = new Help();
    HelpSet sample = _sample("/sample/sample.hs");
    _help.addBook(sample);
    // An ID the book lacks and a null ID must both throw TopicDisplayException, and neither may
    // leave a topic window open.
    for (String id : new String[] { "nosuch", null })
    {
      try
      {
        _help.showTopic(sample, id);
        fail("no exception for " + id);
      }
      catch (TopicDisplayException e)
      {
      }
    }
    assertEquals(0, _topicWindows().size());
  }

  @Test
  public void navigatorWindowShowsTheAskedBookAndNavigator()
  {
    _help = new Help(false, false);
    HelpSet sample = _sample("/sample/sample.hs");
    HelpSet second = _sample("/sample2/sample2.hs");
    _help.addBook(sample);
    _help.addBook(second);
    Navigator[] navigators = _help.getAllNavigators();
    // Two books give four navigators here, and the later check on navigators[3] takes the second
    // book's navigator to be the last one in the array.
    assertEquals(4, navigators.length);

    _help.showNavigatorWindow();
    ViewerNavigatorPanel panel = _navigatorPanel();
    assertTrue(panel.isShowing());
    // Tools > Preferences shows the preferences
    JMenu tools = find(panel, JMenuBar.class).get(0).getMenu(2);
    // The menu at index 2 of the panel's first menu bar is used as Tools, and its last item as
    // Preferences.
    tools.getItem(tools.getItemCount() - 1).doClick();
    Window preferences = window(BrowserDialog.class);
    button(preferences, "OK");
    preferences.dispose();

    _help.showNavigatorWindow(second);
    // Showing the window for a book makes the tab panel holding that book's navigator the active
    // one.
    assertSame(navigators[3].getParent(), panel.getActiveNavigatorTabPanel());

    _help.showNavigatorWindow(navigators[1]);
    assertSame(navigators[1].getParent(), panel.getActiveNavigatorTabPanel());
    assertTrue(navigators[1].isShowing());

    _help.removeBook(second);
    assertEquals(1, _help.getBookCount());
    // Once every book is removed, a topic from a book that was added earlier must be refused.
    _help.removeAllBooks();
    assertEquals(0, _help.getBookCount());
    try
    {
      _help.showTopic(sample, "intro");
      fail("topic of a removed book shown");
    }
    catch (TopicDisplayException e)
    {
    }

    // the tab panels can all be taken out, the active one last
    for (NavigatorTabPanel tabs : panel.getAllNavigatorTabPanels())
      panel.removeNavigatorTabPanel(tabs);
    assertNull(panel.getActiveNavigatorTabPanel());

    // The window is looked up before dispose, which must also make it undisplayable; _help is
    // cleared so that @After does not dispose it a second time.
    Window navigatorWindow = _window(panel);
    _help.dispose();
    _help = null;
    assertFalse(navigatorWindow.isDisplayable());
  }

  @Test
  public void contextHelpShowsTheComponentsTopicOrTheNavigator()
  {
    _help = new Help();
    HelpSet sample = _sample("/sample/sample.hs");
    _help.addBook(sample);

    // A component with no help set or ID makes showHelp fall back to the navigator window without
    // opening any topic window.
    JButton plain = new JButton();
    _help.showHelp(plain);
    assertTrue(_navigatorPanel().isShowing());
    assertEquals(0, _topicWindows().size());

    JButton button = new JButton();
    HelpUtils.setHelpSet(button, sample);
    HelpUtils.setHelpID(button, "setup");
    _help.showHelp(button);
    assertShows(_topicWindows().get(0), "html/setup.html");

    _help.setDefaultBook(sample);
    _help.setDefaultTopicID("links");
    // With a null book and a null ID, and a component that has neither, the default book and the
    // topic ID set just above apply, so links.html is expected.
    _help.showHelp(null, null, plain);
    assertShows(_topicWindows().get(0), "html/links.html");
  }

  @Test
  public void helpOnHelpIsOfferedInTheHelpMenu() throws Exception
  {
    _help = new Help();
    HelpSet sample = _sample("/sample/sample.hs");
    _help.addBook(sample);
    _help.showNavigatorWindow();
    JMenu helpMenu = _helpMenu();
    // The count is taken first, so the test can check that each setHelpOnHelp call leaves exactly
    // one added item: the second call replaces the first rather than adding another.
    int items = helpMenu.getItemCount();

    _help.setHelpOnHelp(HelpTest.class.getResource("/sample/html/links.html"));
    assertEquals(items + 1, helpMenu.getItemCount());
    // Item 0 is used as the help-on-help item.
    helpMenu.getItem(0).doClick();
    assertShows(_topicWindows().get(0), "html/links.html");

    _help.setHelpOnHelp(sample, "setup");
    assertEquals(items + 1, helpMenu.getItemCount());
    List<Window> windows = _topicWindows();
    helpMenu.getItem(0).doClick();
    List<Window> opened = _topicWindows();
    // Removing the windows that were open before the click leaves only the one this click opened.
    opened.removeAll(windows);
    assertShows(opened.get(0), "html/setup.html");

    // Each pair makes one of the two arguments null, and either must be refused with
    // IllegalArgumentException.
    for (Object[] args : new Object[][] { { null, "setup" }, { sample, null } })
    {
      try
      {
        _help.setHelpOnHelp((HelpSet)args[0], (String)args[1]);
        fail("null argument taken");
      }
      catch (IllegalArgumentException e)
      {
      }
    }
    try
    {
      _help.setHelpOnHelp(null);
      fail("null URL taken");
    }
    catch (IllegalArgumentException e)
    {
    }
  }

  @Test
  public void appletHelpShowsTopicsInTheTargetFrame()
  {
    final List<Object> shown = new ArrayList<Object>();
    // A dynamic proxy implements AppletContext; it records the arguments of each showDocument call
    // and returns null from every method.
    AppletContext context = (AppletContext)Proxy.newProxyInstance(
      HelpTest.class.getClassLoader(), new Class[] { AppletContext.class },
      (proxy, method, args) ->
      {
        if (method.getName().equals("showDocument"))
          shown.add(args);
        return null;
      });
    _help = new Help(context, "helpFrame", false, false);
    HelpSet sample = _sample("/sample/sample.hs");
    _help.addBook(sample);

    _help.showTopic(sample, "setup");
    assertEquals(1, shown.size());
    Object[] args = (Object[])shown.get(0);
    assertTrue(args[0].toString().endsWith("html/setup.html"));
    // In applet mode the topic URL goes to showDocument with the frame name given to Help, and no
    // topic window opens.
    assertEquals("helpFrame", args[1]);
    assertEquals(0, _topicWindows().size());

    try
    {
      new Help(null, "helpFrame", false, false);
      fail("null applet context taken");
    }
    catch (IllegalArgumentException e)
    {
    }
  }

  @Test
  public void helpWindowsAreDialogsOfAnActiveModalDialog()
  {
    _help = new Help();
    final HelpSet sample = _sample("/sample/sample.hs");
    _help.addBook(sample);
    // A modal dialog with no owner. setVisible(true) below blocks until the dialog is disposed, so
    // the checks run from its windowActivated callback while it is up.
    final JDialog modal = new JDialog((Frame)null, "modal", true);
    final Window[] opened = new Window[2];
    // Both entries start true, so the final comparison against all-false passes only if the
    // listener ran and found the button disabled and the Dock button hidden.
    final boolean[] offered = { true, true };
    modal.addWindowListener(new WindowAdapter()
    {
      public void windowActivated(WindowEvent e)
      {
        try
        {
          _help.showTopic(sample, "intro");
          opened[0] = _topicWindows().get(0);
          _help.showNavigatorWindow();
          opened[1] = _window(_navigatorPanel());
          // a chosen topic is not offered in a new window, and the topic is not offered docking
          find(_navigatorPanel(), JTree.class).get(0).setSelectionRow(1);
          offered[0] = button(_navigatorPanel(), "Display in New Window").isEnabled();
          offered[1] = button(opened[0], "Dock").isVisible();
        }
        finally
        {
          // Disposing in finally lets setVisible return even when a call above throws.
          modal.dispose();
        }
      }
    });
    modal.setSize(200, 100);
    // If windowActivated never disposes the dialog, this ten-second timer does, so the test cannot
    // hang; the timer is stopped once setVisible returns.
    Timer stop = new Timer(10000, e -> modal.dispose());
    stop.start();
    modal.setVisible(true);
    stop.stop();

    for (Window window : opened)
    {
      // Both help windows must be dialogs owned by the modal dialog, which does not block the
      // windows it owns.
      assertTrue(window instanceof Dialog);
      assertSame(modal, window.getOwner());
    }
    assertArrayEquals(new boolean[2], offered);
  }

  private static HelpSet _sample(String path)
  {
    try
    {
      // A load failure becomes an AssertionError, so callers need no checked-exception handling
      // and the test fails at once.
      return new HelpSet(HelpTest.class.getResource(path));
    }
    catch (Exception e)
    {
      throw new AssertionError(e);
    }
  }

  private static void assertShows(Window topicWindow, String page)
  {
    URL url = find(topicWindow, DefaultTopicPanel.class).get(0).getCurrentURL();
    // Pages are matched by suffix, so the check works wherever the sample resources are loaded
    // from.
    assertTrue(url + " is not " + page, url.toString().endsWith(page));
  }

  private static List<Window> _topicWindows()
  {
    List<Window> windows = new ArrayList<Window>();
    for (Window window : Window.getWindows())
      if (window.isShowing() && !find(window, DefaultTopicPanel.class).isEmpty())
        windows.add(window);
    return windows;
  }

  private static ViewerNavigatorPanel _navigatorPanel()
  {
    for (Window window : Window.getWindows())
    {
      List<ViewerNavigatorPanel> panels = find(window, ViewerNavigatorPanel.class);
      // Only displayable windows count, so a navigator window that has already been disposed is
      // skipped; the method returns null when none is found.
      if (window.isDisplayable() && !panels.isEmpty())
        return panels.get(0);
    }
    return null;
  }

  private static Window _window(Component c)
  {
    return SwingUtilities.getWindowAncestor(c);
  }

  private JMenu _helpMenu()
  {
    JMenuBar menuBar = find(_navigatorPanel(), JMenuBar.class).get(0);
    // The help menu is taken as the last menu of the navigator panel's first menu bar.
    return menuBar.getMenu(menuBar.getMenuCount() - 1);
  }
}
