package oracle.help.navigator.keywordNavigator;

import java.util.ArrayList;

import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;

/**
 * <code>KeywordListItem</code> represents an
 * entry in the index list.
 */
public class  
KeywordListItem
{
  /**
   * The item starts with room for one node info, the usual case of a keyword defined in a single
   * view.
   */
  public KeywordListItem(String label,
                         String key,
                         String indexLabel,
                         boolean indentIt)
  {
    displayLabel = label;
    sortingLabel = key;
    convertedLabel = indexLabel;
    indented = indentIt;
    _keywordNodeInfos = new ArrayList(1);
  }

  public void addNodeInfo(TopicTreeNode node,
                          View view)
  {
    _keywordNodeInfos.add(new KeywordNodeInfo(node,view));
  }

  /**
   * Removes every node info that belongs to the given view.
   */
  public void removeNodeInfosForView(View view)
  {
    // Walks backwards so that removing an element does not shift the indices still to be visited.
    for (int iter = _keywordNodeInfos.size() - 1; iter >= 0; iter--)
    {
      KeywordNodeInfo anInfo = (KeywordNodeInfo)_keywordNodeInfos.get(iter);
      // Views are matched by identity, not equals, so only the exact instance that was added is
      // removed.
      if (anInfo.view == view)
      {
        _keywordNodeInfos.remove(iter);
      }
    }
  }

  public int getNodeInfoCount()
  {
    return _keywordNodeInfos.size();
  }

  /**
   * Returns the node info at the given index, or null if the index is
   * past the end.
   */
  public KeywordNodeInfo getNodeInfoByIndex(int index)
  {
    // A negative index is not guarded here and fails in the list itself.
    KeywordNodeInfo nodeInfo = null;
    if (index < _keywordNodeInfos.size())
    {
      nodeInfo = (KeywordNodeInfo)_keywordNodeInfos.get(index);
    }
    return nodeInfo;
  }

  public boolean indented = false;
  public String displayLabel = null;
  public String sortingLabel = null;
  public String convertedLabel = null;
  private ArrayList _keywordNodeInfos = null;
}
