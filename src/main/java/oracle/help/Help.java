package oracle.help;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.util.WindowUtils;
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
import oracle.help.viewer.ViewerNavigatorPanel;
import oracle.help.viewer.ViewerUtils;

/**
 * Facade over the help system. It owns one Library, one navigator panel and one WindowManager, all
 * created in _initHelpSystem. It keeps one NavigatorTabPanelInfo per tab panel it creates, and it
 * listens to the navigator panel so that activated topics get displayed.
 */
public class Help implements HelpProvider,
                             oracle.ewt.help.HelpProvider, 
                             NavigatorListener
{
  private ArrayList _tabPanels ;
  private Library   _library ;
  private boolean   _useLabelInfo ;
  private boolean   _combineBooks ;

  /**
   * Creates a Help instance with the default parameters: combined books and 
   * navigator labels and image shown.
   */
  public Help()
  {
    this( true /* combineBooks */, false /* useLabelInfo */ ) ;
  }

  /**
   * Creates a Help instance with the default parameters: Combined books
   * and navigator labels and images shown.
   * 
   * @param htmlBrowserClass Class of developer provided HTML Browser that 
   * implements the BaliHTMLBrowser interface.
   */
  public Help( Class htmlBrowserClass )
  {
    this( htmlBrowserClass, 
          true /* combineBooks */, 
          false /* useLabelInfo */ ) ;
  }

  /**
   * Creates a Help instance with the given parameters.
   * 
   * @param appletContext AppletContext of the applet creating this object. 
   * Must be non-null.
   * @param targetFrame For an applet only. String name of the target frame 
   * to use for topic display. Names for HTML frames include: <ul>
   * <li> "_self" - Loads the target topic into the same frame in which the 
   * applet is contained.
   * <li> "_parent" - Loads the target topic into the parent of the applet's 
   * frame. If the applet's frame has no parent frame, acts the same as "_self".
   * <li> "_top" - Loads the target topic into the top level frame that contains 
   * the applet. If the applet's frame is the top-level frame, acts the same 
   * as "_self".
   * <li> "_blank" - Loads the target topic into a new, unnamed top-level window
   * <li> null - Loads the target topic into the default window. Currently one 
   * per Java Virtual Machine.
   * </ul>
   * @param combineBooks  "false" means display one Navigator tab per book, and 
   * share Navigator tabs with books with the same view type and label. 
   * "true" means display one Navigator tab per View in a group of books sharing
   * the Multi Store.
   * @param useLabelInfo "true" means to check View label data when sharing 
   * Navigator tabs between geometrically separated Views. 
   */
  public Help( AppletContext appletContext, 
               String        targetFrame,
               boolean       combineBooks,
               boolean       useLabelInfo )
  {
    // Checked before _initHelpSystem because with a null browser class that method would pick the
    // applet path.
    if ( appletContext == null )
      throw new IllegalArgumentException("Help: " 
       + "Cannot instantiate Help with null appletContext") ;

    this._initHelpSystem( /* BaliHTMLBrowser */ null,
                           appletContext,
                           targetFrame /* targetFrame */,
                           combineBooks,
                           useLabelInfo,
                           false /* standAloneMode */, 
                           false /* Not Docked by Default */);
  }

  /**
   * Creates a Help instance with the given parameters.
   * 
   * @param combineBooks  "false" means display one Navigator tab per book, and 
   * share Navigator tabs with books with the same view type and label. 
   * "true" means display one Navigator tab per View in a group of books sharing
   * the Multi Store.
   * @param useLabelInfo "true" means to check View label data when sharing 
   * Navigator tabs between geometrically separated Views. 
   */
  public Help( boolean combineBooks, boolean useLabelInfo )
  {
    this(combineBooks, useLabelInfo, false /* dockedByDefault */);
  }

  /**
   * Creates a Help instance with the given parameters.
   * 
   * @param combineBooks  "false" means display one Navigator tab per book, and 
   * share Navigator tabs with books with the same view type and label. 
   * "true" means display one Navigator tab per View in a group of books sharing
   * the Multi Store.
   * @param useLabelInfo "true" means to check View label data when sharing 
   * Navigator tabs between geometrically separated Views.
   * @param dockedByDefault true if the viewer should be docked by default; 
   * otherwise false 
   */
  public Help( boolean combineBooks, 
               boolean useLabelInfo, 
               boolean dockedByDefault )
  {
    // ViewerICEBrowser is loaded by name at run time. If it cannot be loaded, the error is printed and
    // an IllegalArgumentException is thrown, as the constructors that take a browser class do.
    Class htmlBrowserClass = null ;
    
    try
    {
      htmlBrowserClass = 
        Class.forName("oracle.help.viewer.ViewerICEBrowser");
    }
    catch (Exception e)
    {
      htmlBrowserClass = null ;
      System.err.println("Help : Failed to load ICEBrowser");
      e.printStackTrace() ;
      throw new IllegalArgumentException("Help: Failed to load ICEBrowser") ;
    }
    
    if ( htmlBrowserClass != null )
    {
      this._initHelpSystem( htmlBrowserClass,
                             null /* appletContext */,
                             null /* targetFrame */,
                             combineBooks,
                             useLabelInfo,
                             false /* standAloneMode */, 
                             dockedByDefault );
    }
  }

  /**
   * Creates a Help instance with the given parameters
   * 
   * @param htmlBrowserClass Class of developer provided HTML Browser that 
   * implements the BaliHTMLBrowser interface. The HTML Browser will
   * be created as a non-modal dialog window.
   * @param combineBooks "true" means to ignore Book boundaries when sharing 
   * Navigator tabs between Books. "false" means to create separate Navigator
   * tabs for separate Books.
   * @param useLabelInfo "true" means to check View label data when sharing 
   * Navigator tabs between Views. "false" means that Navigator tabs should only 
   * be combined for a series of Views with the same type and label. 
   * 
   * @exception IllegalArgumentException Exception thrown if problem creating 
   * HTML Browser.
   */
  public Help( Class   htmlBrowserClass,
               boolean combineBooks, 
               boolean useLabelInfo )
  {
    this( htmlBrowserClass, 
          combineBooks,
          useLabelInfo,
          false /* Not stand-alone mode */ ) ;
  }

  /**
   * Creates a Help instance with the given parameters
   * 
   * @param htmlBrowserClass Class of developer provided HTML Browser that 
   * implements the BaliHTMLBrowser interface.
   * @param combineBooks "true" means to ignore Book boundaries when sharing 
   * Navigator tabs between Books. "false" means to create separate Navigator
   * tabs for separate Books.
   * @param useLabelInfo "true" means to check View label data when sharing 
   * Navigator tabs between Views. "false" means that Navigator tabs should only 
   * be combined for a series of Views with the same type and label.
   * @param standAloneMode true if the help system should operate  in "stand-alone"
   * mode (topics are displayed in a smaller window with fewer controls) 
   * 
   * @exception IllegalArgumentException Exception thrown if problem creating 
   * HTML Browser.
   */
  public Help( Class   htmlBrowserClass,
               boolean combineBooks, 
               boolean useLabelInfo, 
               boolean standAloneMode )
  {
    this(htmlBrowserClass, combineBooks, useLabelInfo, standAloneMode, false);
  }

  /**
   * Creates a Help instance with the given parameters
   * 
   * @param htmlBrowserClass Class of developer provided HTML Browser that 
   * implements the BaliHTMLBrowser interface.
   * @param combineBooks "true" means to ignore Book boundaries when sharing 
   * Navigator tabs between Books. "false" means to create separate Navigator
   * tabs for separate Books.
   * @param useLabelInfo "true" means to check View label data when sharing 
   * Navigator tabs between Views. "false" means that Navigator tabs should only 
   * be combined for a series of Views with the same type and label.
   * @param standAloneMode true if the help system should operate  in "stand-alone"
   * mode (topics are displayed in a smaller window with fewer controls) 
   * @param dockedByDefault true if the viewer should be docked by default; 
   * otherwise false 
   * 
   * @exception IllegalArgumentException Exception thrown if problem creating 
   * HTML Browser.
   */
  public Help( Class   htmlBrowserClass,
               boolean combineBooks, 
               boolean useLabelInfo, 
               boolean standAloneMode,
               boolean dockedByDefault)
  {
    // A null class would route _initHelpSystem to the applet path with a null context, so it is
    // rejected here with a specific message.
    if ( htmlBrowserClass == null )
      throw new IllegalArgumentException("Help: " 
       + "Cannot instantiate Help with null htmlBrowserClass") ;

    this._initHelpSystem( htmlBrowserClass, 
                           null /* appletContext */,
                           null /* targetFrame */,
                           combineBooks,
                           useLabelInfo,
                           standAloneMode, 
                           dockedByDefault );
  }

  /**
   * Sets the Locale to use for topic display.
   * 
   * @param helpLocale Locale to use for topic display
   */
  public static void setHelpLocale( Locale helpLocale )
  {
    // The locale is static, so it is shared by every Help instance in the JVM.
    StaticLocaleContext.setLocale( helpLocale ) ;
  }

  /**
   * Returns the Locale used for topic display.
   * 
   * @return Locale used for topic display
   */
  public static Locale getHelpLocale( )
  {
    return ( StaticLocaleContext.getLocale() ) ;
  }

  /**
   * Sets the encoding to use for help content and URLs.
   * 
   * @param helpEncoding IANA encoding to use
   */
  public static void setHelpEncoding( String helpEncoding )
  {
    // The encoding is static, so it is shared by every Help instance, like the locale.
    StaticLocaleContext.setEncoding( helpEncoding ) ;
  }

  /**
   * Returns the encoding used for help content and URLs.
   * 
   * @return encoding used for help content and URLs
   */
  public static String getHelpEncoding( )
  {
    return ( StaticLocaleContext.getEncoding() ) ;
  }

  /**
   * Set a new icon image for the default help window.
   * This method is provided to set a miniature image that is used by a
   * window manager when the help window is minimized or in an icon view.
   * 
   * @param iconImage the new minimized window icon
   */
  public void setIconImage(Image iconImage)
  {
      // The icon is stored statically in ImageLoader, not on this instance.
      oracle.help.java.util.ImageLoader.setIconImage(iconImage);
  }

  /**
   * Shows or hides the navigator window. This method must be used for windowing applications;
   * otherwise the windows will not show.
   * 
   * @param visible true means to show the Navigator window, false means to 
   * hide all windows
   */
  public void setVisible( boolean visible )
  {
    // Showing opens only the navigator window, while hiding closes the navigator and every topic
    // window.
    if ( visible )
      _windowManager.showNavigatorWindow() ;
    else
    _windowManager.hideAllWindows() ;
  }

  /**
   * Adds a Book to the list of Books contained by the Help system.
   * 
   * @param book Book to add
   */
  public void addBook( Book book )
  {
    // If the library rejects the book, the message is printed and no navigators are built. The UI
    // then never shows a book that the library refused.
    try
    {
      this._library.addBook(book) ;
    }
    catch (LibraryException e)
    {
      System.err.println( e.getMessage() ) ;
      return ;
    }

    // Navigators are built only after the library holds the book.
    this._createNavigatorsForBook( book ) ;
  }

  /**
   * Removes a Book from the list of Books contained in the Help system.
   * 
   * @param book Book to remove
   */
  public void removeBook( Book book )
  {
    // Only the library entry is removed, and a failure is printed, not thrown.
    try
    {
      this._library.removeBook(book) ;
    }
    catch (LibraryException e)
    {
      System.err.println( e.getMessage() ) ;
    }
  }

  /**
   * Removes all Books from the list of Books contained in the Help system.
   */
  public void removeAllBooks( )
  {
    int iter = 0 ;
    // Works on the array returned by getBooks and removes each book from it in turn. A null array
    // means there is nothing to remove.
    Book[] books = _library.getBooks() ;

    if ( books == null )
      return ;

    for (iter = 0; iter < books.length; iter++)
    {
      this.removeBook( books[iter] ) ;
    }
  }
  
	/**
	 * Returns all Book objects contained by the Help system.
	 * 
	 * @return Book objects contained by the Help system
	 */
	public Book[] getBooks( )
	{
		return this._library.getBooks() ;
	}

	/**
	 * Returns number of Book objects contained by the Help system.
	 * 
	 * @return number of Book objects contained by the Help system
	 */
	public int getBookCount( )
	{
		return this._library.getBookCount() ;
	}

  /**
   * Register window for the Help system.  This method should be called when 
   * creating a JFrame or other window in an AWT application.
   * 
   * @param aWindow window to register
   */
  static public void registerClientWindow( Window aWindow )
  {
    // Static, so it is not tied to any Help instance.
    WindowUtils.registerWindow( aWindow ) ;	
  }
  
  /**
   * Unregister window from the Help system.  This method is the partner of
   * registerClientWindow ( ), and should be called when 
   * destroying a JFrame, JDialog or other window in an AWT application 
   * which was registered using 
   * registerClientWindow ( ).
   * 
   * @param aWindow window to unregister
   */
  static public void unregisterClientWindow( Window aWindow )
  {
    WindowUtils.unregisterWindow( aWindow ) ;	
  }

  /**
   * Shows the Navigator Window to the user.  If the Navigator Window is already displayed,
   * the Navigator Window is brought to the front.
   */
  public void showNavigatorWindow( )
  {
    _windowManager.showNavigatorWindow();
  }

  /**
   * Pops up the Navigator Window, with the active Navigator being
   * set to the parameter passed to this method.  If the Navigator Window is already 
   * displayed, it is brought to the front.
   * 
   * @param activeNavigator Navigator which should be activated when the Navigator
   * Window is shown
   */
  public void showNavigatorWindow( Navigator activeNavigator )
  {
    // A null navigator leaves the current active navigator unchanged and only shows the window.
    if ( activeNavigator != null )
      _navigatorWindowPanel.setActiveNavigator( activeNavigator ) ;

    _windowManager.showNavigatorWindow();
  }

  /**
   * Pops up the Navigator Window, with the active NavigatorTabPanel
   * set to the tab panel associated with the Book parameter passed to this 
   * method. If the Navigator Window is already displayed, it is brought to the 
   * front.
   * 
   * @param activeBook Book whose Navigators should be activated when the Navigator
   * Window is shown
   */
    public void showNavigatorWindow( Book activeBook )
    {
	NavigatorTabPanel tabPanelForBook = null ;
	
	// Panels are matched by book identity. A book that did not create a panel, or a null book,
	// just shows the window as it is.
	if ( activeBook != null )
	{
	    for ( int iter = 0; 
		  iter < _tabPanels.size( ) && tabPanelForBook == null; 
		  iter++ )
	    {
		NavigatorTabPanelInfo anInfo = 
		    (NavigatorTabPanelInfo)_tabPanels.get( iter ) ;
		
		if ( anInfo.book == activeBook )
		    tabPanelForBook = anInfo.tabPanel ;
	    }
	}
	
	if ( tabPanelForBook != null )
	    _navigatorWindowPanel.setActiveNavigatorTabPanel( tabPanelForBook ) ;

	_windowManager.showNavigatorWindow();
    }

    /**
     * Returns all of the Navigator objects in the Navigator Window.
     * 
     * @return All of the Navigator objects in the Navigator Window
     */
    public Navigator[] getAllNavigators()
    {
	return _navigatorWindowPanel.getAllNavigators( ) ;
    }

    /**
     * Displays a topic in the default HTML Browser Window.
     * 
     * @param book Book that contains Topic to display. May be null.
     * @param topicID String ID of Topic to display.
     * 
     * @exception TopicDisplayException Exception thrown if Topic cannot be displayed.
     */
    public void showTopic(Book   book,
				  String topicID)
	throws TopicDisplayException
    {
	this.showTopic( book, topicID, false );
    }

    /**
     * Displays a topic in the default HTML Browser Window.  Note that the Book parameter
     * isn't used in the current implementation, but is included here for API
     * compatibility with the HTML Browser.
     * 
     * @param book Book that contains Topic to display.
     * @param topicID String Topic ID to display.
     * @param alwaysCreate Must display in a new window, rather than the default window 
     * if possible.
     * 
     * @exception TopicDisplayException Exception thrown if Topic cannot be displayed
     */
    public void showTopic(Book    book,
				  String  topicID,
				  boolean alwaysCreate)
	throws TopicDisplayException
    {
	this.showTopic( book, topicID, alwaysCreate, null, null ) ;
    }

    /**
     * Displays a topic in the default HTML Browser Window.  Note that the Book parameter
     * isn't used in the current implementation, but is included here for API
     * compatibility with the HTML Browser.
     * 
     * @param book Book that contains Topic to display.
     * @param topicID String Topic ID to display.
     * @param alwaysCreate Must display in a new window, rather than the default window 
     * if possible.
     * @param location - optional location of newly created html browser window.
     * If location and size are nulled, the default window placement will be used
     * @param size - optional size of newly created window (ignored if alwaysCreate is false)
     * If location and size are nulled, the default window placement will be used
     * 
     * @exception TopicDisplayException Exception thrown if Topic cannot be displayed
     */
    public void showTopic(Book        book,
				  String      topicID,
				  boolean     alwaysCreate,
				  Point       location,
				  Dimension   size)
	throws TopicDisplayException
    {
	// The topic ID is resolved through the library, so the book argument plays no part in the
	// lookup. A null ID and an unmapped ID both raise TopicDisplayException.
	if ( topicID != null )
	{
	    URL topicURL = this._library.mapIDToURL( topicID ) ;

	    if (topicURL != null)
	    {
		// The resolved URL is wrapped as a SimpleURLTarget inside a SimpleTopic, with null for the
		// other arguments, so the window manager receives a plain topic pointing at that address.
		SimpleURLTarget theTarget = 
		    new SimpleURLTarget(null, topicURL.toString());
		
		SimpleTopic theTopic = new SimpleTopic(null, theTarget, null);
		
		_windowManager.displayTopic( theTopic, alwaysCreate, location, size ) ;
	    }
	    else
	    {
		throw new TopicDisplayException("Cannot "
						+ "Display Topic: "
						+ "Topic ID "
						+ topicID
						+ " not found.") ;
	    }
	}
	else
	{
		throw new TopicDisplayException("Cannot "
							+ "Display Topic:: "
							+ "Topic ID parameter "
							+ "was null") ;
	}
    }   

    /**
     * Used by EWT applications to show help. EWT applications obtain a book and
     * a topic id and call this method. The result of this method is to show just the topic. 
     * no navigator will be created. If the book or topic are null, the default ones
     * will be used. If no default ones exist, the navigator window will be shown 
     * 
     * @param book A book
     * @param topicID String Topic ID
     * @param invoker Component - ignored
     */  
    public void showHelp( Object    book,
                          String    topicID,
                          Component  invoker  )
    {
      // A null book or ID falls back to the defaults from setDefaultBook and setDefaultTopicID.
      // The topic is shown only when both end up non-null, otherwise the navigator window opens.
      if ( book == null )
        book = _defaultBook ;

      if ( topicID == null )
        topicID = this._defaultTopicID ;

      if ( ( book != null ) && 
           ( topicID != null ) )
      {
        this.showTopic( (Book)book, topicID ) ;
      }
      else
      {
        // we always show the Navigator window by default
        this.showNavigatorWindow() ;
      }
    }
        
    /**
     * Shows the help topic associated with a component in a browser window,
     * or the Navigator window if the component has no help ID.
     * 
     * @param component Component whose help ID and help set are used.
     */
    public void showHelp( Component component )
    {
        String topicID = null ;
        Book   aBook = null ;

        if ( component != null )
        {
          topicID = HelpUtils.getHelpID( component ) ;
          // The help set is cast to Book, so a component whose help set is not a Book throws
          // ClassCastException. A null book is passed on to showTopic, which does not use it.
          aBook = (Book)HelpUtils.getHelpSet( component ) ;
        }

        // Only a missing help ID leads to the navigator window. A missing book alone still goes on
        // to show the topic.
        if ( topicID == null )
        {
            // we always show the Navigator window by default
            this.showNavigatorWindow() ;
        }
        else
        {
            this.showTopic( aBook, topicID ) ;
        }
    }

    /**
     * Sets the help on help topic, which is accessible through a JButton on 
	 * the toolbar of the Navigator Window. 
	 * 
     * @param helpOnHelpURL URL of topic. Generally, this should be a topic that 
	 * describes how to use the Help Viewer.
	 */
	public void setHelpOnHelp( URL helpOnHelpURL )
	{
		if ( helpOnHelpURL != null )
		{
			SimpleURLTarget helpTarget = 
				new SimpleURLTarget(null, helpOnHelpURL.toString());
			
			// The topic is built with an empty title, and the URL string is used as the target.
			SimpleTopic helpTopic = new SimpleTopic("", helpTarget, null) ;
			
			this._navigatorWindowPanel.setHelpOnHelpTopic( helpTopic ) ;
		}
		else
			throw new IllegalArgumentException("Help::setHelpOnHelp() "
												 + "url parameter must be "
												 + "non-null") ; 
	}

    /**
     * Sets the help on help topic, which is accessible through a JButton on 
	 * the toolbar of the Navigator Window. 
	 * 
     * @param book Book that contains the help on help Topic.
	 * @param topicID ID of topic that describes how to use the Help Viewer.
	 */
	public void setHelpOnHelp( Book book, String topicID )
	{
		// Both arguments are required. Either one being null throws instead of leaving the
		// previous help on help topic in place.
		if ( ( book != null ) &&
			 ( topicID != null ) )
		{
			// IndirectTarget keeps the book and ID instead of a resolved URL, so the topic can be
			// looked up when it is used.
			IndirectTarget helpTarget = 
				new IndirectTarget( book, topicID ) ;
			
			SimpleTopic helpTopic = new SimpleTopic( "", helpTarget, book ) ;
			
			this._navigatorWindowPanel.setHelpOnHelpTopic( helpTopic ) ;
		}
		else
			throw new IllegalArgumentException("Help::setHelpOnHelp() "
			 				   + "both parameters must be "
							   + "non-null") ; 
	}

    /**
     * Sets the default book for display when the application only passes a Topic 
     * ID for display. 
     * 
     * @param book Book that contains default Topic ID.
     */
    public void setDefaultBook( Book book )
    {
      this._defaultBook = book ;
    }

	/**
	 * Sets the default Topic ID used when the application passes none.
	 * 
	 * @param topicID default Topic ID
	 */
	public void setDefaultTopicID(String topicID)
		{
    this._defaultTopicID = topicID ;
	}

  /**
   * Disposes of all resources - the best way to ensure that the Help system
   * is completely destroyed.
   */
  public void dispose()
  {
    // The books are removed while _library is still set, because removeAllBooks goes through it.
    // The listener is unregistered before the panel reference is dropped.
    if ( this._library != null )
    {
			this.removeAllBooks() ;
      this._library = null ;
    }
    
    if ( this._navigatorWindowPanel != null )
        {
      this._navigatorWindowPanel.removeNavigatorWindowListener( this ) ;
      this._navigatorWindowPanel = null ;
        }

    if ( this._windowManager != null )
        {
            // The window manager closes the topic windows and the navigator. After dispose every
            // field is null, so any further call on this object fails with NullPointerException.
            this._windowManager.dispose() ;
            this._windowManager = null;      
        }
    
    this._defaultBook    = null ;
    this._defaultTopicID = null ;
    
    if ( this._tabPanels != null )
    {
      this._tabPanels.clear( ) ;
      this._tabPanels = null ;
    }
  }


  //===============================================================
  // NavigatorListener Implementation
  //===============================================================

  /**
   * Called when a Topic is Selected in a Navigator.  Uses
	 * default implementation - does nothing.
   * 
	 * @param e - NavigatorEvent that describes the selection event.
   */
  public void topicSelected( NavigatorEvent e )
  {
  }

	/**
	 * Called when a Topic is Activated in a Navigator.
	 * 
	 * @param e - NavigatorEvent that describes the activation event.
	 */
	public void topicActivated( NavigatorEvent e )
	{
	  try
	  {
		if (e.getTopic() != null)
		{
   	    Topic aTopic = e.getTopic() ;
		  boolean newWindow = false ;
		  
		  // activation mode 2 displays the topic in a new window
		  if ( e.getMode() == 2 )
		  	newWindow = true ;

		  // Topics without a target, such as container entries, are ignored on activation.
		  if ( aTopic.hasTarget() )
		    _windowManager.displayTopic( aTopic, newWindow, null, null ) ;
		}
	  }
	  catch (Exception error)
	  {
  	  System.err.println( error.getMessage() ) ;
	  }
	}

 
  /**
   * Shared initialisation for every constructor. A non-null htmlBrowserClass selects
   * DefaultWindowManager and ignores appletContext and targetFrame. Otherwise an
   * AppletWindowManager is built, which needs appletContext.
   */
  private void _initHelpSystem( Class       htmlBrowserClass,
                                AppletContext appletContext,
                                String      targetFrame,
                                boolean     combineBooks,
                                boolean     useLabelInfo,
                                boolean     standAloneMode,
					            boolean     dockedByDefault )
  {
    this._defaultBook = null ;
    this._defaultTopicID = null ;
    this._useLabelInfo = useLabelInfo ;
	this._dockedByDefault = dockedByDefault;
        

    this._combineBooks = combineBooks ;
    // The navigator window's Tools > Preferences reads the browser preferences.
    ViewerUtils.setPrefDefaults() ;
    this._tabPanels = new ArrayList() ;
    this._library = new Library() ;
    // The navigator panel must exist before either window manager is built, because both receive
    // it.
    this._navigatorWindowPanel = new ViewerNavigatorPanel() ;
    
    // Registering here routes topicActivated from the navigators back to this object. dispose()
    // removes the same registration.
    this._navigatorWindowPanel.addNavigatorWindowListener( this ) ;
    
	if ( htmlBrowserClass != null )
    {
      this._windowManager = 
        new DefaultWindowManager( htmlBrowserClass, 
                                   this._navigatorWindowPanel, 
                                   this._library,
                                   standAloneMode, dockedByDefault) ;
    }
    else
    {
      // htmlBrowserClass is null, so appletContext must be non-null
		if (appletContext == null)
		{
			throw new IllegalArgumentException("ERROR:  Must have non-null "
										+ "htmlBrowserClass or appletContext "
										+ "to instantiate Help object.") ;
		}
		
      this._windowManager = 
        new AppletWindowManager( appletContext, 
                                  targetFrame, 
                                  this._navigatorWindowPanel,
                                  this._library ) ;
    }
  }
    
  /**
   * Builds or reuses the tab panel for a book, then attaches each of its Views to a navigator. A
   * null book or a book with no views leaves the UI unchanged.
   */
  private void _createNavigatorsForBook( Book book )
  {
    int iter ;
    NavigatorTabPanel tabPanelForBook = null ;
    
    if ( book == null )
      return ;

    // all the views associated with this Book
    View[] bookViews = book.getAllViews( ) ;  

    if ( bookViews == null )
      return ;

    // With combineBooks set, every book shares the first tab panel ever created. A later book
    // therefore lands in the first book's panel, and _tabPanels holds one entry at most.
    if ( this._combineBooks )
      // we always use the first tab panel if combine books is true
    {
      if ( this._tabPanels.size() > 0 )
      {
        NavigatorTabPanelInfo anInfo = 
          (NavigatorTabPanelInfo)this._tabPanels.get( 0 ) ;

        tabPanelForBook = anInfo.tabPanel ;
      }
    }
    else
    {
      // Without combineBooks, a book is matched by identity (==), not equals. Adding the same Book
      // object again reuses its panel, while an equal but distinct Book gets a new panel.
      for ( iter = 0; 
            iter < this._tabPanels.size( ) && tabPanelForBook == null; 
            iter++ )
      {
        NavigatorTabPanelInfo anInfo = 
          (NavigatorTabPanelInfo)this._tabPanels.get( iter ) ;
                                
        if ( anInfo.book == book )
          tabPanelForBook = anInfo.tabPanel ;
      }
    }

    // A panel is recorded in _tabPanels only when it is new, so showNavigatorWindow(Book) finds
    // only the book that created it. Under combineBooks that is the first book added.
    if ( tabPanelForBook == null )
    {
      // Now creating TabPanel for this Book
      tabPanelForBook = new NavigatorTabPanel();
      
      this._navigatorWindowPanel.addNavigatorTabPanel( tabPanelForBook,
                                               book.getBookTitle() ) ;

      this._tabPanels.add( new NavigatorTabPanelInfo(tabPanelForBook,
                                               book ) ) ;
    }

    // now create a Navigator for each View
    for ( iter = 0; iter < bookViews.length; iter++ )
    {
      View aView = bookViews[iter] ;
      this._createNavigatorForView( tabPanelForBook, aView ) ;  
    }
  }
    
  /**
   * Finds a navigator on tabPanel whose type matches aView (and whose label matches too when
   * _useLabelInfo is set), or creates one, then hands it the View. A null View is ignored.
   */
  private void _createNavigatorForView( NavigatorTabPanel tabPanel,
                                        View              aView )
  {
    int iter = 0 ;
    
    if (aView == null)
      return ;
      
    Navigator navForView = null ;
    Navigator[] currentNavs = tabPanel.getNavigators();
    
    if ( currentNavs != null )
    {
      // The first navigator of the same type that passes the label test wins. Views of one type
      // therefore collect into one navigator per panel unless their labels differ and label info
      // is in use.
      while (( navForView == null ) &&
             ( iter < currentNavs.length ) )
      {
        Navigator iterNav = currentNavs[iter] ;
       
        if ( iterNav.getType().equals( aView.getType() ) )
        {
          // Two labels match when both are null or when they are equal. A null label on one side
          // and a non-null label on the other never match, so each such View gets its own
          // navigator.
          if ( this._useLabelInfo )
          {
            // we're creating one navigator tab per like View
            if ( iterNav.getLabel() != null )
            {
              if ( iterNav.getLabel().equals( aView.getLabel() ) )
                navForView = iterNav ;
            }
            else
            {
              if ( aView.getLabel() == null )
                navForView = iterNav ;
            }
          }
          else
          {
            // don't look at label/labelImage
            navForView = iterNav ;
          }
        }
          
        iter++ ;
      }
    }
    
    if ( navForView == null )
    {
      // create a new Navigator for this View
      String  label      = null ;
      Image   labelImage = null ;
      
      // The label is passed only when label info is in use. Otherwise the navigator is created
      // with a null label, while the label image is still loaded.
      if ( this._useLabelInfo )
        label = aView.getLabel() ;
        
      // A label image that fails to load leaves labelImage null. The navigator is then created
      // without an image instead of being skipped.
      if ( aView.getLabelImage() != null )
      {
              try
              {
                  URL imageURL = aView.getLabelImage().getURL();
                  if ( imageURL != null )
                      labelImage = oracle.help.java.util.ImageLoader.loadImage( imageURL );
              }
          catch (Exception e)
      {
          labelImage = null ;
      }
      }
              
        // If creation or adding fails, the View is dropped and no navigator is attached for it.
        // The remaining Views of the book are still processed by the caller's loop.
        try
        {
          navForView = Navigator.createNavigator( aView.getType(), label, labelImage ) ;
          tabPanel.addNavigator( navForView ) ;
        }
        catch (Exception e)
        {
          System.err.println( "Could Not Create Navigator "
                              + e.getMessage() ) ;

          e.printStackTrace() ;
          return ;
        }
    }

    // Runs for both the reused and the newly created navigator, so a shared navigator accumulates
    // the Views of every book mapped to its panel.
    navForView.addView( aView ) ;
  }

  /**
   * Links a tab panel to the book that caused it to be created. Lookups compare the book by
   * identity.
   */
  private class NavigatorTabPanelInfo
  {
    public NavigatorTabPanelInfo( NavigatorTabPanel tabPanel,
                                  Book  book)
      {
        this.tabPanel = tabPanel ;
        this.book = book ;
      }
    
      public NavigatorTabPanel  tabPanel ;
      public Book book ;
    }
    private boolean _dockedByDefault = false ;
	
	private ViewerNavigatorPanel 	  	_navigatorWindowPanel 	;
    private WindowManager                  _windowManager        	;
	private Book 						_defaultBook			;
	private String						_defaultTopicID			;
}
