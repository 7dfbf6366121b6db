package oracle.help.navigator.tocNavigator;

import java.awt.event.MouseEvent;

import oracle.bali.ewt.dTree.DTreeItem;
import oracle.help.common.Topic;
import oracle.help.common.TopicTreeNode;

/**
 * An item of the contents tree. It shows one TopicTreeNode, which keeps the item as its
 * client data, and makes the items of the node's children only when they are first
 * asked for.
 */
public class TOCItem extends DTreeItem
{
  /**
   * @param parent the item of the node's parent, or the tree's root
   * @param node   the node to show
   */
  TOCItem(DTreeItem parent, TopicTreeNode node)
  {
    super(parent);
    _node = node;
    // Set on each construction, so a second item for the same node takes over the node's client
    // data.
    _node.setClientData(this);
  }

  public Topic getTopic()
  {
    return _node.getTopic();
  }

  public TopicTreeNode getTopicTreeNode()
  {
    return _node;
  }

  public int getItemCount()
  {
    // Read from the node on every call; the cache in getItem is sized only once.
    return _node.getNumChildren();
  }

  public DTreeItem getItem(int index)
  {
    // Sized by the child count at the first call, so the index has to stay below that count.
    if (_items == null)
      _items = new DTreeItem[getItemCount()];

    // Each child item is made once and reused on later calls.
    if (_items[index] == null)
      _items[index] = TOCItemFactory.getInstance().createItem(this,
                                                               _node.getChildByIndex(index));
    return _items[index];
  }

  /**
   * A popup trigger on the item asks the tree's listeners for a popup for its topic, at
   * the mouse position in tree coordinates.
   */
  public void processMouseEvent(MouseEvent e)
  {
    // Only popup triggers in a TOCTree are handled; all other mouse events are ignored here.
    if (e.isPopupTrigger() && getTree() instanceof TOCTree)
    {
      TOCTree tree = (TOCTree)getTree();
      tree.firePopupRequested(new TOCPopupEvent(tree, TOCPopupEvent.POPUP_REQUESTED,
                                                getTopic(), e.getPoint()));
    }
  }

  /**
   * The tree shows the topic's label.
   */
  public String toString()
  {
    Topic topic = getTopic();
    // An item without a topic shows no label.
    return (topic != null) ? topic.getLabel() : null;
  }

  private TopicTreeNode _node;
  private DTreeItem[] _items;
}
