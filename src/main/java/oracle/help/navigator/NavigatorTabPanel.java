package oracle.help.navigator;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

import oracle.bali.share.event.ListenerManager;

/**
 * A tabbed pane of navigators, one tab each. Its active navigator listeners hear the
 * events of the navigator in the selected tab only, and a selection event whenever
 * another tab is selected.
 */
public class NavigatorTabPanel extends JTabbedPane implements NavigatorListener
{
  /**
   * Adds a tab for the navigator, titled with its label, or its default label when it
   * has none, and showing its label image.
   */
  public void addNavigator(Navigator navigator)
  {
    String title = navigator.getLabel();
    if (title == null)
      title = navigator.getDefaultLabel();

    ImageIcon icon = null;
    if (navigator.getLabelImage() != null)
      icon = new ImageIcon(navigator.getLabelImage());

    // The panel hears every navigator and passes on only the events of the selected tab.
    navigator.addNavigatorListener(this);
    addTab(title, icon, navigator);
  }

  /**
   * Returns the navigators in tab order, or null when there are none.
   */
  public Navigator[] getNavigators()
  {
    // Every tab must hold a Navigator, as addNavigator ensures; any other component makes the
    // casts fail.
    int count = getTabCount();
    if (count == 0)
      return null;

    Navigator[] navigators = new Navigator[count];
    for (int i = 0; i < count; i++)
      navigators[i] = (Navigator)getComponentAt(i);
    return navigators;
  }

  /**
   * Returns the navigator of the selected tab, or null.
   */
  public Navigator getActiveNavigator()
  {
    // Null when there are no tabs.
    return (Navigator)getSelectedComponent();
  }

  public void addActiveNavigatorListener(NavigatorListener listener)
  {
    _listeners.addListener(listener);
  }

  public void removeActiveNavigatorListener(NavigatorListener listener)
  {
    _listeners.removeListener(listener);
  }

  /**
   * Passes on a selection in the active navigator.
   */
  public void topicSelected(NavigatorEvent e)
  {
    // Events from navigators in hidden tabs are dropped.
    if (e.getSource() == getActiveNavigator())
      _fireNavigatorEvent(e);
  }

  /**
   * Passes on an activation in the active navigator.
   */
  public void topicActivated(NavigatorEvent e)
  {
    if (e.getSource() == getActiveNavigator())
      _fireNavigatorEvent(e);
  }

  /**
   * When another tab is selected, its navigator's selection is announced.
   */
  protected void fireStateChanged()
  {
    // Change listeners run first. Then the active navigator listeners learn the new tab's
    // selection, which may be null.
    super.fireStateChanged();

    Navigator active = getActiveNavigator();
    if (active != null)
      _fireNavigatorEvent(new NavigatorEvent(this, 2000, active.getCurrentSelection()));
  }

  private void _fireNavigatorEvent(NavigatorEvent e)
  {
    Navigator.dispatchNavigatorEvent(_listeners, e);
  }

  private ListenerManager _listeners = new ListenerManager();
}
