package oracle.help.navigator;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JToolBar;

import oracle.help.common.Topic;

/**
 * The toolbar of a navigator window. Items added "by selection" are enabled only while
 * the selected topic has something to display; the toolbar learns the selection as a
 * NavigatorListener.
 */
public class NavigatorToolBar extends JToolBar implements NavigatorListener
{
  /**
   * Adds an item that is always enabled.
   *
   * @param item   the component to add
   * @param before the item to put it in front of, or null to put it last
   */
  public void addItem(Component item, Component before)
  {
    addItem(item, before, false);
  }

  /**
   * Adds an item.
   *
   * @param item        the component to add
   * @param before      the item to put it in front of, or null to put it last
   * @param bySelection whether the item is enabled only while the selected topic has a
   *                    target
   */
  public void addItem(Component item, Component before, boolean bySelection)
  {
    // -1 appends. A before item that is not on the toolbar also appends, since getComponentIndex
    // then returns -1.
    int index = (before != null) ? getComponentIndex(before) : -1;
    add(item, index);
    // With bySelection false, this only makes sure the item is not tracked.
    enableItemBasedOnSelection(bySelection, item);
  }

  public void removeItem(Component item)
  {
    remove(item);
    // The removed item is no longer enabled from the selection.
    _selectionItems.remove(item);
  }

  /**
   * Starts or stops enabling an item from the selection. An item that starts is set
   * to the current selection at once; one that stops keeps its state.
   */
  public void enableItemBasedOnSelection(boolean bySelection, Component item)
  {
    // Removed first, so an item is tracked at most once.
    _selectionItems.remove(item);
    if (bySelection)
    {
      _selectionItems.add(item);
      // Until a selection is heard this is false, so the item starts disabled.
      item.setEnabled(_selectionHasTarget);
    }
  }

  public void topicSelected(NavigatorEvent e)
  {
    Topic topic = e.getTopic();
    // A cleared selection, with a null topic, disables the items.
    _selectionHasTarget = (topic != null) && topic.hasTarget();
    for (int i = 0; i < _selectionItems.size(); i++)
      ((Component)_selectionItems.get(i)).setEnabled(_selectionHasTarget);
  }

  public void topicActivated(NavigatorEvent e)
  {
  }

  private ArrayList _selectionItems = new ArrayList();
  private boolean _selectionHasTarget = false;
}
