package oracle.help.viewer;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import oracle.help.common.IndirectTarget;
import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.ImageLoader;
import oracle.help.library.Book;
import oracle.help.library.Library;
import oracle.help.library.LibraryException;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorEvent;
import oracle.help.navigator.NavigatorListener;
import oracle.help.navigator.NavigatorTabPanel;
import oracle.help.topicDisplay.TopicDisplayException;

/**
 * Registers itself as the navigator panel's listener during initialisation, so activating a topic
 * in any navigator displays it through the window manager.
 */
public class Viewer implements NavigatorListener
{
  /**
   * The external enabled key.
   */
  public static final String EXTERNAL_ENABLED = "externalEnabled";

  /**
   * The use default browser key.
   */
  public static final String USE_DEFAULT_BROWSER = "useDefaultBrowser";

  /**
   * The browser path key.
   */
  public static final String BROWSER_PATH = "browserPath";

  /**
   * Constructs the Viewer with the most common defaults.
   * 
   * Combines all books from a view type in to a single navigator container.
   * 
   * Ignores the Label element when comparing views to combine or create 
   * navigators.
   * 
   * @param helpSet - the location of a helpset file
   * 
   * @param externalEnabled - value will set the external preference for the
   * navigation window and also the viewer.
   */

  public Viewer(URL helpSet, boolean externalEnabled)
  {
    // Defaults: every book goes into one shared navigator container, and view label text is
    // ignored when matching navigators.
    this(helpSet, true, false, externalEnabled);
  }

  /**
   * Constructs the Viewer with a set of defined behaviours.
   * 
   * @param helpSet - the location of a helpset file, this allows launching
   * of help with a certain helpset, user doesn't have to use open book
   * option.
   * 
   * @param combineContainers - Set to true if you want all books added
   * from a view type to appear in a single navigator container.  False
   * if you want books shown in multiple containers.
   * 
   * @param useViewLabelText - Turns on/off consideration of the label element
   * text when comparing views to combine or create navigators for viewers.
   * 
   * @param externalEnabled - value will set the external preference for the
   * navigation window and also the viewer.
   */

  public Viewer(URL helpSet, boolean combineContainers, boolean useViewLabelText,
                                                              boolean externalEnabled)
  {
    // Define the browser to use.  We don't want to instantiate the ice 
    // browser in here because it will load the help browser classes which 
    // we might not need.

    Class iceBrowserClass = null;

    // The browser class is loaded by name at runtime. If loading fails, the error is printed and
    // an IllegalArgumentException is thrown.
    try
    {
      iceBrowserClass = Class.forName ("oracle.help.viewer.ViewerICEBrowser");
    }
    catch (Exception e)
    {
      iceBrowserClass = null;
       System.err.println ("Help : Failed to load ViewerICEBrowser");
      e.printStackTrace();
      throw new IllegalArgumentException("Help : Failed to load ViewerICEBrowser");
    }
    
    if (iceBrowserClass != null)
    {
      _initHelpSystem(iceBrowserClass, helpSet, combineContainers, 
                                     useViewLabelText, externalEnabled);
    }
  }

  /**
   * Sets the Locale for the viewer.
   * 
   * This locale will be used when constructing messages in the viewer.  For
   * the viewer to be correct set this first before creating a viewer.  The 
   * change won't take affect for components the viewer already created.
   * @param loc - a valid java.util.Locale
   * @see oracle.help.common.util.java.StaticLocaleContext#setLocale
   */

  public static void setHelpLocale(Locale loc)
  {
    StaticLocaleContext.setLocale(loc);
  }

  /**
   * Gets the Locale for the viewer.
   * @return a valid java.util.Locale
   * @see oracle.help.common.util.java.StaticLocaleContext#getLocale
   */

  public static Locale getHelpLocale()
  {
    return StaticLocaleContext.getLocale();
  }

  /**
   * Sets the preferred Encoding for data from non UTF files inside the viewer.
   * @param encoding - A valid Encoding string.  Check your documentation
   * for what encodings are supported on your platform. 
   * Good Examples: UTF-8, SJIS
   */

  public static void setHelpEncoding(String encoding)
  {
    StaticLocaleContext.setEncoding(encoding);
  }

  /**
   * Gets the Encoding that help is using by default.
   * @return A valid Encoding string.
   */

  public static String getHelpEncoding()
  {
    return StaticLocaleContext.getEncoding();
  }

  /**
   * Allows user to change the default icon to any other icon.
   * @param image - The icon image
   *
   * Note: most apps have only one image for icon, which gets resized when
   * it is blitted to the frame. This image may look jaggy in certain
   * situations, if the user chooses to use it in taskbar or start-bar icons
   * for Windows.
   */

  public void setIconImage(Image image)
  {
    ImageLoader.setIconImage(image);
  }

  /**
   * Show or Hide the navigator window.
   */

  public void setVisible(boolean status)
  {
    // False hides every viewer window, not just the navigator.
    if (status)
      _windowManager.showNavigatorWindow();
    else
      _windowManager.hideAllWindows();
  }
  
  /**
   * Add a new book. 
   * 
   * @param book
   *
   * book will have a navigator for each view instantiated.  If there already
   * exists a tab for a view type on the default navigator, then the view will
   * will be combined with the existing navigators views for that type. Else,
   * a new navigator will be added.
   */
  public void addBook(Book book)
  {
    // Navigators are built only after the library accepts the book. On a LibraryException the
    // message is printed and nothing is added.
    try
    {
      _library.addBook(book);
    }
    catch (LibraryException le)
    {
      System.err.println(le.getMessage()); 
      return;
    }
    
    _createNavigatorsForBook(book);
  }

  /**
   * Removes a book from the library.
   * 
   * @param book
   */
  public void removeBook(Book book)
  {
    // Only the library changes. The book's tab panel record and its navigators stay in place.
    try
    {
      _library.removeBook(book);
    }
    catch (LibraryException le)
    {
      System.err.println(le.getMessage());
    }
  }

  /**
   * Removes all books from the library.
   */
  public void removeAllBooks()
  {
    // Iterates over the returned array rather than the live library, so removing books does not
    // disturb the loop. A null result means there are no books.
    Book booksToRemove[] = _library.getBooks(); 

    if (booksToRemove != null)
    {
      for (int i=0; i<booksToRemove.length; i++)
      {
        removeBook(booksToRemove[i]);
      }
    }
  }

  /**
   * Gets the books in this viewer.  If no books exist this will return null.
   * @return An array of books currently in the viewer
   */

  public Book[] getBooks()
  {
    return _library.getBooks();  
  }

  public int getBookCount()
  {
    return _library.getBookCount();  
  }

  /**
   * Shows the navigator window.
   */

  public void showNavigatorWindow()
  {
    _windowManager.showNavigatorWindow();
  }

  /**
   * Shows the navigator window with the given navigator active.  Note: 
   * the corrisponding navigator tab will also be brought forward.
   * 
   * @see #showNavigatorWindow
   */

  public void showNavigatorWindow(Navigator activeNavigator)
  {
    if (activeNavigator != null)
      _navigatorWindowPanel.setActiveNavigator(activeNavigator);

    _windowManager.showNavigatorWindow();
  }

  /**
   * Shows the navigator window with the navigator associated with the
   * given book active.  Note: the corrisponding navigator tab will also be
   * brought forward.
   * 
   * @see #showNavigatorWindow
   */

  public void showNavigatorWindow(Book book)
  {
    NavigatorTabPanel tabToFront = null;
    if (book != null)
    {
      // Books are compared by identity, and the first matching record wins. In combine mode only
      // the first book added gets a record, so for other books no tab is brought forward and the
      // window is just shown.
      for (int i=0; i<_tabPanels.size() && (tabToFront == null); i++)
      {
        NavigatorTabPanelInfo tabInfo = 
                    (NavigatorTabPanelInfo)_tabPanels.elementAt(i);

        if (tabInfo.book == book)
          tabToFront = tabInfo.tabPanel;
      }
    }

    if (tabToFront != null)
      _navigatorWindowPanel.setActiveNavigatorTabPanel(tabToFront);

    _windowManager.showNavigatorWindow();
  }

  /**
   * Get all navigators the exist in the viewer.
   */

  public Navigator[] getAllNavigators()
  {
    return _navigatorWindowPanel.getAllNavigators();
  }

  /**
   * Shows a topic.  If the topic is already being displayed it will be
   * brought forward.
   * @param book - The book location of the topic
   * @param topicID - the topicID that is contained inside the book
   */

  public void showTopic(Book book, String topicID)
                                      throws TopicDisplayException
  {
    showTopic(book, topicID, false);
  }

  /**
   * Shows a topic.  If the topic is already being displayed it will be
   * brought forward.
   * @param book - The book location of the topic
   * @param topicID - the topicID that is contained inside the book
   * @param newWindow - If set to true the topic will be displayed in 
   * a new topic display window.
   */

  public void showTopic(Book book, String topicID, boolean newWindow)
                                      throws TopicDisplayException
  {
    showTopic(book, topicID, newWindow, null, null);
  }

  /**
   * Shows a topic.  If the topic is already being displayed it will be
   * brought forward. Allows full control over the location of the topic
   * being displayed.
   * @param book - The book location of the topic
   * @param topicID - the topicID that is contained inside the book
   * @param newWindow - If set to true the topic will be displayed in 
   * a new topic display window.
   * 
   * @param position - the position where the topic window should be placed
   * if the newWindow parameter is set  to true.
   * 
   * @param size - the size of the topic window.
   */

  public void showTopic(Book book, String topicID, boolean newWindow, 
                   Point position, Dimension size) throws TopicDisplayException
  {
    // The ID is resolved across the whole library. The book argument does not select where it is
    // looked up.
    if (topicID != null)
    {
      URL url =_library.mapIDToURL(topicID);

      if (url != null)
      {
        SimpleURLTarget urlTarget = new SimpleURLTarget(null, url.toString());
        SimpleTopic topic = new SimpleTopic(null, urlTarget, null);

        _windowManager.displayTopic(topic, newWindow, position, size);
      }
      else
        throw new TopicDisplayException("Cannot Display Topic: " + 
                               "Topic ID " + topicID + " not found.");
    }
    else
      throw new TopicDisplayException("Cannot Display Topic:: Topic ID" + 
                                           " parameter was null");
  }
  
  /**
   * Enable help on help support and set default help on help content
   * @param url - points to the location of the help on help html content
   */

  public void setHelpOnHelp(URL url)
  {
    if (url != null)
    {
      SimpleURLTarget target = new SimpleURLTarget(null, url.toString());
      SimpleTopic topic = new SimpleTopic("", target, null);

      _navigatorWindowPanel.setHelpOnHelpTopic (topic);
    }
    else
      throw new IllegalArgumentException("Help::setHelpOnHelp() url parameter" +
                          " must be non-null");
  }

  /**
   * Enable help on help support and set default help on help content
   * @param book - The book location of the topic
   * @param topicID - the topicID that is contained inside the book
   */

  public void setHelpOnHelp(Book book, String topicID)
  {
    // The topic keeps the book and ID together rather than mapping the ID to a URL here.
    if ((book != null) && (topicID != null))
    {
      IndirectTarget target = new IndirectTarget (book, topicID);
      SimpleTopic topic = new SimpleTopic("", target, book);

      _navigatorWindowPanel.setHelpOnHelpTopic (topic);
    }
    else
      throw new IllegalArgumentException("Help::setHelpOnHelp() both" +
                          " parameters must be non-null");
  }

  /**
   * Books are removed before the library reference is dropped, and the listener is detached before
   * the panel is released. After this, no other method may be called.
   */
  public void dispose()
  {
    if (_library != null)
    {
      removeAllBooks();
      _library = null;
    }

    if (_navigatorWindowPanel != null)
    {
      _navigatorWindowPanel.removeNavigatorWindowListener(this);
      _navigatorWindowPanel = null;
    }

    if (_windowManager != null)
    {
      _windowManager.dispose();
      _windowManager = null;
    }

    _tabPanels.removeAllElements();
    _tabPanels = null;
  }

  //-----------------------------------------------------------------
  //  NavigatorListener Interface
  //-----------------------------------------------------------------
  /**
   * Invoked when a topic is selected in a navigator
   *
   * @param e - The Navigator Event
   */
  public void topicSelected(NavigatorEvent e)
  {
  }

  /**
   * Invoked when a topic is activated in a navigator
   *
   * @param e - The Navigator Event
   */
  public void topicActivated(NavigatorEvent e)
  {
    // Mode 3 (top browser) is honoured only for ViewerNavigatorEvent. Mode 2 (new window) applies
    // to any event.
    boolean inNewWindow = false, inTop = false;

    try
    {
      if (e.getTopic() != null)
      {
        Topic topic = e.getTopic();
        // mode 3: show in the top browser
        if ((e instanceof ViewerNavigatorEvent) &&
            (e.getMode() == ViewerNavigatorEvent.MODE_EXTERNAL))
          inTop = true;

        // mode 2: show in a new browser window
        if (e.getMode() == 2)
          inNewWindow = true;

        // Topics without a target are ignored. Any display failure is printed and swallowed, so
        // the navigator never sees an exception.
        if (topic.hasTarget())
          _windowManager.displayTopic(topic, inNewWindow, inTop, null, null);
      }
   }
   catch (Exception te)
   {
     System.err.println(te.getMessage());
   }
  }


  //------------------------------------------------------------------------
  //      Private Methods
  //------------------------------------------------------------------------

  private void _initHelpSystem(Class iceBrowserClass, URL helpSet,
            boolean combineContainers, boolean useViewLabelText, 
                                               boolean externalEnabled)
  {
    // Set default preferences for all preferences.
    ViewerUtils.setPrefDefaults();
    // Both flags must be set before any book is added, because navigator creation reads them.
    _useLabelInfo = useViewLabelText;
    _combineBooks = combineContainers;

    // Instantiates all user interface components
    _tabPanels = new Vector();
    _library = new Library();
    // navigator panel and window panel
    _navigatorWindowPanel = new ViewerNavigatorPanel();
    _navigatorWindowPanel.addNavigatorWindowListener(this);
    
    // The constructor calls this only with a non-null class, so the else branch is not reached
    // from it.
    if (iceBrowserClass != null)
    {
      _windowManager = new ViewerWindowManager(iceBrowserClass, 
                     _navigatorWindowPanel, _library, externalEnabled);
      // If we have been given a help set to initialize with, add it
      if (helpSet != null)
      {
        boolean topicAlwaysOnTop = false;
        SimpleTopic topic = new SimpleTopic();
        topic.setTarget(new SimpleURLTarget(null, helpSet.toString()));
        // Init mode is switched on only around the first display of the given helpset URL.
        _windowManager.setInitMode(true);
        _windowManager.displayTopic(topic, false, topicAlwaysOnTop, null, null);
        _windowManager.setInitMode(false);
      }
    }
    else
    {
      throw new IllegalArgumentException("ERROR:  Must have non-null " +
                                         "htmlBrowserClass to instantiate " +
                                         "Help object.");
    }
  }

  /**
   * In combine mode every book shares the first tab panel, which keeps the title of the book that
   * created it. Otherwise each book gets its own panel, titled with its book title. A book with no
   * views gets no panel.
   */
  private void _createNavigatorsForBook(Book book)
  {
    if (book == null)
      return;

    View views[] = book.getAllViews();
    if (views == null)
      return;
    
    NavigatorTabPanel activeContainer = null;

    if (_combineBooks)
    {
      // If we are putting all books in a single in a single container
      // grab the first container
      if (_tabPanels.size() > 0)
        activeContainer = ((NavigatorTabPanelInfo)_tabPanels.firstElement()).tabPanel;
    }
    else
    {
      // If we are putting books in different containers grab the container
      // that is associated with this book
      for (int i=0; i<_tabPanels.size() && (activeContainer == null); i++)
      {
        NavigatorTabPanelInfo tabInfo = 
                    (NavigatorTabPanelInfo)_tabPanels.elementAt(i);
        if (tabInfo.book == book)
          activeContainer = tabInfo.tabPanel;
      }
    }
    
    if (activeContainer == null)
    {
      activeContainer = new NavigatorTabPanel();
      _navigatorWindowPanel.addNavigatorTabPanel(activeContainer, book.getBookTitle());
      // Keep track that we put this book in this panel.
      _tabPanels.addElement(new NavigatorTabPanelInfo(activeContainer, book));
    }

    for (int i=0; i<views.length; i++)
      _createNavigatorForView(activeContainer, views[i]);
  }

  /**
   * Reuses a navigator in the container whose type equals the view's type. With label info on, the
   * labels must also be equal, and a null label matches only a null label. With it off, the first
   * navigator of that type is used.
   */
  private void _createNavigatorForView(NavigatorTabPanel container, View view)
  {
    if (view == null)
      return;
    
    Navigator navigator = null;
    boolean navigatorFound = false;
    Navigator[] currentNavigators = container.getNavigators();
    
    if (currentNavigators != null)
    {
      int i = 0;
      while((i < currentNavigators.length) && (navigatorFound == false))
      {
        Navigator nav = currentNavigators[i++];
        // try to see if we can combine views into one navigator
        if (nav.getType().equals(view.getType()))
        {
          if (_useLabelInfo)
          {
            if (nav.getLabel() != null)
            {
              if (nav.getLabel().equals(view.getLabel()))
              {
                navigatorFound = true;
                navigator = nav;
              }
            }
            else
            {
              if (view.getLabel() == null)
              {
                navigatorFound = true;
                navigator = nav;
              }
            }
          }
          else
          {
            navigatorFound = true;
            navigator = nav;
          }
        }
      }
    }

    if (navigator == null)
    {
      String label = null;
      Image labelImage = null;

      // The label is passed only when label info is on. The label image is loaded either way.
      if (_useLabelInfo)
        label = view.getLabel();
      
      if (view.getLabelImage() != null)
      {
        try
        {
          URL imageURL = view.getLabelImage().getURL();
        
          if (imageURL != null)
            labelImage = ImageLoader.loadImage(imageURL);
        }
        catch (Exception e)
        {
          labelImage = null;
        }
      }
        

      try
      {
        // if no navigator can be found create a new navigator for this view
        navigator = Navigator.createNavigator(view.getType(), label, labelImage);
        container.addNavigator(navigator);
      }
      catch (Exception e)
      {
          System.err.println("Could Not Create Navigator " + e.getMessage());
          return;
      }
    }

    // Runs for both a reused and a newly created navigator, so combined views accumulate in one
    // navigator.
    navigator.addView(view);
  }

  private boolean _useLabelInfo;
  private boolean _combineBooks;

  // Could probably get this down to one table
  private Vector _tabPanels;
  /**
   * One record per tab panel this viewer created, holding the book whose addition created it.
   */
  private class NavigatorTabPanelInfo
  {
    public NavigatorTabPanel tabPanel;
    public Book book;
    
    public NavigatorTabPanelInfo(NavigatorTabPanel tp, Book b)
    {
      tabPanel = tp;
      book = b;
    }
  }

  private Library _library;
  private ViewerNavigatorPanel _navigatorWindowPanel;
  private ViewerWindowManager _windowManager;
}
