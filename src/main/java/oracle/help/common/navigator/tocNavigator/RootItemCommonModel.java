package oracle.help.common.navigator.tocNavigator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import oracle.help.common.SimpleTopic;
import oracle.help.common.Topic;
import oracle.help.common.TopicTree;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;

/**
 * This is the <code>RootItemCommonModel</code> that provides the base
 * data model from which one can customize his own model. It provides a
 * basic access method to any object through <code>getData(index)</code> 
 * and updates the model according to the views added into the system.
 * Derived Models provide implementations to the below methods.
 * <OL>
 * <LI><code>getItemCount() </code> - returns length of model.</LI>
 * <LI><code>getData(__)</code> - data at the given index.</LI>
 * <LI><code>setData (int index, Object data) - "replace object"</LI>
 * </OL>
 **/
public class RootItemCommonModel {

    
    /**
     * Every view is recorded, as in addTOCView, even when all of its top-level entries merge into
     * existing ones. Unlike addTOCView, no add events fire here.
     */
    public RootItemCommonModel(View[] initialViews)
    {
        _topLevelNodeInfos = new ArrayList();
       int        viewIter = 0;
       int        nodeIter = 0;
       
        // create an entry for all first level nodes in each of the views
        // we consider a node a 'top level node' if it is a child of the
        // root node in its tree structure.
        
        if (initialViews != null) {
            for (viewIter = 0; viewIter < initialViews.length; viewIter++) {
                View     aView = initialViews[viewIter];
	   	if (!_tocViews.contains(aView)) {
		   	ArrayList    nodeInfos = null;

		    	nodeInfos = _createNodeInfos(aView);
                    	_tocViews.add(aView);
                    	if (nodeInfos.size() > 0) {

                        	for (nodeIter = 0; nodeIter < nodeInfos.size(); nodeIter++) {
                                    _topLevelNodeInfos.add(nodeInfos.get(nodeIter));
                        	}  
                    	} 
		} 
            } 
        }
    }
          
    //////////////////////////////////////////////////////////////////////////////////    
    //
    //  List access
    //
    //////////////////////////////////////////////////////////////////////////////////    

    /**
     * Get the item Count
     * @return an <code>int</code> representing the number of items in the model
     */
    public int getItemCount() 
    {
        return _topLevelNodeInfos.size();
    }

    /**
     * Get the data at an index
     * @parm index
     *   an <code>int</code>
     */
    public Object getData(int index)
    {
        TopicTreeNode    data = null;
        
        // Indexes at or beyond the count return null. A negative index is not checked and throws.
        if (index < _topLevelNodeInfos.size()) {
            NodeInfo info = (NodeInfo)_topLevelNodeInfos.get(index);
            data          = info.node;
        }
        
        return data;
    }

    /**
     * Returns the list itself, so changes made by callers change the model.
     */
    public ArrayList getTopLevelNodeInfos() {
        return _topLevelNodeInfos;
    }  
    
    /**
     * Set the data at an Index
     * @param data
     *   an <code>Object</code> corresponding to the data
     * @param index
     *   an <code>int</code> that provides the index at which to replace the data
     *   object.
     */
    public void setData(int index, Object data)
    {
    }

    //////////////////////////////////////////////////////////////////////////////////    
    //
    // public add/remove methods for views
    //
    //////////////////////////////////////////////////////////////////////////////////    
    
    public void addTOCView(View aView)
    {
        int              nodeIter = 0;
    
        if (!_tocViews.contains(aView))
        {
           ArrayList        nodeInfos = null;
    
            nodeInfos = _createNodeInfos(aView);
            // As in the constructor, the view is recorded even when all of its nodes were merged
            // or it has no tree.
            _tocViews.add(aView);
    
            if (nodeInfos.size() > 0)
            {
               for (nodeIter = 0; nodeIter < nodeInfos.size(); nodeIter++)
               {
                  // update the list
                  _topLevelNodeInfos.add(nodeInfos.get(nodeIter));
    
                  // notify subclasses
                  fireModelEventAdd(_topLevelNodeInfos.size()-1);
               }  
            } 
        } 
    } 
    
    public void removeTOCView(View aView)
    {
    
       int   nodeIter = 0;
    
       if (_tocViews.contains(aView))
       {
           NodeInfo      anInfo;
    
            _tocViews.remove(aView);
    
          // loop backwards and cleanup
           for (nodeIter = _topLevelNodeInfos.size()-1; nodeIter >= 0; nodeIter--)
           {
                anInfo = (NodeInfo)_topLevelNodeInfos.get(nodeIter);
    
                // check to see if this top level node is merged with nodes from other views
                if (anInfo.isMerged) {
                    if (anInfo.node instanceof MergingTopLevelNode)
                    {
                        MergingTopLevelNode mergedTop = 
                        ( MergingTopLevelNode)anInfo.node;
    
                        // remove the nodes from that view
                        mergedTop.removeNodesFromView(aView);
    
                        // remove this node from the list.
                        _topLevelNodeInfos.remove(nodeIter);
    
                       // notify subclasses
                        fireModelEventRemove(nodeIter);
    
                        // add the node back to the list if it still has children
                        if (mergedTop.getNumChildren() > 0)
                        {
                            _topLevelNodeInfos.add(nodeIter, anInfo);
                            fireModelEventAdd(nodeIter);
                        }  
                    }   
                } else {
    
                    // our simple case, remove only if it belongs to this view
                    if (anInfo.view == aView) {
                       _topLevelNodeInfos.remove(nodeIter);
    
                           // notify subclasses
                           fireModelEventRemove(nodeIter);
                    } 
    
                    } 
    
                } 
            } 
        } 
        
public TopicTreeNode findClosestMatchingNode (
			TopicTreeNode current,
			URL url)
	{

		int distance;
		// Starts at MAX_VALUE so the first match always wins. With the strict less-than test, the
		// first node at the smallest distance is kept.
		int closestDistance = Integer.MAX_VALUE;
		TopicTreeNode closestNode = null;
		View aView;
		int i;
		int j;
		Vector likelyNodes;
		TopicTree aTree;

		if ( null != url )   // avoid extraneous work.
		{

			for (i = 0; i<_tocViews.size(); i++)
			{
				aView = (View)_tocViews.get(i);
				aTree = _getTopicTree(aView);
				if (aTree != null)
				{
					likelyNodes = aTree.findNodesForURL(url);
					if (likelyNodes != null) 
					{
						for (j = 0; j < likelyNodes.size(); j ++)
						{
							TopicTreeNode aNode = (TopicTreeNode)likelyNodes.elementAt(j);

							distance = _calculateDistance (current, aNode);

							if (distance < closestDistance)
							{
								closestNode = aNode;
								closestDistance = distance;
							}
						}  
					}
				}
			}
		}

		return closestNode;
	}  
    
    //////////////////////////////////////////////////////////////////////////////////    
    //
    //  Interface methods -- Implemented by subclasses
    //
    //////////////////////////////////////////////////////////////////////////////////    

    protected void fireModelEventAdd(int index)
    {
    }

    protected void fireModelEventRemove(int index)
    {
    }
    
    //////////////////////////////////////////////////////////////////////////////////    
    //
    //  Private methods
    //
    //////////////////////////////////////////////////////////////////////////////////    
    

   /**
    * Builds the top level node infos for a view, merging nodes into the
    * existing top level nodes of the model where possible.
    */

   private ArrayList _createNodeInfos(View view)
   {
      ArrayList     nodeInfos = new ArrayList();
      TopicTree     theTree   = _getTopicTree(view);

      if (theTree != null) {

          
          TopicTreeNode titleNode = null;
          
            // Create an artificial top level node based on the view's title,
            // if the view has one.
            if (view.getTitle() != null)
            {

          // create a topic
                SimpleTopic titleTopic = new SimpleTopic(view.getTitle(), 
                null, view.getBook(), view.getTitleImage(), null);
                titleNode = new TopicTreeNode(titleTopic);
             
            }
            
          
         ArrayList     viewNodes = theTree.getRoot().getChildren();
                
         if (viewNodes != null) {

            for (int iter = 0; iter < viewNodes.size(); iter++) {

            TopicTreeNode aNode = (TopicTreeNode)viewNodes.get(iter);

               // add the tree directly into our new node
               if (titleNode != null) {
                    
                    titleNode.addChild(aNode);
               
               } else {
              
                NodeInfo newInfo = new NodeInfo(aNode, view);

                    if (!_tryToMergeNodeInfo(newInfo)) {
                   
                        nodeInfos.add(newInfo);
                    }
                }
            } 
        } 
            
         if (titleNode != null) {
          
             NodeInfo newInfo = new NodeInfo(titleNode, view);

             if (!_tryToMergeNodeInfo(newInfo)) {
             nodeInfos.add(newInfo);
             }
         }
      }

      return nodeInfos;
   }


  /**
   * Method used to determine if one node (testInfo) can be merged with any
   * of the current set of nodeInfos
   *   
   * @param <code>testInfo</code>   NodeInfo testInfo
   */

  private boolean _tryToMergeNodeInfo(NodeInfo testInfo)
  {
    NodeInfo             existingInfo;
    Topic                testTopic;
    Topic                existingTopic;
    int                  i;

    // get the topic from the testInfo
    testTopic = testInfo.node.getTopic();

    // if there is a top level topic with no target -- it's a good
    // candidate for a merge
        if (testTopic != null && !testTopic.hasTarget() && testInfo.node.isBranch())  {

        // there should be an existing top level node we can merge with.
      for ( i =0; i < _topLevelNodeInfos.size(); i++) {
            existingInfo = (NodeInfo)_topLevelNodeInfos.get(i);

            // compare the topics -- if they match -- we should merge the nodes.
            existingTopic = existingInfo.node.getTopic();
            if (existingTopic != null && existingInfo.node.isBranch() 
                && existingTopic.getLabel().equals(testTopic.getLabel())) {
        
        // set the marker that this node has been merged.
                existingInfo.setMerged(true);
        
         // replace the original node with a merging node
            if (!(existingInfo.node instanceof MergingTopLevelNode)) {
              existingInfo.node = 
                new MergingTopLevelNode(existingInfo.view, existingInfo.node);
            }
        
            // we found somehting to merge with
            MergingTopLevelNode mergedTop = 
              (MergingTopLevelNode)existingInfo.node;
        
             // merge the children of the tested node
           mergedTop.addTopLevelNode(testInfo.view, testInfo.node);
          _topLevelNodeInfos.remove(i);
            // notify subclasses
          fireModelEventRemove(i);
          _topLevelNodeInfos.add(i, existingInfo);
            // notify subclasses
          fireModelEventAdd(i);
            return true;
            } 
          } 
        } 
        
        // we found nothing to merge with
        return false; 
  }

   /**
    * Fetches the TOC data from the <code>View</code> as a
    * <code>TopicTree</code>, or null if the view holds no such data.
    */
   private TopicTree _getTopicTree(View aView)
   {                                              
      TopicTree      theTree  = null;

            // get the TopicTree
      if (aView != null) { 
         try { 
            // Calling findNodesForURL(null) once makes data that cannot act as a TopicTree fail
            // here, inside the try, and not later during a search.
            theTree = (TopicTree)aView.getViewData();

            // use the tree once so that data which cannot act as a
            // TopicTree fails here rather than later.
            theTree.findNodesForURL(null);

         } 
         catch (Exception e) { 
            System.err.println("View passed to RootItemModel does not contain " +
                               "data in TopicTree format.");
            e.printStackTrace();
            theTree = null;
         } 
      } 

      return theTree;
   } 

   /**
    * Calculate the distance between 2 nodes in a tree.
    */
   private int _calculateDistance (TopicTreeNode node1, TopicTreeNode node2)
   {
      ArrayList    node1Path = null;
      ArrayList    node2Path = null;
      ArrayList    intersection = null;
      TopicTreeNode    theParent = null;
      int          iter = 0;
      TopicTreeNode       aNode = null;

      int       distance = 0;

      // If either node is null the distance is 0, which counts as an exact match in
      // findClosestMatchingNode.
      if ((node1 != null) && (node2 != null))
      {

         node1Path     = new ArrayList();
         node2Path     = new ArrayList();
         intersection  = new ArrayList();

         // to start, get the nodes back to the root of each tree
         theParent = node1;
         while (theParent != null) {

             // add this node to the path
            node1Path.add(theParent);

            // get the parent of the current node
            theParent = theParent.getParent();
         }

         theParent = node2;
         while (theParent != null) {

            // add this node to the path
            node2Path.add(theParent);

            // get the parent of the current node
            theParent = theParent.getParent();
         }

         // now we have to find how much the two paths have in common
         for (iter = 0; iter < node1Path.size(); iter++)
         {
            aNode = (TopicTreeNode)node1Path.get(iter);

            // we need to work our way back up to the root before we know we have found the 
            // common ancestor
            if (node2Path.contains(aNode))
               intersection.add(aNode);
         }

         // now that we know how many parent nodes they have in common we can calculate 
         // the closeness of the yo nodes by summing the parent nodes unique to each node
         // and subtracting off the common parents which are counted twice in the two
         // summations
         distance = 
            node1Path.size() + node2Path.size() - 2 * intersection.size();
       }

       return distance;
   }


   protected class NodeInfo {

      public NodeInfo( TopicTreeNode node, View view)
      {
         this.node = node;
         this.view = view;
      }

      public void setMerged(boolean value)
      {
         isMerged = value;
      }

      /**
       * Once set, this flag is never cleared, even after every other view has been removed from
       * the merged node.
       */
      public boolean isMerged = false;
      public View view  = null;
      public TopicTreeNode node = null;
   }

   ////////////////////////////////////////////////////////////////////////////
   // Member data
   ////////////////////////////////////////////////////////////////////////////
   private ArrayList            _topLevelNodeInfos;
   private ArrayList            _tocViews  = new ArrayList();
}
