/*
 * Drives the help viewer end to end as its user would. It starts ViewerApplication in this JVM, or
 * in a child JVM where the program must exit, and finds windows and components by class and by
 * label. It clicks buttons and menu items and reads back the address a topic panel shows. All
 * windows are disposed before and after each test. External browsing is checked through a shell
 * script in the temporary folder that appends each address it gets to a log, named in a preference
 * file passed with -p. Windows, dialogs and the script's output appear asynchronously, so checks
 * on them poll for up to about 10 seconds.
 */
package oracle.help.viewer;

import static oracle.help.navigator.NavigatorTestSupport.button;
import static oracle.help.navigator.NavigatorTestSupport.find;
import static oracle.help.navigator.NavigatorTestSupport.onEdt;
import static oracle.help.navigator.NavigatorTestSupport.window;
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import oracle.bali.ewt.util.WindowUtils;
import oracle.help.DefaultTopicPanel;
import oracle.help.htmlBrowser.find.FindDialog;
import oracle.help.library.helpset.HelpSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer as its user starts and works it: ViewerApplication with help sets, the navigator
 * window, topic windows, the preferences and the external browser (a script that records the
 * addresses it gets).
 */
public class ViewerApplicationTest
{
  /**
   * Each test gets a fresh directory for the preference file, the browser script, its log and the
   * child processes' output; the rule deletes it afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Runs both before and after each test, disposing every window Window.getWindows reports, so no
   * earlier test's window is still showing.
   */
  @Before
  @After
  public void closeWindows() throws Exception
  {
    onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }

  /**
   * Each case runs in a child JVM because a bad command line ends the process; run gives the exit
   * code, a space, then the output, so "1 Unrecognized..." means exit status 1 with that message.
   */
  @Test
  public void wrongCommandLinesStopWithAMessage() throws Exception
  {
    assertTrue(run(ViewerApplication.class).startsWith("1 Usage:  ViewerApplication [-h"));
    assertEquals("1 Unrecognized argument type:  -x", run(ViewerApplication.class, "-x", SAMPLE));
    // A help set path that does not exist gives status 1 and a message that starts with the path.
    assertTrue(run(ViewerApplication.class, "/no/such.hs").startsWith("1 /no/such.hs"));
  }

  @Test
  public void startShowsBooksAndOpeningPage() throws Exception
  {
    start("-h", SAMPLE, "-h", SAMPLE2);
    // The splash screen is disposed by now; its last status names the second help set, the last
    // one loaded.
    assertEquals("Loading: Second Sample", splashStatus());
    assertEquals(2, navigatorPanel().getAllNavigatorTabPanels().length);
    // The first combo box of the navigator window lists the books; item 1 is the second help set.
    JComboBox books = find(navigatorWindow(), JComboBox.class).get(0);
    assertTrue(books.isShowing());
    assertEquals("Second Sample", books.getItemAt(1).toString());
    // the last help set's home page
    assertTrue(shown(0).endsWith("sample2/welcome.html"));

    closeWindows();
    // With -o the named page is shown first instead of the help set's home page.
    start("-o", SAMPLE_HTML + "links.html", "-h", SAMPLE);
    assertTrue(shown(0).endsWith("sample/html/links.html"));

    closeWindows();
    // For fixed.hs the page shown is the viewer's own default.html in package oracle.help.viewer,
    // not a page of the sample.
    start("-h", new File("src/test/resources/sample/fixed.hs").getAbsolutePath());
    assertTrue(shown(0).endsWith("oracle/help/viewer/default.html"));
  }

  @Test
  public void displayHereInNewWindowAndExternally() throws Exception
  {
    // Starts the viewer with external browsing on and the recording script as its browser.
    File log = browser("true");
    select("Links and Popups");
    click(button(navigatorWindow(), "Display"));
    assertTrue(shown(0).endsWith("links.html"));
    // Display in New Window adds a second showing topic panel, which topicPanels lists after the
    // first.
    click(item(navigatorWindow(), "File", "Display in New Window"));
    assertEquals(2, topicPanels().size());
    assertTrue(shown(1).endsWith("links.html"));
    // Display External runs the script in another process, so the test polls the log until exactly
    // one line is there.
    click(button(navigatorWindow(), "Display External"));
    waitFor("the browser's record", () -> log.exists() && Files.readAllLines(log.toPath()).size() == 1);
    assertTrue(Files.readAllLines(log.toPath()).get(0).endsWith("sample/html/links.html"));
  }

  @Test
  public void topicWindowBackForwardPrintFindClose() throws Exception
  {
    start("-h", SAMPLE);
    select("Links and Popups");
    click(button(navigatorWindow(), "Display"));
    Window topic = SwingUtilities.getWindowAncestor(topicPanels().get(0));
    // The page before links.html was the opening page, intro.html, so Back goes there and Forward
    // returns.
    click(button(topic, "Back"));
    assertTrue(shown(0).endsWith("intro.html"));
    click(button(topic, "Forward"));
    assertTrue(shown(0).endsWith("links.html"));

    click(item(topic, "Tools", "Find"));
    assertTrue(window(FindDialog.class).isShowing());
    // no printer here: the print dialog or its "no print service" message, either is modal
    SwingUtilities.invokeLater(item(topic, "File", "Print Topic")::doClick);
    waitFor("a print dialog", () -> modalDialog() != null);
    closeModal();

    // Close hides only this topic window; the navigator window stays up.
    click(item(topic, "File", "Close"));
    assertFalse(topic.isShowing());
    assertTrue(navigatorWindow().isShowing());
  }

  @Test
  public void exitEndsTheProgram() throws Exception
  {
    // Exit ends the JVM, so it runs in a child process; status 0 shows Exit ended it before
    // ExitRun's own System.exit(2).
    assertTrue(run(ExitRun.class, "-h", SAMPLE).startsWith("0 "));
  }

  /**
   * Starts the viewer and chooses Exit in its topic window.
   */
  public static class ExitRun
  {
    public static void main(String[] args) throws Exception
    {
      ViewerApplication.main(args);
      // Clicks Exit in each showing window that holds a DefaultTopicPanel.
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows())
          if (w.isShowing() && !find(w, DefaultTopicPanel.class).isEmpty())
            item(w, "File", "Exit").doClick();
      });
      // If Exit does not end the JVM, this ends it with status 2 after 20 seconds, well within
      // run's 60 second limit, so the test fails on the status rather than on the wait.
      Thread.sleep(20000);
      System.exit(2);
    }
  }

  @Test
  public void dockAndUndockChangeTheMenus() throws Exception
  {
    start("-h", SAMPLE);
    DefaultTopicPanel panel = topicPanels().get(0);
    // Dock moves the topic panel into the navigator window, which then gains the Go menu and the
    // topic entries; menus gives null for the separator.
    click(item(SwingUtilities.getWindowAncestor(panel), "Tools", "Dock"));
    assertSame(navigatorWindow(), SwingUtilities.getWindowAncestor(panel));
    assertEquals("[File, View, Go, Tools, Help]", menus(navigatorWindow(), null));
    assertEquals("[Undock, Find, null, Preferences...]", menus(navigatorWindow(), "Tools"));
    assertTrue(menus(navigatorWindow(), "File").contains("Print Tree, Print Topic, Print Topics"));

    // Undock puts the panel back in a window of its own, and the navigator's menus lose Go,
    // Undock, Find and Print Topic.
    click(item(navigatorWindow(), "Tools", "Undock"));
    assertEquals("[File, View, Tools, Help]", menus(navigatorWindow(), null));
    assertEquals("[Preferences...]", menus(navigatorWindow(), "Tools"));
    assertFalse(menus(navigatorWindow(), "File").contains("Print Topic,"));
    assertNotSame(navigatorWindow(), SwingUtilities.getWindowAncestor(panel));
    assertTrue(panel.isShowing());
  }

  @Test
  public void preferencesAreReadSavedAndChecked() throws Exception
  {
    // browser("false") starts the viewer with external browsing off; the script lies in the same
    // folder as the log it writes.
    File script = new File(browser("false").getParentFile(), "browser.sh");
    click(item(navigatorWindow(), "Tools", "Preferences..."));
    Window dialog = window(BrowserDialog.class);
    // With externalEnabled false, the dialog selects the option for the help viewer.
    assertTrue(button(dialog, "The help viewer (no external browser)").isSelected());

    click(button(dialog, "This browser:"));
    JTextField path = find(dialog, JTextField.class).get(0);
    onEdt(() -> path.setText("/no/such/browser"));
    // OK is queued because a path that does not exist brings up a modal message.
    SwingUtilities.invokeLater(button(dialog, "OK")::doClick);
    waitFor("the invalid path message", () -> modalDialog() != null);
    assertEquals("Invalid Path", modalDialog().getTitle());
    closeModal();
    // After the rejected path the dialog stays open and the preference file still holds false, so
    // nothing was saved.
    assertTrue(dialog.isShowing());
    assertTrue(Files.readAllLines(_prefs.toPath()).toString().contains("\"externalEnabled\" value=\"false\""));

    // An existing script path is accepted: the dialog closes and the three preferences are
    // written.
    onEdt(() -> path.setText(script.getPath()));
    click(button(dialog, "OK"));
    assertFalse(dialog.isShowing());
    String saved = Files.readAllLines(_prefs.toPath()).toString();
    assertTrue(saved.contains("\"externalEnabled\" value=\"true\""));
    assertTrue(saved.contains("\"useDefaultBrowser\" value=\"false\""));
    assertTrue(saved.contains("\"browserPath\" value=\"" + script.getPath() + "\""));

    // a path with characters XML gives a meaning to is read back as it was saved
    File odd = tmp.newFile("a&b<\"c\">.sh");
    click(item(navigatorWindow(), "Tools", "Preferences..."));
    Window again = window(BrowserDialog.class);
    onEdt(() -> find(again, JTextField.class).get(0).setText(odd.getPath()));
    click(button(again, "OK"));
    // The value is cleared in memory before loading, so the value compared must come from the
    // file.
    PreferenceManager.setPreference("browserPath", "");
    PreferenceManager.loadPreferences();
    assertEquals(odd.getPath(), PreferenceManager.getPreference("browserPath"));
  }

  @Test
  public void aboutBoxAndHelpOnHelp() throws Exception
  {
    start("-h", SAMPLE);
    // Started from the command line, the Help menu holds only About...; the Viewer built below
    // with setHelpOnHelp also offers Help on Help....
    assertEquals("[About...]", menus(navigatorWindow(), "Help"));
    SwingUtilities.invokeLater(item(navigatorWindow(), "Help", "About...")::doClick);
    waitFor("the About box", () -> modalDialog() != null);
    assertEquals("About Help", modalDialog().getTitle());
    closeModal();

    closeWindows();
    Viewer viewer = new Viewer(null, true);
    viewer.addBook(new HelpSet(new File(SAMPLE).toURI().toURL()));
    viewer.setHelpOnHelp(new URL("file:" + SAMPLE_HTML + "setup.html"));
    viewer.showNavigatorWindow();
    click(item(navigatorWindow(), "Help", "Help on Help..."));
    assertTrue(shown(0).endsWith("setup.html"));
  }

  @Test
  public void externalLinksFollowThePreference() throws Exception
  {
    File log = browser("true");
    // The "external:" prefix sends the link to the external browser; the log shows the script gets
    // the address without the prefix.
    String setup = "external:file:" + SAMPLE_HTML + "setup.html";
    JEditorPane page = find(topicWindow(), JEditorPane.class).get(0);
    // Simulates a click on the link by firing an activated hyperlink event on the topic window's
    // editor pane.
    onEdt(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, null, setup)));
    waitFor("the browser's record", () -> log.exists() && Files.readAllLines(log.toPath()).size() == 1);
    assertEquals("[file:" + SAMPLE_HTML + "setup.html]", Files.readAllLines(log.toPath()).toString());
    // The topic panel stays on its page when the link goes to the browser.
    assertTrue(shown(0).endsWith("intro.html"));

    // With external browsing off, the same link opens in the panel and the log keeps its one line.
    PreferenceManager.setPreference(Viewer.EXTERNAL_ENABLED, "false");
    onEdt(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, null, setup)));
    assertTrue(shown(0).endsWith("setup.html"));
    assertEquals(1, Files.readAllLines(log.toPath()).size());
  }

  @Test
  public void aBrowserThatCannotStartLeadsToThePreferences() throws Exception
  {
    // The preference file names a browser that does not exist, and the viewer starts with that
    // file.
    prefs("true", "/no/such/browser");
    start("-h", SAMPLE, "-p", _prefs.getPath());
    select("Links and Popups");
    // Queued, because the failure message is a modal dialog.
    SwingUtilities.invokeLater(button(navigatorWindow(), "Display External")::doClick);
    waitFor("the failure message", () -> modalDialog() != null);
    assertEquals("Request Failed", modalDialog().getTitle());
    closeModal();
    // Once the message is closed, the preferences dialog comes up so that another browser can be
    // chosen.
    waitFor("the preferences", () -> window(BrowserDialog.class) != null && window(BrowserDialog.class).isShowing());
  }

  //------------------------------------------------------------------
  //  The user's hands and eyes
  //------------------------------------------------------------------

  private static final String SAMPLE = new File("src/test/resources/sample/sample.hs").getAbsolutePath();
  private static final String SAMPLE2 = new File("src/test/resources/sample2/sample2.hs").getAbsolutePath();
  /**
   * Ends with a slash so that page names can be appended directly, e.g. SAMPLE_HTML +
   * "links.html".
   */
  private static final String SAMPLE_HTML = new File(SAMPLE).getParent() + "/html/";

  /**
   * Set by prefs(); tests read it back to check what the viewer saved.
   */
  private File _prefs;

  /**
   * Starts the viewer and, as its user does, waits for its windows to come up and one of them
   * to become active, then for the window system to settle: with no window manager either window
   * may end up active, the topic window's turn coming late (the navigator then follows the page
   * of an active topic window).
   */
  private static void start(String... args) throws Exception
  {
    // main returns while the windows may still be coming up, hence the waits that follow.
    ViewerApplication.main(args);
    waitFor("an active window", () -> WindowUtils.getActiveWindow() != null);
    // waitForIdle returns once the event queue has been emptied, so events queued after the window
    // became active have run.
    new Robot().waitForIdle();
  }

  /**
   * Writes the preference file, with a recording browser script, and starts the viewer with it.
   * @return the file the browser writes each address it gets to
   */
  private File browser(String externalEnabled) throws Exception
  {
    // The script appends "$1" with >>, so each address it is given adds one line to this log.
    File log = new File(tmp.getRoot(), "visited");
    File script = new File(tmp.getRoot(), "browser.sh");
    Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" >> " + log + "\n").getBytes());
    // The viewer runs the script directly, so it must be executable.
    script.setExecutable(true);
    prefs(externalEnabled, script.getPath());
    start("-h", SAMPLE, "-p", _prefs.getPath());
    return log;
  }

  private void prefs(String externalEnabled, String browserPath) throws Exception
  {
    _prefs = new File(tmp.getRoot(), "prefs.xml");
    // Values go into the attributes exactly as given, so they must not contain quotes, < or &; the
    // test with such a path sets it through the dialog instead.
    Files.write(_prefs.toPath(), ("<?xml ?>\n<preferences>\n<pref name=\"externalEnabled\" value=\""
        + externalEnabled + "\"></pref>\n<pref name=\"useDefaultBrowser\" value=\"false\"></pref>\n"
        + "<pref name=\"browserPath\" value=\"" + browserPath + "\"></pref>\n</preferences>\n").getBytes());
  }

  /**
   * Runs a program in its own JVM; returns its exit code and output.
   */
  private String run(Class main, String... args) throws Exception
  {
    List<String> command = new ArrayList<String>();
    // Uses this JVM's java binary and class path, so test classes such as ExitRun are found in the
    // child.
    command.add(System.getProperty("java.home") + "/bin/java");
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add(main.getName());
    for (String a : args)
      command.add(a);
    File out = tmp.newFile();
    // Standard error is merged into the same file, so a message printed on either stream reaches
    // the result.
    Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
    // Fails if the child has not ended within 60 seconds; exitValue is read only after that.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    return p.exitValue() + " " + new String(Files.readAllBytes(out.toPath())).trim();
  }

  /**
   * The windows that have had a window event, held so that a splash screen, disposed when the
   * books are added, is still there to be read.
   */
  private static final CopyOnWriteArrayList<Window> SEEN = new CopyOnWriteArrayList<Window>();
  static
  {
    // Registered once, when the class loads; each window that has any window event is recorded
    // once by addIfAbsent. Events arrive on the event thread while tests iterate, which a
    // copy-on-write list allows.
    Toolkit.getDefaultToolkit().addAWTEventListener(e -> SEEN.addIfAbsent((Window)e.getSource()),
                                                    AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * The status line of the newest splash screen, disposed by now.
   */
  private static String splashStatus()
  {
    String status = null;
    // Only JWindows, such as the splash screen, are searched; the last label of the last one seen
    // wins, so with several splash screens the newest one's text is returned.
    for (Window w : SEEN)
      for (Object label : (w instanceof JWindow) ? find(w, JLabel.class) : new ArrayList())
        status = ((JLabel)label).getText();
    return status;
  }

  private static Window navigatorWindow()
  {
    return window(ViewerNavigatorPanel.class);
  }

  private static ViewerNavigatorPanel navigatorPanel()
  {
    return find(navigatorWindow(), ViewerNavigatorPanel.class).get(0);
  }

  private static Window topicWindow()
  {
    return SwingUtilities.getWindowAncestor(topicPanels().get(0));
  }

  private static List<DefaultTopicPanel> topicPanels()
  {
    // Only showing windows count, so a closed topic window's panel is left out and the indexes
    // used by shown(int) refer to open panels.
    List<DefaultTopicPanel> panels = new ArrayList<DefaultTopicPanel>();
    for (Window w : Window.getWindows())
      if (w.isShowing())
        panels.addAll(find(w, DefaultTopicPanel.class));
    return panels;
  }

  /**
   * The address the topic panel shows.
   */
  private static String shown(int panel) throws Exception
  {
    onEdt(() -> {});
    return topicPanels().get(panel).getCurrentURL().toString();
  }

  private static Dialog modalDialog()
  {
    // Returns the first showing modal dialog in Window.getWindows order, or null if there is none,
    // which waitFor polls for.
    for (Window w : Window.getWindows())
      if ((w instanceof Dialog) && ((Dialog)w).isModal() && w.isShowing())
        return (Dialog)w;
    return null;
  }

  /**
   * Closes the modal dialog.
   */
  private static void closeModal() throws Exception
  {
    // The method reference evaluates modalDialog() at once on the calling thread, so it throws
    // NullPointerException if no modal dialog is showing.
    onEdt(modalDialog()::dispose);
  }

  /**
   * Selects an item of the contents tree.
   */
  private static void select(String label) throws Exception
  {
    JTree tree = find(navigatorWindow(), JTree.class).get(0);
    onEdt(() -> {
      // Only rows currently shown in the tree are searched; if several labels match, the last
      // matching row ends up selected.
      for (int row = 0; row < tree.getRowCount(); row++)
        if (label.equals(tree.getPathForRow(row).getLastPathComponent().toString()))
          tree.setSelectionRow(row);
    });
  }

  private static void click(AbstractButton b) throws Exception
  {
    onEdt(b::doClick);
  }

  /**
   * The window's own menu bar: the navigator window's, not that of a topic panel docked in it.
   */
  private static JMenuBar menuBar(Container window)
  {
    return find(window, JMenuBar.class).get(0);
  }

  private static JMenuItem item(Container window, String menu, String item)
  {
    // Returns the first item with that label in a menu with that text; separators are null items
    // and are skipped; an AssertionError is thrown if there is no such item.
    JMenuBar bar = menuBar(window);
    for (int i = 0; i < bar.getMenuCount(); i++)
      for (int j = 0; bar.getMenu(i).getText().equals(menu) && j < bar.getMenu(i).getItemCount(); j++)
        if ((bar.getMenu(i).getItem(j) != null) && item.equals(bar.getMenu(i).getItem(j).getText()))
          return bar.getMenu(i).getItem(j);
    throw new AssertionError("no menu item " + menu + " > " + item);
  }

  /**
   * The labels of the menu bar (menu null) or of one menu; null for a separator.
   */
  private static String menus(Container window, String menu)
  {
    List<String> labels = new ArrayList<String>();
    JMenuBar bar = menuBar(window);
    for (int i = 0; i < bar.getMenuCount(); i++)
    {
      JMenu m = bar.getMenu(i);
      if (menu == null)
        labels.add(m.getText());
      // The inner loop runs only for the menu whose text matches; with menu null no menu text
      // equals it, so only the menu titles are listed.
      for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
        labels.add((m.getItem(j) == null) ? null : m.getItem(j).getText());
    }
    return labels.toString();
  }

  private static void waitFor(String what, Callable<Boolean> condition) throws Exception
  {
    // Polls every 50 ms and fails once about 10 seconds have passed; an exception thrown by the
    // condition ends the wait and the test.
    for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(50))
      if (System.currentTimeMillis() > end)
        fail("no " + what);
  }
}
