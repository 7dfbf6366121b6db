/*
 * Runs the search navigator over the sample help set in a shown window. Each search types a query,
 * picks the kind of search by its button text and presses Search on the event thread. The test
 * thread then polls until Search is enabled again before it reads the results table and the status
 * label. The @Before method builds the tab and finds these components, and the @After method
 * disposes the window. The tests cover result counts, activating a found topic, stopping a search,
 * and the report for malformed boolean expressions.
 */
package oracle.help.navigator.searchNavigator;

import static oracle.help.navigator.NavigatorTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.help.common.View;
import oracle.help.library.helpset.HelpSet;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorTabPanel;
import oracle.help.navigator.NavigatorTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SearchNavigatorTest
{
  private static final String SEARCH =
    "oracle.help.navigator.searchNavigator.SearchNavigator";

  private NavigatorTestSupport events = new NavigatorTestSupport();
  /**
   * Set on the event thread by showTheSearchTab and read by the helpers, which reach Swing only
   * through onEdt.
   */
  private JFrame frame;
  private JTextField field;
  private JTable table;
  private JLabel status;

  @Before
  public void showTheSearchTab() throws Exception
  {
    HelpSet hs = new HelpSet(SearchNavigatorTest.class, "/sample/sample.hs");
    onEdt(() -> {
      NavigatorTabPanel tabs = new NavigatorTabPanel();
      Navigator nav = Navigator.createNavigator(SEARCH, null, null);
      tabs.addNavigator(nav);
      for (View v : hs.getViewsByType(SEARCH))
        nav.addView(v);
      tabs.addActiveNavigatorListener(events);
      frame = show(tabs);
      assertEquals("Search", tabs.getTitleAt(0));
      field = find(nav, JTextField.class).get(0);
      table = find(nav, JTable.class).get(0);
      // The status label is the first label in the container that holds the Open button.
      status = find(button("Open").getParent(), JLabel.class).get(0);
    });
  }

  @After
  public void closeTheWindow() throws Exception
  {
    onEdt(() -> frame.dispose());
  }

  @Test
  public void searchesListTheTopicsFoundAndTellHowMany() throws Exception
  {
    // rows() prints score, title and book for each row; with any word matching, Setting Up scores
    // 100 and Introduction 50.
    search("print printer", "Any of these words");
    assertEquals("[100 Setting Up Sample Help, 50 Introduction Sample Help]", rows());
    assertEquals("Found 2 topics", status.getText());
    // Requiring all words narrows the result to one topic.
    search("print printer", "All of these words");
    assertEquals("Found 1 topics", status.getText());
    search("nowhere", "Any of these words");
    // With no match the table is empty, and the status shows a fixed message in place of a count.
    assertEquals("[]", rows());
    assertEquals("No Topics Found", status.getText());
  }

  @Test
  public void openDoubleClickAndEnterActivateTheSelectedTopic() throws Exception
  {
    search("printer", "Any of these words");
    onEdt(() -> {
      AbstractButton open = button("Open");
      assertFalse(open.isEnabled());
      // In the printer search, row 1 is Introduction; selecting it gives a selection event, not an
      // activation.
      table.setRowSelectionInterval(1, 1);
      assertEquals(2000, events.last().getID());
      assertEquals("Introduction", events.last().getTopic().getLabel());
      open.doClick();
      assertActivated("Introduction");
      assertTrue(events.last().getTopic().getTarget().getURL().toString()
                 .endsWith("/sample/html/intro.html"));
      // Column 1 of row 0 holds the title of the first found topic, Setting Up.
      click(table, table.getCellRect(0, 1, true), 2);
      assertActivated("Setting Up");
      // Enter activates the row left selected by the double click.
      table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0,
                                       KeyEvent.VK_ENTER, '\n'));
      assertActivated("Setting Up");
    });
  }

  @Test
  public void stopEndsASearchAndALaterSearchStillWorks() throws Exception
  {
    onEdt(() -> {
      field.setText("window OR printer");
      // Search is disabled while a search runs, which the assertion uses to confirm that the
      // search is still going when Stop is pressed.
      button("This Boolean expression").doClick();
      button("Search").doClick();
      assertFalse(button("Search").isEnabled());
      button("Stop").doClick();
    });
    // Waits until Search is enabled again, showing that the stopped search has ended.
    waitForSearch();
    // The next boolean search still finds two topics after the stop.
    search("window", "This Boolean expression");
    assertEquals("Found 2 topics", status.getText());
  }

  @Test
  public void malformedBooleanExpressionsAreReported() throws Exception
  {
    String[] malformed = {"(printer", "printer AND"};
    for (int i = 0; i < malformed.length; i++)
    {
      // A valid search fills the table first, so the empty table afterwards shows the malformed
      // search cleared the old results.
      search("printer", "Any of these words");
      search(malformed[i], "This Boolean expression");
      // The status text is passed as the failure message so that an unexpected text appears in the
      // report.
      assertTrue(status.getText(), status.getText().startsWith("invalid boolean expression"));
      assertEquals("[]", rows());
    }
  }

  /**
   * The wait runs outside onEdt because it calls onEdt itself, and invokeAndWait cannot be called
   * from the event thread.
   */
  private void search(String text, String kind) throws Exception
  {
    onEdt(() -> {
      field.setText(text);
      button(kind).doClick();
      button("Search").doClick();
    });
    waitForSearch();
  }

  private void waitForSearch() throws Exception
  {
    final boolean[] done = {false};
    while (!done[0])
    {
      // Polls every 10 ms with no time limit, reading the button state on the event thread each
      // time.
      Thread.sleep(10);
      onEdt(() -> done[0] = button("Search").isEnabled());
    }
  }

  private AbstractButton button(String text)
  {
    // Searches the whole content pane and returns the first button, in tree order, whose text or
    // tool tip matches.
    return NavigatorTestSupport.button(frame.getContentPane(), text);
  }

  private void assertActivated(String label)
  {
    assertEquals(2001, events.last().getID());
    // Besides the ID and label, the mode of the activation must be 1.
    assertEquals(1, events.last().getMode());
    assertEquals(label, events.last().getTopic().getLabel());
  }

  private String rows() throws Exception
  {
    // The builder is filled on the event thread and read only after onEdt returns, since onEdt
    // waits for that step to finish.
    StringBuilder s = new StringBuilder("[");
    onEdt(() -> {
      for (int row = 0; row < table.getRowCount(); row++)
        s.append(row == 0 ? "" : ", ").append(table.getValueAt(row, 0)).append(" ")
         .append(table.getValueAt(row, 1)).append(" ").append(table.getValueAt(row, 2));
    });
    return s.append("]").toString();
  }
}
