package oracle.help.navigator.tocNavigator;

import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.help.common.TopicTreeNode;

/**
 * Makes the TOCItem that shows a TopicTreeNode in the contents tree.
 */
public class TOCItemFactory implements DTreeItemFactory
{
  /**
   * Returns the one factory.
   */
  public static TOCItemFactory getInstance()
  {
    return _instance;
  }

  /**
   * @param parent the item the new one belongs to
   * @param data   the TopicTreeNode to show
   */
  public DTreeItem createItem(DTreeItem parent, Object data)
  {
    // The data has to be a TopicTreeNode; any other object fails the cast.
    return new TOCItem(parent, (TopicTreeNode)data);
  }

  /**
   * Private, so the shared instance is the only factory.
   */
  private TOCItemFactory()
  {
  }

  private static TOCItemFactory _instance = new TOCItemFactory();
}
