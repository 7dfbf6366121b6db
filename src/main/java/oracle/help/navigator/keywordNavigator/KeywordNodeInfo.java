package oracle.help.navigator.keywordNavigator;

import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;

/**
 * Class <code>KeywordNodeInfo</code> represents a reference to a
 * <code>TopicTreeNode</code> associated with a <code>View</code>.
 */
public class KeywordNodeInfo
{
  /**
   * Constructor.
   *
   * @param node        A <code>TopicTreeNode</code> instance.
   * @param view        A <code>View</code> instance.
   */
  public KeywordNodeInfo(TopicTreeNode node,
                         View view)
  {
    // Both values are stored as given; null is not rejected.
    this.node = node;
    this.view = view;
  }

  public View view = null;
  public TopicTreeNode node = null;
}
