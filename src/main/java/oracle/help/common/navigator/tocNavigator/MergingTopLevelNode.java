/*
 * Merges the children of several top-level tree nodes, each from some view, under one node, and
 * keeps a record per contributed node so one view's children can later be given back.
 * addTopLevelNode appends a node's children and records the view, the original node, the first
 * appended child and the count. removeNodesFromView uses those records to move each block back to
 * its original node, and setClientData passes data on to every original node.
 */
package oracle.help.common.navigator.tocNavigator;

import java.util.ArrayList;

import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;

/**
 * A specialized <code>TopicTreeNode</code> that is able to handle merging
 * multiple over top level child nodes.
 */
public class MergingTopLevelNode extends TopicTreeNode
{

  /**
   * One record per contributed node; first is kept instead of an index because removing other
   * blocks shifts positions.
   */
  private class RangeInfo {

    public RangeInfo(View view, TopicTreeNode orig, TopicTreeNode first,
                     int count)
    {
      this.view = view;
      this.first = first;
      this.orig = orig;
      this.count = count;
    }

    public View view = null;
    public TopicTreeNode orig = null;
    public TopicTreeNode first = null;
    public int count = 0;
  }

  ////////////////////////////////////////////////////////////////////////////
  // Member data
  ////////////////////////////////////////////////////////////////////////////
  private ArrayList _rangeInfos = new ArrayList(2);

  /**
   * Constructor
   */
   public MergingTopLevelNode(View view, TopicTreeNode original)
  {
    super(original.getTopic(), original.getParent());
    addTopLevelNode(view, original);
  }

  /**
   * Add another node to our list of children
   */
  public void addTopLevelNode(View view, TopicTreeNode node)
  {
    // Example: with 3 children already and 2 appended, the record starts at child 3 with count 2;
    // nodes without children get no record.
    int beforeChildren = getNumChildren();
    ArrayList childrenToMerge = node.getChildren();

    // process the children of this node
    if (childrenToMerge != null) {
      int size = childrenToMerge.size();
      if (size > 0) {
        for (int i=0; i < size; i++) {
          TopicTreeNode child = (TopicTreeNode)childrenToMerge.get(i);
          addChild(child);
        }

        RangeInfo anInfo = new RangeInfo(view, node, getChildByIndex(beforeChildren), size);
        _rangeInfos.add(anInfo);
      }
    }
  }

  public void removeNodesFromView(View view)
  {
    // Walks backwards so removing record i does not skip the next one.
    for (int i = _rangeInfos.size() -1; i >=0; i--) {
      RangeInfo anInfo = (RangeInfo)_rangeInfos.get(i);
      if (anInfo.view == view) {

        ArrayList mergedChildren = getChildren();
        int indexOfFirst = mergedChildren.indexOf(anInfo.first);

        if (indexOfFirst != -1) {
          anInfo.orig.clearChildren();

          // Removing at indexOfFirst each time works because later children shift down, assuming
          // the block is still contiguous.
          for (int j = 0; j < anInfo.count; j++) {
            TopicTreeNode child = 
            (TopicTreeNode)mergedChildren.get(indexOfFirst);
            anInfo.orig.addChild(child);
            mergedChildren.remove(indexOfFirst);
          }          
        }

        // The record is dropped even when its first child was not found.
        _rangeInfos.remove(i);
      }
    }
  }


  public void setClientData(Object data)
  {
    super.setClientData(data);

    for (int i = _rangeInfos.size() -1; i >=0; i--) {
      RangeInfo anInfo = (RangeInfo)_rangeInfos.get(i);
      if (anInfo.orig != null) {
        anInfo.orig.setClientData(data);
      }
    }
  }

}
