/*
 * Tests navigator creation, the tab panel and the toolbar, running each Swing step on the event
 * thread through onEdt. Creating a navigator from an unknown class name must throw
 * ClassNotFoundException carrying that name. A tab panel holding a contents and a keyword
 * navigator must report titles, build the keyword list only once its tab is selected, and pass on
 * the navigator's events only after that. The toolbar must enable items registered to follow the
 * selection only while the selected topic has a target.
 */
package oracle.help.navigator;

import static oracle.help.navigator.NavigatorTestSupport.*;
import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JLabel;

import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.View;
import oracle.help.library.helpset.HelpSet;

import org.junit.Test;

public class NavigatorTest
{
  /**
   * Class names given to createNavigator, which loads the navigator by name; INDEX also serves as
   * the view type looked up in the sample help set.
   */
  private static final String TOC = "oracle.help.navigator.tocNavigator.TOCNavigator";
  private static final String INDEX =
    "oracle.help.navigator.keywordNavigator.KeywordNavigator";

  @Test
  public void typeThatIsNoNavigatorFails() throws Exception
  {
    try
    {
      Navigator.createNavigator("oracle.help.navigator.NoSuchNavigator", null, null);
      // Reached only when no exception is thrown, so the test fails unless creating the unknown
      // class throws.
      fail();
    }
    catch (ClassNotFoundException e)
    {
      assertEquals("oracle.help.navigator.NoSuchNavigator", e.getMessage());
    }
  }

  @Test
  public void tabPanelPassesOnActiveNavigatorAndIndexWaitsUntilShown() throws Exception
  {
    // The help set is read before the event-thread step, and its first index view is added only
    // after the list exists.
    final View index = new HelpSet(NavigatorTest.class, "/sample/sample.hs")
      .getViewsByType(INDEX)[0];
    onEdt(() -> {
      NavigatorTabPanel tabs = new NavigatorTabPanel();
      NavigatorTestSupport events = new NavigatorTestSupport();
      tabs.addActiveNavigatorListener(events);
      Navigator toc = Navigator.createNavigator(TOC, null, null);
      Navigator keywords = Navigator.createNavigator(INDEX, "Keywords", null);
      tabs.addNavigator(toc);
      tabs.addNavigator(keywords);
      assertEquals("Contents", tabs.getTitleAt(0));
      assertEquals("Keywords", tabs.getTitleAt(1));
      // Drops any events recorded while the navigators were added, so the checks below see only
      // later events.
      events.events.clear();

      // the index builds its list only when first shown
      assertTrue(find(keywords, JList.class).isEmpty());
      SimpleTopic topic = new SimpleTopic("T", null);
      keywords.fireNavigatorEvent(new NavigatorEvent(keywords, 2001, topic));
      // The keyword tab is not selected yet, so the panel records nothing for this event.
      assertTrue(events.events.isEmpty());

      tabs.setSelectedIndex(1);
      // Selecting the tab makes the panel report the change with itself as the source.
      assertSame(tabs, events.last().getSource());
      JList list = find(keywords, JList.class).get(0);
      assertEquals(0, list.getModel().getSize());
      keywords.addView(index);
      // The list built on first show starts empty; adding the view fills that same model with four
      // entries.
      assertEquals(4, list.getModel().getSize());
      // Now that its tab is active, the navigator's event reaches the listener with its topic and
      // mode unchanged.
      keywords.fireNavigatorEvent(new NavigatorEvent(keywords, 2001, topic, 2));
      assertSame(topic, events.last().getTopic());
      assertEquals(2, events.last().getMode());
    });
  }

  @Test
  public void toolBarEnablesItemsWhileSelectedTopicHasTarget() throws Exception
  {
    onEdt(() -> {
      NavigatorToolBar bar = new NavigatorToolBar();
      JButton display = new JButton();
      JButton other = new JButton();
      JLabel first = new JLabel();
      bar.addItem(display, null, true);
      bar.addItem(other, null, true);
      // Adding the label with display as the second argument puts it at index 0, ahead of display.
      bar.addItem(first, display);
      assertSame(first, bar.getComponent(0));
      assertFalse(display.isEnabled());

      SimpleTopic withTarget =
        new SimpleTopic("T", new SimpleURLTarget(null, "file:/t.html"), null);
      // A topic with a URL target enables the display button.
      bar.topicSelected(new NavigatorEvent(this, 2000, withTarget));
      assertTrue(display.isEnabled());
      // After this call, the next topic, which has no target, disables display but leaves other
      // enabled.
      bar.enableItemBasedOnSelection(false, other);
      bar.topicSelected(new NavigatorEvent(this, 2000, new SimpleTopic("No target", null)));
      assertFalse(display.isEnabled());
      assertTrue(other.isEnabled());
    });
  }
}
