/*
 * Tests the contents navigator over the sample help set, whose TOC views come from the book and a
 * subhelpset and are merged into one tree. Before each test, a tab panel is shown in a window, and
 * the navigator and its tree are kept in fields; the window is disposed afterwards. The tests
 * drive the tree with synthetic mouse and key events. They check selection and activation events,
 * the popup menu, the topics below a node, how the tree follows a displayed URL, and views given
 * at construction.
 */
package oracle.help.navigator.tocNavigator;

import static oracle.help.navigator.NavigatorTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.library.helpset.HelpSet;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorTabPanel;
import oracle.help.navigator.NavigatorTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TOCNavigatorTest
{
  private static final String TOC = "oracle.help.navigator.tocNavigator.TOCNavigator";

  private HelpSet hs;
  private TOCNavigator nav;
  private TOCTree tree;
  private JFrame frame;
  private NavigatorTestSupport events = new NavigatorTestSupport();

  @Before
  public void showContentsTab() throws Exception
  {
    hs = new HelpSet(TOCNavigatorTest.class, "/sample/sample.hs");
    onEdt(() -> {
      // as the viewer does: one navigator for the TOC views of the book and its subhelpset
      NavigatorTabPanel tabs = new NavigatorTabPanel();
      // The cast gives access to methods of the contents navigator, such as selectMatchingTopic.
      nav = (TOCNavigator)Navigator.createNavigator(TOC, null, null);
      tabs.addNavigator(nav);
      for (View v : hs.getViewsByType(TOC))
        nav.addView(v);
      tabs.addActiveNavigatorListener(events);
      tree = find(nav, TOCTree.class).get(0);
      frame = show(tabs);
      assertEquals("Contents", tabs.getTitleAt(0));
    });
  }

  @After
  public void close() throws Exception
  {
    onEdt(() -> frame.dispose());
  }

  @Test
  public void contentsTabSelectsActivatesAndPrints() throws Exception
  {
    onEdt(() -> {
      // "Getting Started" of both books is one entry holding the children of both
      tree.expandRow(0);
      // Each row prints as the toString of its last path component.
      assertEquals("[Getting Started, Introduction, Setting Up, Extra Topic, Links and Popups]",
                   _rows());

      // Row 1 is Introduction; selecting it fires a selection event.
      tree.setSelectionRow(1);
      assertEquals("Introduction", events.last().getTopic().getLabel());
      assertEquals(2000, events.last().getID());

      // A double click on row 2, Setting Up, activates it with mode 1.
      _mouse(MouseEvent.MOUSE_CLICKED, 2, 2, false);
      assertActivated("Setting Up", 1);
      // Enter activates Introduction, so the synthetic double click did not move the selection.
      tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER,
                                      '\n'));
      assertActivated("Introduction", 1);

      // right-click "Display in New Window"
      _mouse(MouseEvent.MOUSE_PRESSED, 4, 1, true);
      // The right press on row 4, Links and Popups, opens a popup that is the first element of the
      // menu selection path.
      JPopupMenu popup = (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
      JMenuItem item = (JMenuItem)popup.getComponent(0);
      assertEquals("Display in New Window", item.getText());
      item.doClick();
      // The menu item activates the row under the right click with mode 2, where a plain
      // activation gave 1.
      assertActivated("Links and Popups", 2);
      // Closes the popup so that it does not stay in the selection path.
      MenuSelectionManager.defaultManager().clearSelectedPath();

      // Print Topics prints the selected node and all below it
      tree.setSelectionRow(0);
      // Printer is not one of the rows shown after expanding, so the list reaches below the
      // visible children.
      Topic[] topics = nav.getCurrentSelectionNode().getAllTopicsInSubTree();
      assertEquals(5, topics.length);
      assertEquals("Printer", topics[3].getLabel());
    });
  }

  @Test
  public void treeFollowsDisplayedPage() throws Exception
  {
    onEdt(() -> {
      // a page of the subhelpset, in the collapsed merged branch
      assertTrue(nav.selectMatchingTopic(hs.mapIDToURL("extra")));
      assertEquals("Extra Topic", nav.getCurrentSelection().getLabel());
      assertEquals("Extra Topic", events.last().getTopic().getLabel());

      // while the tab is hidden the match waits until it is shown again
      nav.setVisible(false);
      // Returns false while the navigator is hidden; the selection is applied once
      // setVisible(true) shows it again.
      assertFalse(nav.selectMatchingTopic(hs.mapIDToURL("links")));
      nav.setVisible(true);
      assertEquals("Links and Popups", nav.getCurrentSelection().getLabel());

      // a page the contents do not list clears the selection
      nav.selectMatchingTopic(new java.net.URL("file:/nowhere.html"));
      assertNull(nav.getCurrentSelection());
    });
  }

  @Test
  public void viewsGivenAtStartFollowPagesAndLeave() throws Exception
  {
    onEdt(() -> {
      // the subhelpset's only top-level entry merges into the book's "Getting Started"
      View[] views = hs.getViewsByType(TOC);
      // A second navigator outside any tab panel, given its views through initNavigator in place
      // of addView.
      TOCNavigator started = new TOCNavigator();
      started.initNavigator(views);
      assertTrue(started.selectMatchingTopic(hs.mapIDToURL("extra")));
      // Removing views[1], the view holding the subhelpset's entry, leaves no node for that URL.
      started.removeView(views[1]);
      assertFalse(started.selectMatchingTopic(hs.mapIDToURL("extra")));
    });
  }

  private void assertActivated(String label, int mode)
  {
    assertEquals(2001, events.last().getID());
    assertEquals(label, events.last().getTopic().getLabel());
    assertEquals(mode, events.last().getMode());
  }

  private String _rows()
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < tree.getRowCount(); i++)
      s.append(i == 0 ? "[" : ", ").append(tree.getPathForRow(i).getLastPathComponent());
    return s.append("]").toString();
  }

  /**
   * Sends one mouse event 5 pixels in from the row's left edge and halfway down it. For a popup it
   * uses button 3 with the popup trigger flag set; otherwise it uses button 1.
   */
  private void _mouse(int id, int row, int clicks, boolean popup)
  {
    Rectangle r = tree.getRowBounds(row);
    tree.dispatchEvent(new MouseEvent(tree, id, 0,
                                      popup ? InputEvent.BUTTON3_DOWN_MASK
                                            : InputEvent.BUTTON1_DOWN_MASK,
                                      r.x + 5, r.y + r.height / 2, clicks, popup,
                                      popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
  }
}
