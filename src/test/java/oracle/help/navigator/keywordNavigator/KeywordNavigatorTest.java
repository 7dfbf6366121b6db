/*
 * Drives the index navigator over the sample help set in a shown window, on the event thread.
 * Typing in its field selects the closest keyword and fills the topic table. A header click sorts
 * the rows, and Open, a double click and Enter activate the selected topic. The fields hold
 * components found inside the navigator so that _rows can read the table, and the support object
 * records the events the tab panel passes on. The test ends by removing a view and counting the
 * list model's change notifications.
 */
package oracle.help.navigator.keywordNavigator;

import static oracle.help.navigator.NavigatorTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.help.common.View;
import oracle.help.library.helpset.HelpSet;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorTabPanel;
import oracle.help.navigator.NavigatorTestSupport;

import org.junit.Test;

public class KeywordNavigatorTest
{
  private static final String INDEX =
    "oracle.help.navigator.keywordNavigator.KeywordNavigator";

  private JTextField field;
  private JList list;
  /**
   * Read by _rows, so it must be set before any row check.
   */
  private JTable table;
  /**
   * Records every event the tab panel passes on; last() returns the most recent one.
   */
  private NavigatorTestSupport events = new NavigatorTestSupport();

  @Test
  public void indexTabFindsKeywordsListsSortsAndOpensTopics() throws Exception
  {
    HelpSet hs = new HelpSet(KeywordNavigatorTest.class, "/sample/sample.hs");
    onEdt(() -> {
      NavigatorTabPanel tabs = new NavigatorTabPanel();
      Navigator nav = Navigator.createNavigator(INDEX, null, null);
      tabs.addNavigator(nav);
      for (View v : hs.getViewsByType(INDEX))
        nav.addView(v);
      tabs.addActiveNavigatorListener(events);
      // The finally block disposes this window even when an assertion fails.
      JFrame frame = show(tabs);
      try
      {
        field = find(nav, JTextField.class).get(0);
        list = find(nav, JList.class).get(0);
        table = find(nav, JTable.class).get(0);
        JButton open = null;
        // Finds the button by its text; if several match, the last one wins.
        for (Object b : find(nav, JButton.class))
          if ("Open".equals(((JButton)b).getText()))
            open = (JButton)b;
        assertEquals("Index", tabs.getTitleAt(0));
        assertEquals(4, list.getModel().getSize());
        // The fourth entry is indented, the form of a keyword nested under another; typing
        // "printing, p" selects it below.
        assertEquals("    printer setup", list.getModel().getElementAt(3));

        // the first letters, in any case, pick the closest keyword and list its topics
        field.setText("INS");
        assertEquals(0, list.getSelectedIndex());
        // _rows prints each row as "title | book", joined by commas.
        assertEquals("[installing | Sample Help, Setting Up | Sample Help, "
                     + "Introduction | Sample Help]", _rows());
        // a nested keyword is typed after its parent
        field.setText("printing, p");
        assertEquals(3, list.getSelectedIndex());
        assertEquals("[printer setup | Sample Help]", _rows());
        // text no keyword begins with goes to the next keyword in order
        field.setText("l");
        field.setText("lz");
        assertEquals(2, list.getSelectedIndex());
        // picking from the list shows its sorting label in the field
        list.setSelectedIndex(0);
        assertEquals("installing", field.getText());

        // a header click sorts by title, a second click reverses
        click(table.getTableHeader(), table.getTableHeader().getHeaderRect(0), 1);
        assertEquals("[installing | Sample Help, Introduction | Sample Help, "
                     + "Setting Up | Sample Help]", _rows());
        click(table.getTableHeader(), table.getTableHeader().getHeaderRect(0), 1);
        // The second click reverses the order: Setting Up, Introduction, installing.
        assertEquals("Setting Up", table.getValueAt(0, 0));

        // choose a topic: Open, double click and Enter activate it
        assertFalse(open.isEnabled());
        // In the reversed order row 1 is Introduction; selecting it fires a selection event
        // through the tab panel.
        table.setRowSelectionInterval(1, 1);
        assertEquals("Introduction", events.last().getTopic().getLabel());
        assertEquals(2000, events.last().getID());
        open.doClick();
        assertActivated("Introduction");
        // Row 2 of the reversed order is installing.
        click(table, table.getCellRect(2, 0, true), 2);
        assertActivated("installing");
        // Enter activates the row the double click left selected, so installing is activated
        // again.
        table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0,
                                         KeyEvent.VK_ENTER, '\n'));
        assertActivated("installing");

        // another keyword clears the chosen topic
        list.setSelectedIndex(2);
        assertNull(events.last().getTopic());
        assertFalse(open.isEnabled());

        // the list hears of a removed view once
        final int[] changes = { 0 };
        // Only contentsChanged is counted, since the check below expects exactly one such
        // notification.
        list.getModel().addListDataListener(new ListDataListener()
        {
          public void intervalAdded(ListDataEvent e) {}
          public void intervalRemoved(ListDataEvent e) {}
          public void contentsChanged(ListDataEvent e) { changes[0]++; }
        });
        ((KeywordNavigator)nav).removeViewNow(hs.getViewsByType(INDEX)[0]);
        assertEquals(0, list.getModel().getSize());
        assertEquals(1, changes[0]);
      }
      finally
      {
        frame.dispose();
      }
    });
  }

  /**
   * Activation is asserted as a last event with ID 2001, where a selection gave 2000, carrying the
   * given topic label.
   */
  private void assertActivated(String label)
  {
    assertEquals(2001, events.last().getID());
    assertEquals(label, events.last().getTopic().getLabel());
  }

  /**
   * Reads the table directly, so it must be called on the event thread, as every caller here does
   * from inside onEdt.
   */
  private String _rows()
  {
    StringBuilder s = new StringBuilder();
    for (int row = 0; row < table.getRowCount(); row++)
      s.append(row == 0 ? "[" : ", ").append(table.getValueAt(row, 0)).append(" | ")
       .append(table.getValueAt(row, 1));
    return s.append("]").toString();
  }
}
