package oracle.help;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.util.WindowUtils;
import oracle.help.common.IndirectTarget;
import oracle.help.common.SimpleTopic;
import oracle.help.common.Topic;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.library.Book;
import oracle.help.library.Library;
import oracle.help.library.helpset.HelpSet;
import oracle.help.topicDisplay.BrowserTopicDisplay;
import oracle.help.topicDisplay.TopicDisplay;
import oracle.help.topicDisplay.TopicDisplayEvent;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.help.topicDisplay.TopicDisplayListener;
import oracle.help.topicDisplay.print.TopicPrintJob;
import oracle.help.viewer.ViewerNavigatorPanel;

/**
 * A default WindowManager implementation.
 */
public class DefaultWindowManager implements WindowManager, TopicDisplayListener
{
  public DefaultWindowManager(Class htmlBrowserClass, 
                       ViewerNavigatorPanel navigatorPanel,
                       Library library) 
  {
    this(htmlBrowserClass, navigatorPanel, library, false, false);
  }

  /**
   * Constructs an instance of DefaultWindowManager
   */
  public DefaultWindowManager(Class htmlBrowserClass, 
                       ViewerNavigatorPanel navigatorPanel,
                       Library library, 
                       boolean standAloneMode, 
                       boolean dockedByDefault) 
  {
    _bounds = null;
    _standAloneMode = standAloneMode;
    _dockedByDefault = dockedByDefault;
    _workingPanels = new Vector(); // all the topic panels are kept here (non-reclaimed ones)
    _cachedPanels = new Vector();  // after topic panels are reclamed, they are kept here
    _activePanel = null;

    _htmlBrowserClass = htmlBrowserClass;
    _navigatorPanel = navigatorPanel;
    _navigatorPanel.setWindowManager(this);
    _library = library;
    _windowTracker = new HelpWindowTracker(this);
    _modalMode = false;
    if (_dockedByDefault)
      _dockOnNextShow = true;
  }

    /**
     * Displays a topic in a new or existing separate window.
     * @param   aTopic A Topic to be displayed.
     * @param   newWindow Whether to force a new window or not.
     * @param   location Where to display the new window.
     * @param   size Size of the new window
     * @exception   TopicDisplayException        Error occurred during the operation.
     * @see Topic
     */

  public void displayTopic(Topic aTopic, 
                           boolean newWindow,
                           Point location,
                           Dimension size)
    throws TopicDisplayException
  {
    // Captured before _setupTopicWindow, which may run _checkModalMode and undock the panel while
    // disposing help windows; this records that we should re-dock afterwards.
    boolean startedDocked = (_dockedPanel != null);

    DefaultTopicPanel topicPanel = _setupTopicWindow(newWindow);
    if (topicPanel == null)
      throw new TopicDisplayException("Cannot create Topic Display");
    Window topicWindow = topicPanel.getCurrentTopicWindow();

    // Support for opening with docked navigator:
    // dock the topic panel "silently" first, then show the navigator.
    if((_dockedPanel == null) && (startedDocked || _dockOnNextShow) )
    {
        _dockOnNextShow = false; 
        _silentMode = true;
        // Display a navigator "silently" here. Then we could 
        // proceed to dock in showNavigatorWindow() if needed.
        topicPanel.dockTopicPanel();
        _silentMode = false;
        // A docked panel has no separate window, so the location, size and visibility steps below
        // are skipped.
        topicWindow = null; // we are doing a dock, so no window yet
    }

    topicPanel.displayTopic(aTopic);
    if (topicPanel == _dockedPanel)
    {
      showNavigatorWindow();
    }

    if (topicWindow != null)
    {
      if (location != null)
        topicWindow.setLocation(location);
      if (size != null)
        topicWindow.setSize(size);
      // check whether the topic window is visible
      // if not then make it visible            
      if ((topicWindow.isVisible() == false) && !_silentMode)
      {
        topicWindow.setVisible(true);
      }        
      // frame windows must not be iconified
      if (topicWindow.isVisible()) {
        _ensureNotMinimized(topicWindow);
        topicWindow.toFront();
      }
    }
  }

  /**
   * Gets the HTML Browser class used by this Window Manager.
   *
   * @return  The HTML Browser class used by this Window Manager.
   */
  public Class getHTMLBrowser()
  {
    return _htmlBrowserClass;
  }

  /**
   * Gets the active topic panel. The active topic panel is the one that was 
   * chosen as a result of the last action by the user that involved it.
   * @return      The active topic panel.
   */
  public DefaultTopicPanel getActivePanel()
  {
    // The active panel is chosen lazily: docked panel first, then the newest working panel, else a
    // new one.
    if (_activePanel == null)
    {                       
      if (_dockedPanel != null)
      {
        _activePanel = _dockedPanel;
      }
      else if (_workingPanels.size() != 0)
      {                
        _activePanel = (DefaultTopicPanel) _workingPanels.lastElement();
      }
      else
      {
        _activePanel = createTopicPanel();
      }
    }
    return _activePanel;
  }

  /**
   * Gets a new TopicPanel instance.
   * @return      A new TopicPanel instance.
   */
  synchronized public DefaultTopicPanel createTopicPanel()
  {
    DefaultTopicPanel topicPanel = null;
    // move from the reclaimed to "non-reclaimed"
    if (_cachedPanels.size() != 0)
    {
      topicPanel = (DefaultTopicPanel) _cachedPanels.lastElement();
      _cachedPanels.removeElement(topicPanel);
      // add this to the non-reclaimed set
      _workingPanels.addElement(topicPanel);
    }
    else
    {
      // create a new topic panel
      HTMLBrowser browser = null;
      try
      {
      	browser =  (HTMLBrowser) _htmlBrowserClass.newInstance();
        browser.setLocale(StaticLocaleContext.getLocale());
        if (StaticLocaleContext.getEncoding() != null)
          browser.setCharset(StaticLocaleContext.getEncoding());
      }
      catch (Exception e)
      {
        System.err.println("Failed to create instance of " + _htmlBrowserClass);
        System.err.println("Cannot create Topic Display");
        // Callers receive null when the browser class cannot be instantiated.
        return null;
      }
      TopicDisplay topicDisplay = createTopicDisplay(browser);
      topicPanel = new DefaultTopicPanel(topicDisplay, this);
      _workingPanels.addElement(topicPanel);
    }
    // The listener is added on every call, including for reused cached panels.
    topicPanel.addDisplayListener(this);
    return topicPanel;
  }

  /**
   * Gets the topic display of a new topic panel, showing topics in the given browser.
   */
  protected TopicDisplay createTopicDisplay(HTMLBrowser browser)
  {
    return new BrowserTopicDisplay(browser, _library);
  }

  /**
   * Shows the main navigator window.
   */
  public void showNavigatorWindow()
  {
    // Recorded before _setupNavigatorWindow, whose modal-mode switch can undock the panel; used
    // below to restore the docked state.
    boolean startedDocked = (_dockedPanel != null);

    Window navWindow = _setupNavigatorWindow();

    if (_dockedPanel == null) 
    { 
      // We are not docked. If we started docked, or are "dockOnshow", then topic panel
      // needs to be present before doing a "dock".

      DefaultTopicPanel panelToDock = null;

      // Support for reopening new navigator docked 
      if (startedDocked || _dockOnNextShow)
        panelToDock = _setupTopicWindow(false);
        
      if (panelToDock != null)  
      {
          _silentMode = true;
          panelToDock.dockTopicPanel();
          _silentMode = false;
      }

      // support for opening with docked navigator
      if (_dockOnNextShow) {
          _dockOnNextShow = false; 
          _checkDisplayHomeIDPage();
      }
    }

    if ((navWindow.isVisible() == false) && !_silentMode)
      navWindow.setVisible(true);

    // In modal mode the navigator is not raised or de-iconified, leaving the modal owner in
    // control of focus.
    if (navWindow.isVisible() && !_modalMode) {
      _ensureNotMinimized(navWindow);
      navWindow.toFront();
    }
  }

  /**
   * Hides the main navigator window.
   */
  public void hideNavigatorWindow()
  {
    Window navWindow = _navigatorPanel.getCurrentNavigatorWindow();
    if (navWindow != null)
    {
      navWindow.setVisible(false);
    }
    _checkStandAloneExit();
  }

  /**
   * Hides all open windows.
   */
  public void hideAllWindows()
  {
    // hiding the main navigator window
    hideNavigatorWindow();

    // reclaiming all topic panels
    for (int iter = _workingPanels.size() - 1; iter >= 0; iter --)
    {
      DefaultTopicPanel aPanel = (DefaultTopicPanel) _workingPanels.elementAt(iter);
      reclaimTopicPanel(aPanel);
    }
  }

  /**
   * Docks a topic panel into the main navigator window.
   * @param   topicPanel       The TopicPanel to be docked into the
   *                           main navigator window.
   */
  public void dockTopicPanel(DefaultTopicPanel topicPanel)
  {
    if (topicPanel != null) {

      Window navWindow = _setupNavigatorWindow();
      // Only one panel may be docked at a time, so any current one is undocked first.
      if (_dockedPanel != null) 
        _dockedPanel.undockTopicPanel();
      // remove from the set of non-reclaimed panels	 
      _workingPanels.removeElement(topicPanel);
      Window currentWindow = topicPanel.getCurrentTopicWindow();
      if (currentWindow != null) {
        // The tracker now maps the navigator window to this panel instead of the old topic window.
        _windowTracker.unregisterWindow(currentWindow);
        if (currentWindow instanceof Dialog) {
          topicPanel.disposeTopicDialog();
        } else { 
          // Frame
          topicPanel.disposeTopicFrame();
        }
      }
      _navigatorPanel.dockTopicPanel(topicPanel);
      _windowTracker.registerWindow(navWindow, topicPanel);
      _dockedPanel = topicPanel;
      _activePanel = topicPanel;
      // show the navigator in case it is hidden
      if (!_silentMode) 
        showNavigatorWindow();
    }
  }

  /**
   * Closes the docked topic panel and creates a new undocked (separate) 
   * topic window.
   */
  public void undockTopicPanel()
  {
    if (_dockedPanel != null)
    {
      // get it before the panel undocks as the display may change
      Dimension dockedSize = _dockedPanel.getSize();   

      _navigatorPanel.undockTopicPanel();

      Window navWindow = _navigatorPanel.getCurrentNavigatorWindow();
      if (navWindow.isVisible()) 
      {
          // create a new topic window and show it
          _workingPanels.addElement(_dockedPanel);

          Dimension navWindowSize = navWindow.getSize();
          Dimension navPanelSize = _navigatorPanel.getSize();

          Window topicWindow = null;
          if (navWindow instanceof Dialog) {
            topicWindow = _dockedPanel.createTopicWindowDialog(_getActiveModalOwnerDialog());
          } else {
            topicWindow = _dockedPanel.createTopicWindowFrame();
          }
          _windowTracker.unregisterWindow(navWindow);
          _windowTracker.registerWindow(topicWindow, _dockedPanel);
          // size the new window from the docked panel size plus the window decorations
          // and place it to the right of the navigator window
          int newWidth = dockedSize.width +  (navWindowSize.width - navPanelSize.width);
          int newHeight = dockedSize.height + (navWindowSize.height - navPanelSize.height);
          topicWindow.setSize(newWidth, newHeight);
          // Placed 20 pixels to the right of the navigator, aligned with its top.
          topicWindow.setLocation(navWindow.getLocation().x + navWindowSize.width + 20, navWindow.getLocation().y);
          if (!_silentMode) 
            topicWindow.setVisible(true);
      } 
      else 
      {
          // reclaim the docked topic panel
          reclaimTopicPanel(_dockedPanel);
      }

      _dockedPanel = null;
    }
  }

  /**
   * Called when a topic display state changes.
   * This method provides synchronization support for the WindowManager
   * by updating the navigator panel when a topic display changes.
   * @param       e The TopicDisplayEvent to be handled.
   */    
  public void topicDisplayChanged(TopicDisplayEvent e)
  {
    // Only events with ID 2000 and change type 0 trigger navigator synchronization.
    if ((e != null) && 
        (e.getID() == 2000) &&
        (e.getChangeType() == 0))
    {
      _synchronizeNavigators(e.getURL());
    }
  }

  /**
   * Disposes of this instance of the Window Manager.
   */
  synchronized public void dispose()
  {
    // close all undocked windows and dispose the cached topic panels
    if (_dockedPanel != null)
    {
      _dockedPanel.undockTopicPanel();
    }
    _navigatorPanel.dispose();

    for (int iter = 0; iter < _workingPanels.size(); iter ++)
    {
      DefaultTopicPanel aPanel = (DefaultTopicPanel) _workingPanels.elementAt(iter);
      aPanel.dispose();
    }
    for (int iter = 0; iter < _cachedPanels.size(); iter ++)
    {      
      DefaultTopicPanel cachedPanel = (DefaultTopicPanel) _cachedPanels.elementAt(iter);
      cachedPanel.dispose();
    }
    _cachedPanels.removeAllElements();
    _workingPanels.removeAllElements();
    _activePanel = null;

    _htmlBrowserClass = null;
    _library = null;
    _navigatorPanel = null;
    _windowTracker = null;
  }

  /**
   * Returns the new window support status.
   * @return      True if the new window support is enabled;
   *              false, otherwise.
   */
  public boolean isNewWindowSupported()
  {
    return true;
  }

  /**
    * Returns the printing support status.
    *
    * @return true if printing of topics is supported, false otherwise
    */
  public boolean isPrintingSupported()
  {
    return true;
  }

  /**
   * Prints a collection of Help topics.
   *
   * @param topics an array of topics to print
   */
  public void printTopics(Topic[] topics)
  {
    if (topics != null) {
      // create a new topic display
      HTMLBrowser browser = null;
      try
      {
        browser = (HTMLBrowser) _htmlBrowserClass.newInstance();
        browser.setLocale(StaticLocaleContext.getLocale());
        if (StaticLocaleContext.getEncoding() != null)
          browser.setCharset(StaticLocaleContext.getEncoding());
      }
      catch (Exception e)
      {
        System.err.println("Failed to create instance of " + _htmlBrowserClass);
        System.err.println("Cannot create Topic Display");
        return;
      }
      TopicDisplay topicDisplay = new BrowserTopicDisplay(browser, _library);
      // printing the topics with the display's print job
      TopicPrintJob printJob = topicDisplay.getTopicPrintJob();
      if (printJob != null)
        printJob.printTopics(topics);
    }
  }

    /**
     * Reclaims a topic panel.
     * @param   topicPanel       A instance of TopicPanel to be reclaimed.
     */
  synchronized public void reclaimTopicPanel(DefaultTopicPanel topicPanel)
  {
    // The window is only hidden, not disposed, so the cached panel can reuse it later.
    Window topicWindow = topicPanel.getCurrentTopicWindow();
    if (topicWindow != null) {
      topicWindow.setVisible(false);
      // keep track of the latest reclaimed panel's bounds
      _bounds = topicWindow.getBounds();
    }
    
    if (_activePanel == topicPanel)
    {
      _activePanel = null;
    }
    topicPanel.clearDocumentStack();
    
    // moving this Panel into the reclaimed panels set
    _workingPanels.removeElement(topicPanel);
    _cachedPanels.addElement(topicPanel);

    // In stand-alone mode this may end the process when the last visible help window goes away.
    _checkStandAloneExit();
  }

  // returns the number of visible topic windows 

  private int _getVisibleTopicWindowCount()
  {
    int visibleWindowCount = 0;
    for (int i = 0; i < _workingPanels.size(); i ++)
    {
      DefaultTopicPanel aPanel = (DefaultTopicPanel) _workingPanels.elementAt(i);
      Window topicWindow = aPanel.getCurrentTopicWindow();
      if ((topicWindow != null) && topicWindow.isVisible())
        visibleWindowCount ++;
    }  
    return visibleWindowCount;
  }   
  
  // Displays the home ID page of the first help set that has one in the
  // docked panel. This is done only once.
  private void _checkDisplayHomeIDPage()
  {
    // The home ID page is looked up at most once per manager, even if no help set has a home ID.
    if (_homeIDDisplayAlreadyChecked)
      return;
    
    String homeID = null;
    Book homeIDBook = null;
    if (_library != null) 
    {
      // loop through the top level books      
      Book [] books = _library.getBooks();
      if (books != null) 
      {
        // The first HelpSet with a non-null home ID wins; later books are not consulted.
        for (int i = 0; i < books.length; i++) 
        {
          Book aBook = books[i];
          if (aBook instanceof HelpSet) 
          {
             homeID = ((HelpSet) aBook).getHomeID();
             if (homeID != null) 
             {
                homeIDBook = aBook;
                break;
              }
          }
        }
      }
    }
    if (homeID != null) 
    {
        SimpleTopic homeIDTopic = new SimpleTopic();
        homeIDTopic.setTarget(new IndirectTarget(homeIDBook, homeID));
        // Only called right after docking, so _dockedPanel is expected to be set here.
        _dockedPanel.displayTopic(homeIDTopic);
    }

    _homeIDDisplayAlreadyChecked = true;
  }
  
  private void _checkModalMode()
  {
    final Dialog newModalOwner = _getActiveModalOwnerDialog();
    // no provisions for nested modal dialogs
    boolean aParentIsModal = false;
    if (newModalOwner != null)
    {
      aParentIsModal = true;
    }
    
    // Entering a modal context: frame windows cannot interact while a modal dialog owns input, so
    // they are replaced by dialogs.
    if (aParentIsModal && (_modalMode == false))
    {
      // first topic or navigator dialog of modal relationship
      // getting rid of all frame topic/navigator windows
      _disposeHelpFrames();
      _modalMode = true;    
    }
    else if (_modalMode)
    {          
      // Leaving modal context: help dialogs tied to the old owner are disposed so frames are
      // created next time.
      if (aParentIsModal == false)
      {
        // no modal parent any more
        // getting rid of all dialog topic/navigator windows                                    
        _disposeHelpDialogs();
        _modalMode = false;
      }
      else if (newModalOwner != _modalOwner)
      {
        // This is a new modal parent: dispose of the existing help dialogs.
        // _modalMode stays true so that new dialogs are created for the new owner.
        _disposeHelpDialogs();
      }
    }
      
    _modalOwner = newModalOwner;     
  }   
  
  private DefaultTopicPanel _setupTopicWindow(boolean newWindow)
  {
    Window topicWindow = null;
    DefaultTopicPanel topicPanel = null;

    _checkModalMode();

    if (newWindow)
      topicPanel = createTopicPanel();
    else
      topicPanel = getActivePanel();

    // The docked panel lives inside the navigator window and never gets its own window; no panel
    // (the browser could not be created) gets none either.
    if ((topicPanel == null) || (topicPanel == _dockedPanel))
    {            
      topicWindow = null;
    }
    else
    {
      topicWindow = topicPanel.getCurrentTopicWindow();       
      if (topicWindow == null)
      {          
        // In modal mode a dialog owned by the active modal dialog is created, since a frame would
        // be blocked by it.
        if  (_modalMode)
        {            
           topicWindow = topicPanel.createTopicWindowDialog(_getActiveModalOwnerDialog());
        }          
        else
        {
           topicWindow = topicPanel.createTopicWindowFrame();
        }
        
        // shift the remembered bounds of the last reclaimed window by 24x24
        if (_bounds != null)
        {
          _bounds.x += 24;
          _bounds.y += 24;
        }
        _setInitialPosition(topicWindow);

        _windowTracker.registerWindow(topicWindow, topicPanel);
      }        
    }          
    
    return topicPanel;
  } 
  
  // Returns the current navigator window, creating a frame or,
  // in modal mode, a dialog if there is none yet.
  private Window _setupNavigatorWindow()
  {
    _checkModalMode();

    Window navWindow = _navigatorPanel.getCurrentNavigatorWindow();
    if (navWindow == null)
    {          
      if (_modalMode)
      {          
        navWindow = _navigatorPanel.createNavigatorDialog(_getActiveModalOwnerDialog());
      }
      else
      {
        navWindow = _navigatorPanel.createNavigatorFrame();
      }
    }
    
    return navWindow;
  }
  
  // This closely matches _disposeHelpDialogs(), for frame-based windows.
  private void _disposeHelpFrames()
  {
      // getting rid of all frame topic/navigator windows

      hideAllWindows();
      
      if (_dockedPanel != null)
      {
        _dockedPanel.undockTopicPanel();
      }
      // This releases the frame-based nav window.
      _navigatorPanel.disposeNavigatorFrame();
      
      // Only cached panels are scanned because hideAllWindows has just reclaimed every working
      // panel.
      for (int iter = _cachedPanels.size() - 1; iter >= 0; iter--)
      {        
        DefaultTopicPanel aPanel = (DefaultTopicPanel) _cachedPanels.elementAt(iter);
        Window topicWindow = aPanel.getCurrentTopicWindow();
        if ((topicWindow != null) && (topicWindow instanceof Frame ))
        {
          _windowTracker.unregisterWindow(topicWindow);
          aPanel.disposeTopicFrame();
        }
      }      
  }
  
  private void _disposeHelpDialogs()
  {
      // getting rid of all dialog topic/navigator windows                  
      hideAllWindows();                       
      
      if (_dockedPanel != null)
      {
        _dockedPanel.undockTopicPanel();
      }
      // This releases all dialog-based nav windows.
      _navigatorPanel.disposeNavigatorDialog();
      // Only cached panels are scanned because hideAllWindows has just reclaimed every working
      // panel.
      for (int iter = _cachedPanels.size() - 1; iter >= 0; iter--)
      {        
        DefaultTopicPanel aPanel = (DefaultTopicPanel) _cachedPanels.elementAt(iter);
        Window topicWindow = aPanel.getCurrentTopicWindow();
        if ((topicWindow != null) && (topicWindow instanceof Dialog))
        {
          _windowTracker.unregisterWindow(topicWindow);
          aPanel.disposeTopicDialog();
        }
      }      
  }     
  
  private void _setInitialPosition(Window topicWindow)
  {      
    // size we are looking to place, and the screen size
    Toolkit toolkit = topicWindow.getToolkit();
    Dimension screensize = toolkit.getScreenSize();
    Dimension twSize = topicWindow.getSize();

    // default: top right corner of the screen
    int x = screensize.width - twSize.width - 10;
    int y = 10;
    
    // x and y maybe updated to be next to the nav window
    Window navWindow = _navigatorPanel.getCurrentNavigatorWindow();
    if ((navWindow != null) && navWindow.isVisible()) 
    {        
        Dimension navSize = navWindow.getSize();
        Point loc = navWindow.getLocation();
        // Place the topic window flush against the right edge of a visible navigator, at the same
        // top.
        x = loc.x + navSize.width;
        y = loc.y;
    } 
    
    // cascade by the number of working panels, then keep the window on screen
    int numWorkingPanels = _workingPanels.size();
    // The cascade offset is 24 pixels per working panel; the new panel is already in
    // _workingPanels, so with one panel x moves by 24 and y by 0, with three panels x by 72 and y
    // by 48.
    x += 24 * (numWorkingPanels  - 1 + 1);
    y += 24 * (numWorkingPanels  - 1);
    
    // Clamp after cascading so the window stays on screen; for a 1280-wide screen and a 600-wide
    // window, an x of 900 becomes 680, and a negative result is pinned to 0.
    if (screensize.width < (x + twSize.width)) 
        x = screensize.width - twSize.width;
    if (x < 0)
        x = 0;    
    if (screensize.height < (y + twSize.height)) 
        y = screensize.height - twSize.height;
    if (y < 0)
        y = 0;    
    
    topicWindow.setLocation(x,y);
  }
  
  private void _ensureNotMinimized(Window aWindow)
  {
    if (aWindow instanceof Frame)
    {
      Frame windowFrame = (Frame) aWindow;
      // Restore an iconified frame so toFront actually shows it; dialogs have no iconified state
      // here.
      if (windowFrame.getState() == Frame.ICONIFIED)
        windowFrame.setState(Frame.NORMAL);
    }
  }

  // This method will synchronize navigators
  // to the currently-displayed URL. If we are on the Swing
  // thread at the moment, we do this directly. If not, we
  // defer the naviation to the swing thread.
  private void _synchronizeNavigators(URL url)
  {
    final URL finalURL = url;
    // Navigator updates touch Swing components, so they run on the event dispatch thread.
    if (SwingUtilities.isEventDispatchThread()) 
    {
      _navigatorPanel.synchronizeNavigators(finalURL);
    } 
    else
    {
      javax.swing.SwingUtilities.invokeLater(new Runnable() 
      {
        public void run() 
        {
          _navigatorPanel.synchronizeNavigators(finalURL);
        }
      }
      );
    }
  }
  
  private void _checkStandAloneExit()
  {
    // Exit only in stand-alone mode, when the navigator is not showing and no working topic panels
    // remain.
    if (_standAloneMode && (!_navigatorPanel.isShowing()) && (_workingPanels.size() == 0))
    {
        System.exit(0);
    }
  }
  
  // Tracks the help windows and their topic panels, and synchronizes
  // the navigators when one of them is activated.
  private static class HelpWindowTracker extends WindowAdapter 
  {    
    public HelpWindowTracker(DefaultWindowManager windowManager) 
    {
      this.windowManager = windowManager;
      _windowTable = new Hashtable();
    }

    public void windowActivated(WindowEvent e)
    {    
        Window activeWin = e.getWindow();          
        // Windows not registered here map to null and are ignored.
        DefaultTopicPanel activePanel = (DefaultTopicPanel)_windowTable.get(activeWin);
        if (activePanel != null) 
        {
            windowManager._synchronizeNavigators(activePanel.getCurrentURL());
        }
    }
    
    public void registerWindow(Window window, DefaultTopicPanel panel)
    {    
        if ((window != null) && (panel != null)) 
        {
          _windowTable.put(window, panel);
          // Registering the same window twice adds this listener twice.
          window.addWindowListener(this);
        }
    }
    
    public void unregisterWindow(Window window)
    {
        if (window != null)
        {
          window.removeWindowListener(this);
          _windowTable.remove(window);
        }
    }
    
    private Hashtable _windowTable;
    private final DefaultWindowManager windowManager;
  };    
  
  // Returns the first modal dialog in the parent chain of the active window,
  // or null if there is none.
  private Dialog _getActiveModalOwnerDialog()
  {         
    Window aWindow = WindowUtils.getActiveWindow();
        
    if (aWindow == null) 
    {
      // Fall back to the EWT WindowUtils, loaded reflectively once.
        try 
          {
          // The reflective load is attempted only once per instance; on failure
          // _ewtActiveWindowMethod stays null and later calls skip it.
          if (_shouldTryLoadingEwtWindowUtils) 
          {
              _shouldTryLoadingEwtWindowUtils = false;
              // Any loading or invocation failure is swallowed, leaving aWindow null and returning
              // no modal owner.
              Class ewtWindowUtils = Thread.currentThread().getContextClassLoader().loadClass(_EWT_WINDOWUTILS);
              if (ewtWindowUtils != null)
                  _ewtActiveWindowMethod = ewtWindowUtils.getMethod(_GET_ACTIVE_WINDOW_METHOD, null);
          }
          if (_ewtActiveWindowMethod != null)
              aWindow = (Window) _ewtActiveWindowMethod.invoke(null, null);
          }
          catch (Exception e) {
          }
    }
    
    Dialog modalOwner = null;
        
    // Walk up the parent chain; the nearest modal dialog is the owner.
    while (aWindow != null) 
    {
      if (aWindow instanceof Dialog) 
      {
        Dialog theDialog = (Dialog) aWindow;
        if (theDialog.isModal()) 
        {
          modalOwner = theDialog;
          break;
        }
      }
      aWindow = (Window) aWindow.getParent();
    }
    return modalOwner;
  }

  private Dialog _modalOwner = null;

  // "stand alone" mode (not embedded)
  private boolean _standAloneMode;
  
  private boolean _modalMode;
  
  private boolean _silentMode;
  
  private boolean _dockedByDefault = false;
  
  private boolean _dockOnNextShow = false;
  
  private boolean _homeIDDisplayAlreadyChecked = false;
  
  // topic panels in use and reclaimed topic panels
  private Vector _workingPanels;
  private Vector _cachedPanels;
  
  // A reference to the docked panel
  private DefaultTopicPanel _dockedPanel;

  // A reference to the active panel
  private DefaultTopicPanel _activePanel;

  // The navigator panel
  private ViewerNavigatorPanel _navigatorPanel;

  // The library containing the books and topics
  private Library _library;

  // The class of HTMLBrowser
  private Class _htmlBrowserClass;

  // helper used for window activation tracking
  private HelpWindowTracker _windowTracker;
  
  // store the bounds of the latest reclaimed panel
  private Rectangle _bounds;

   private static Method _ewtActiveWindowMethod = null;
   private static final String _EWT_WINDOWUTILS = "oracle.ewt.util.WindowUtils";
   private static final String _GET_ACTIVE_WINDOW_METHOD = "getActiveWindow";

   boolean _shouldTryLoadingEwtWindowUtils = true;
}
