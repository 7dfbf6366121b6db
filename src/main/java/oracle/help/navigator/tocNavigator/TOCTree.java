package oracle.help.navigator.tocNavigator;

import java.net.URL;
import java.util.Enumeration;

import oracle.bali.ewt.dTree.DTree;
import oracle.bali.ewt.dTree.DTreeDeferringRoot;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeSelection;
import oracle.bali.share.event.ListenerManager;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;

/**
 *  For each "registered" TOC, the TOCNavigator can
 *  show the required data.  This class defines the DTree
 *  subclass used
 */
public class TOCTree extends DTree
{

  /////////////////////////////////////////////////////////////
  ///////////////////// PUBLIC INTERFACE //////////////////////
  /////////////////////////////////////////////////////////////
 
  /**
   *  Public Constructor. Creates a tree initializing all roots
   *  to the roots defined by the DDS.
   */
  public TOCTree(View[] tocArr)
  {
    super();
    _rootData = new RootItemModel(tocArr);
    // The deferring root builds items only on demand, which is why _recursiveExpansion has to
    // touch the children.
    _root = new DTreeDeferringRoot(null, null, _rootData,
                                     TOCItemFactory.getInstance());
    _queuedSelection = null;
    setRoot(_root);
  }

  public void addTOCView(View tocView)
  {
      _rootData.addTOCView(tocView);
  }


  public void removeTOCView(View tocView)
  {
      _rootData.removeTOCView(tocView);
  }


  public boolean selectClosestMatchingNode(URL reqdURL)
  {
    boolean found = false;
    // When hidden, the current selection is the queued node instead of the visual one.
    TopicTreeNode current = _getCurrentSelection();
    TopicTreeNode node =
      _rootData.findClosestMatchingNode(current, reqdURL);
    
    if (isVisible() == true)
    {
      if(node != null)
      {
        _selectNode(node);
        found = true;
      }
      else
        _deselectAll();
    }
    else
      _queuedSelection = node;

    return(found);
  }



  
  /**
   * Adds a popup request event to the listener list.
   *
   * @param listener A TOCPopupListener object
   */
  public void addPopupRequestListener(TOCPopupListener listener) 
  {
    if(listener != null)
      _listeners.addListener(listener); 
  }

  
  /**
   * Removes a popup request event from the listener list.
   *
   * @param listener A TOCPopupListener  object
   */
  public void removePopupRequestListener(TOCPopupListener listener) 
  { 
    if(listener != null)
      _listeners.removeListener(listener); 
  }

  
  /**
   *  We can call up and say something like setVisible(t|f) "n"
   *  times.  setVisible(f) calls are harmless though, so let's
   *  not replay them. On the other hand, setVisible(t) calls should
   *  trigger the code to look at "_queuedSelection"
   */
  public void setVisible(boolean aFlag)
  {
    if (aFlag == true)
    {
      // The tree is shown before selecting, because _getCurrentSelection and makeVisible depend on
      // visibility.
      super.setVisible(true);

      if (_queuedSelection == null)
        _deselectAll();
      else
        _selectNode(_queuedSelection);
    }
    else
    {
      // Remember the current selection so it can be restored
      // when the tree is shown again.

      _queuedSelection = _getCurrentSelection();
      // The selection is saved before hiding, since _getCurrentSelection reads the queued value
      // once the tree is hidden.
      super.setVisible(false);
    }
  } 



  /////////////////////////////////////////////////////////////
  //////////////////// PACKAGE INTERFACE //////////////////////
  /////////////////////////////////////////////////////////////

  /**
   * Called when a popup needs to be displayed for an item. 
   * Notifies all registered listeners by 
   * calling their popupRequested methods, passing a TOCPopupEvent.
   * @param event A TOCPopupEvent.
   */
  
  void firePopupRequested(TOCPopupEvent event)
  {
    Enumeration listeners = _listeners.getListeners();
    
    if(listeners != null)
    {
      // Listeners run in order on the calling thread; an exception in one stops the ones after it.
      while(listeners.hasMoreElements())
      {
        TOCPopupListener l = (TOCPopupListener) listeners.nextElement();
        l.popupRequested(event);
      }
    } 
  }



  /////////////////////////////////////////////////////////////
  ///////////////////// PRIVATE INTERFACE /////////////////////
  /////////////////////////////////////////////////////////////




  /**
   * Called to unselect the current selection.
   *<P>
   */
  private void _deselectAll()
  {
    try
    {
      // Failures are swallowed, leaving the old selection in place.
      setSelection(new DTreeSelection());
    }
    catch(Exception e)
    {
    }
  }

  /**
   * Called to get the current selection.
   *<P>
   */
  private TopicTreeNode _getCurrentSelection()
  {
    TopicTreeNode currentSel = null;

    if (isVisible() == true)
    {
      DTreeSelection selection = getSelection();
      // Empty selection gives null; a hidden tree returns the queued node instead.
      if(selection.getCount() != 0)
      {
        TOCItem anItem = (TOCItem)selection.getFirstItem();
        currentSel = anItem.getTopicTreeNode();
      }
    }
    else
      currentSel = _queuedSelection;

    return(currentSel);

  }  
    
  /**
   * Called to select the given node, expanding any
   * collapsed nodes as necessary.
   *<P>
   */
  private synchronized void _selectNode(TopicTreeNode node)
  {
    // Parents are expanded first so the item for node exists before its client data is read.
    if (node != null)
    {
      // Visual expansion of the ancestors
      _recursiveExpansion(node.getParent());

      // Visual is just TOCItem, associate with informational
      // (eg: Topic/Node) using client data
      DTreeItem visualItem = (DTreeItem)node.getClientData();

      // Again, not obviously a null visual. But just wrap that in 
      // a try.
      if (visualItem != null)
      {
        makeVisible(visualItem);

        try { getSelectionManager().selectItem(visualItem); }
        catch (Exception ex) {}
      }
    }
  }




  /**
   ** Expands the node and its ancestors, top-down.
   **/
  private void _recursiveExpansion(TopicTreeNode node)
  {
    // Recursion reaches the root first, so expansion runs from the top down.
    if (node != null)
    {
      _recursiveExpansion(node.getParent());

      DTreeItem visualItem = (DTreeItem)node.getClientData();

      // Could be null
      if (visualItem != null)
      {
        visualItem.setExpanded(true);
      
        // Hack alert: call "getItem()" on each child
        // to force a model load.
        
        int count = visualItem.getItemCount();
        // Reading each child forces the deferring model to build it, so the client data of
        // descendants gets filled in.
        for (int i=0; i<count; i++ )
          visualItem.getItem(i);
      }
    }
  }






  /////////////////////////////////////////////////////////////
  //////////////// PRIVATE INSTANCE VARIABLES /////////////////
  /////////////////////////////////////////////////////////////
  private RootItemModel _rootData;
  private DTreeDeferringRoot _root;
  private ListenerManager _listeners = new ListenerManager();
  private TopicTreeNode _queuedSelection;  
}
