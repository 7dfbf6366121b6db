package oracle.help.navigator.tocNavigator;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.dTree.DTreeActivateListener;
import oracle.bali.ewt.dTree.DTreeItemEvent;
import oracle.bali.ewt.dTree.DTreeSelection;
import oracle.bali.ewt.print.PrinterUtils;
import oracle.bali.ewt.util.MenuUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.help.common.Topic;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorEvent;

/**
 * Table-of-contents navigator that shows TOC views in a scrolling TOCTree and turns tree
 * selection, activation and popup requests into navigator events.
 */
public class TOCNavigator extends Navigator 
     implements DTreeActivateListener, PropertyChangeListener, TOCPopupListener
{

  /**
   * Initializes the TOCNavigator with the DDS-derived TOC data. 
   * <p>
   * @param initialViews Array of DDS TOC definitions.
   */
  public void initNavigator(View[] initialViews)
  {
    // The tree must exist before any other method runs; addView, removeView, setVisible and the
    // listener methods all use it without a null check.
    _tocTree = new TOCTree(initialViews);

    _tocTree.addActivateListener(this);
    _tocTree.addPopupRequestListener(this); 
    _tocTree.addPropertyChangeListener(this);

    // Selection starts empty until the tree reports its first property change.
    _selectedTopic = null;
    _selectedTopicNode = null;

    setLayout(new BorderLayout());

    setBorder(new EmptyBorder(3,1,1,1));

    // Scrollbars appear only when the tree outgrows the viewport; popupRequested subtracts this
    // viewport's position from tree coordinates.
    _scrollPane = new JScrollPane(_tocTree, 
                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    add(_scrollPane, BorderLayout.CENTER);
  }


  /**
   * Returns the Topic associated with the current selection.
   * If there is no selection, null is returned.
   * <p>
   * @return Topic Topic associated with the current selection. null if the
   *         current selection is not a Topic.
   */

  public Topic getCurrentSelection()
  {
    return _selectedTopic;
  }

  /**
   * Returns the TopicTreeNode associated with the current selection.
   * If there is no selection, null is returned.
   * <p>
   * @return TopicTreeNode TopicTreeNode associated with the current selection. 
   * null if the current selection is null.
   */
  public TopicTreeNode getCurrentSelectionNode()
  {
    return _selectedTopicNode;
  }


  /** 
   * Gets the default label of the navigator, read from the generic
   * resource bundle for the current locale.
   * @return The localized default label.
   */
  public String getDefaultLabel()
  {
    // Looked up each call, so a locale change in StaticLocaleContext is picked up on the next
    // call; a missing key throws MissingResourceException.
    ResourceBundle bundle = ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE, 
             StaticLocaleContext.getLocale());
    return bundle.getString(DEFAULT_LABEL_ID);
  }


  /** 
   * Adds a view to the TOC navigator for display
   */
  public void addView(View view)
  {
    // Only views whose type string equals this class's full name are accepted; any other view, or
    // null, is ignored quietly.
    if ((view == null) || 
       (view.getType().equals(TYPE_TOCNAVIGATOR)) == false)
        return;

    _tocTree.addTOCView(view);
  }



  /**
   * Removes a view from the TOC navigator
   */
  public void removeView(View view)
  {
    // Uses the same filter as addView, so a view that addView refused is never passed on for
    // removal.
    if ((view == null) || 
       (view.getType().equals(TYPE_TOCNAVIGATOR)) == false)
                return;
    _tocTree.removeTOCView(view);
  }




  /**
   * 
   * Selects the topic in the current navigator that is closest to 
   *  the specified URL, when possible.
   * If no exact match can be found,a parent topic of the desired 
   * topic is be selected as the "closest" matching topic.
   * <p>
   * <br>An argument of null will not match anything, and therefore
   *  will not select anything and returns false
   * @param reqdURL The URL that is desired to be matched to a topic
   *  in navigator
   * @return boolean Indicates whether an exact match or "close" match
   *  was found
   */

  public boolean selectMatchingTopic(URL reqdURL)
  {
    // When the tree is hidden, the match is queued and false is returned even if a node was found;
    // see TOCTree.selectClosestMatchingNode.
    return _tocTree.selectClosestMatchingNode(reqdURL);
  } 




  /**
   * Shows or hides the navigator together with its tree.
   */
  public void setVisible(boolean aFlag)
  {
    super.setVisible(aFlag);
    // The tree is told too, so that while hidden it keeps its selection and restores it when shown
    // again.
    _tocTree.setVisible(aFlag);
  }    


  public void printNavigator()
  {
    try
    { 
      // Print failures are reported only on standard error; the caller gets no signal.
      PrinterUtils.print(_tocTree,
                         null,
                         false,
                         WindowUtils.parentFrame(this),
                         "OHJ Table of Contents",
                         null,
                         null,
                         null,
                         1.0,
                         1.0,
                         1.0,
                         1.0);
    }
    catch (Exception e)
    {
      System.err.println("Error printing Navigator");
    }
  }


  /**
   * Called when a topic is clicked.  Fires an event if a topic has been
   *activated by clicking OK or double-clicking the item.
   * <br>This routine is used for the purpose of keeping the navigator and the
   *topic window in sync.
   *     
   * @param evt an event that is fired by a double click or clicking OK on the 
   *tree.
   */
   
  public void dTreeItemActivate(DTreeItemEvent evt)
  {
    if(evt != null)
    {
      int id = evt.getID();
      // Only ITEM_ACTIVATE counts as an activation; other DTree item events are ignored.
      if(id == DTreeItemEvent.ITEM_ACTIVATE)
      {
        TOCItem theItem = (TOCItem)evt.getItem();
        Topic theTopic = theItem.getTopic();
        // Mode 1 marks activation from the tree, while the popup uses mode 2 for a new window.
        _fireTopicActivated(theTopic, 1);
      }
    }
  }

  /** 
   * Event handler to respond to selection change in the tree.
   *
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    DTreeSelection range = _tocTree.getSelection();

    // The first item stands for the whole selection; with multiple selection the others are
    // ignored.
    TOCItem theItem = (TOCItem)range.getFirstItem();

    if(theItem != null)
    {
      _selectedTopic = theItem.getTopic();
      _selectedTopicNode = theItem.getTopicTreeNode();
    }
    else
    {
      _selectedTopic = null;
      _selectedTopicNode = null; 
    }

    // Fired on every property change, even when the selection is unchanged or empty, in which case
    // a null topic is sent.
    _fireTopicSelected(_selectedTopic);

  }

  /**
   * Event handler to respond to TOC Item popup request.
   *
   */
  public void popupRequested(TOCPopupEvent e)
  {
    // Stops a second popup from opening while one is already showing;
    // NewWindowPopup.setVisible(false) clears the flag.
    if(_popupActive == true)
      return;
    else
      _popupActive = true; // here and in the popup..

    if(e != null)
    {  
      int id = e.getID();
      if(id == TOCPopupEvent.POPUP_REQUESTED)
      {       
        Point treeLoc = e.getLocation();

        // The event location is in tree coordinates, so the viewport offset is removed. For
        // example, a click at y=500 with the view scrolled to y=400 gives y=100.
        Point scrollLoc = _scrollPane.getViewport().getViewPosition();
          
        NewWindowPopup popup = new NewWindowPopup(this, e.getTopic()); 
        MenuUtils.showPopupMenu(popup, 
                                _tocTree, 
                                treeLoc.x - scrollLoc.x, 
                                treeLoc.y - scrollLoc.y);
      }
      else
        _popupActive = false;        
    } 
  }


  /**
   *  This sets the border on the scroll pane that the tree
   *  is in
   *
   *  @param aBorder The border to draw around the scrollpane
   */
  public void setScrollPaneBorder(Border aBorder)
  {
    _scrollPane.setBorder(aBorder);
    _scrollPane.repaint();
  }


  /**
   * Adds a popup request listener to the listener list of the tree.
   *
   * @param listener A TOCPopupListener object
   */ 
  public void addTOCPopupRequestListener(TOCPopupListener listener)
  {
    _tocTree.addPopupRequestListener(listener);
  }

  /**
   * Removes a popup request listener from the listener list of the tree.
   *
   * @param listener A TOCPopupListener object
   */ 
  public void removeTOCPopupRequestListener(TOCPopupListener listener)
  {
    _tocTree.removePopupRequestListener(listener);
  }

  private void _fireTopicActivated(Topic topic, int mode)
  {
    // Event id 2001 means activation and 2000 means selection; the listeners' handling depends on
    // these numbers.
    NavigatorEvent e = new NavigatorEvent(this, 2001, 
     topic, mode);
    
    fireNavigatorEvent(e);
  }

  private void _fireTopicSelected(Topic topic)
  {
    NavigatorEvent e = new NavigatorEvent(this, 2000, 
     topic);

    fireNavigatorEvent(e);
  }


  //"Display in New Window..." Popup
  //
  private static class NewWindowPopup extends JPopupMenu 
      implements ActionListener
  {

    //add so we can reset the flag in the tocnavigator...
    private final TOCNavigator _navigator;


    public NewWindowPopup(TOCNavigator tocNavigator, Topic topic)
    {
      _navigator = tocNavigator;

      String displayNewLabel = oracle.help.java.util.MenuUtils.getDefaultMenuLabel("menu.Display_New");
      _displayNew = new JMenuItem(displayNewLabel);
      oracle.help.java.util.MenuUtils.setMenuAttributes(_displayNew, displayNewLabel, true);
      // The action command is the raw label, which still contains its "&" mnemonic marker.
      _displayNew.setActionCommand(displayNewLabel);
      _displayNew.addActionListener(this);

      _topic = topic;
      add(_displayNew);
    }

    //called wheen popup is unposted
    public void setVisible(boolean b)
    {
      // Hiding the menu, by choosing an item or dismissing it, is the only way the navigator's
      // popup flag is cleared once a popup has been shown.
      super.setVisible(b);

      if (b == false)
        _navigator._popupActive = false;
    }

    public void actionPerformed(ActionEvent e)
    {
      if(e.getSource() == _displayNew)
      {
        // Mode 2 tells listeners to use a new window, unlike the mode 1 used for plain activation.
        _navigator._fireTopicActivated(_topic, 2);
      }
    }

    JMenuItem _displayNew;
    Topic _topic;
  }


  /**
   * Compared against View.getType() to decide which views this navigator takes.
   */
  static private String TYPE_TOCNAVIGATOR = 
    "oracle.help.navigator.tocNavigator.TOCNavigator";
  static private String GENERIC_RESOURCE_BUNDLE = 
      "oracle.help.resource.Generic";
  static private String DEFAULT_LABEL_ID =  
      "navigator.tocNavigator.default_label";

  /**
   * True from a popup request until the popup is hidden.
   */
  private boolean _popupActive = false;
  private JScrollPane _scrollPane;
  private TOCTree _tocTree;

  private Topic _selectedTopic;
  private TopicTreeNode _selectedTopicNode;
}
