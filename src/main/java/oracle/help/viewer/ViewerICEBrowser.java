/*
 * Wraps an ICE Storm browser engine in a Swing panel and exposes it through the HTMLBrowser
 * interface. Every render, lookup and listener registration uses the one viewport named by
 * MAIN_VIEWPORT_NAME. Requests pass through DeferringStormBase, which turns alink:, popup:,
 * topicid:, external: and .pdf locations into protocol events instead of rendering them. Storm
 * reports location, loading, rendering and pilot changes back to propertyChange. That method
 * updates the tracked URL and status fields, fires URL events, applies default colors queued
 * during a load, and re-applies the preferred charset and tooltip listeners when a pilot finishes
 * loading. Printing, find, size and color calls reach into the viewport's pilot, cast to the HTML4
 * ThePilot.
 */
package oracle.help.viewer;

import ice.pilots.html4.DDocument;
import ice.pilots.html4.ThePilot;
import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.StormBase;
import ice.storm.StormLocaleUtils;
import ice.storm.Viewport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.share.event.ListenerManager;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.htmlBrowser.PopupEvent;
import oracle.help.htmlBrowser.PopupListener;
import oracle.help.htmlBrowser.ProtocolEvent;
import oracle.help.htmlBrowser.ProtocolListener;
import oracle.help.htmlBrowser.URLEvent;
import oracle.help.htmlBrowser.URLListener;
import oracle.help.htmlBrowser.find.FindDialog;
import oracle.help.htmlBrowser.print.ICEPrintImpl;
import oracle.help.htmlBrowser.print.ICEPrintImplJava2;

/**
 * ViewerICEBrowser implements the HTMLBrowser interface. It wraps 
 * the ICEBrowser.
 */
public class ViewerICEBrowser extends JPanel implements HTMLBrowser, PropertyChangeListener
{
    //
    // Property names reported by ICE Storm, and the status values
    // of content loading, content rendering and pilot loading.
    //

    private static String PROPERTY_LOCATION          = "location";
    /**
     * propertyChange acts only on these names and the location name in its if/else chain; any
     * other property Storm reports falls through with no effect.
     */
    private static String PROPERTY_PILOT_LOADING     = "pilotLoading";
    private static String PROPERTY_CONTENT_LOADING   = "contentLoading";
    private static String PROPERTY_CONTENT_RENDERING = "contentRendering";

    /**
     * Every setContainer, listener registration, clearContent, render and findViewportByName call
     * in this class uses this same name, so all of them address one viewport.
     */
    private static String MAIN_VIEWPORT_NAME      = "main_viewport";
    /**
     * Set on the engine in the constructor, ahead of the container and viewport setup.
     */
    private static String PILOT_TOOLKIT_NAME      = "swing";

    /**
     * Values of the contentLoading property. Only end and error change behaviour: end applies
     * queued colors and error discards them. Any other value, or null before the first report,
     * makes setDefault* queue colors rather than apply them.
     */
    private static String LOADING_CONNECT   = "connect";
    private static String LOADING_BEGIN     = "begin";
    private static String LOADING_END       = "end";
    private static String LOADING_ERROR     = "error";

    private static String RENDERING_BEGIN   = "begin";
    private static String RENDERING_END     = "end";

    /**
     * Only PILOT_END triggers work in propertyChange: tooltip registration and re-applying the
     * preferred charset.
     */
    private static String PILOT_BEGIN = "begin";
    private static String PILOT_END = "end";
    private static String PILOT_ERROR = "error";

    // --------------- instance data ---------------------
    private String      _queuedBackgroundColor = null;
    /**
     * Colors given to setDefault* while a page is still loading wait here as rgb(r,g,b) strings. A
     * later call replaces an earlier one. All three are cleared once loading reaches end or error.
     */
    private String      _queuedTextColor = null;
    private String      _queuedLinkColor = null;

    /**
     * Last encoding passed to setCharset. getCharset falls back to it when the pilot reports none,
     * and propertyChange pushes it to each pilot that finishes loading.
     */
    private String      _pilotEncoding     = null;

    /**
     * Set only from Storm's location property, never by setURL, so it follows what the viewport
     * reports. It is null before the first load or when the reported string is not a valid URL.
     */
    private URL               _currentLocation;
    /**
     * Written in propertyChange and read by the setDefault* methods, both under this object's
     * monitor.
     */
    private String            _loadingStatus;
    private String            _renderingStatus;
    private String            _pilotStatus;

    /**
     * Each manager is created lazily by the first add call. Remove and dispatch skip a null
     * manager, and dispose sets all three back to null.
     */
    private ListenerManager     _urlListeners;
    private ListenerManager     _popupListeners;
    private ListenerManager     _protocolListeners;

    /**
     * Field initializers run before the constructor body, so the engine exists when the
     * constructor configures it. The back reference lets it fire protocol events to this browser's
     * listeners.
     */
    private StormBase           _iceStorm       = new DeferringStormBase(this);

    /**
     * Creates a ICEBrowser panel.
     */
    public ViewerICEBrowser() {
        _iceStorm.setComponentToolkitName(PILOT_TOOLKIT_NAME);

        //
        // The Storm container is configured to point completely
        // to this component ("this").  The viewport refers to
        // the name in the constraint of 'setContainer()'. 
        //   
        // Also monitor the Viewport for the location property
        // changes.  When the location changes, then this 
        // component throws the appropriate event.
        //
        _iceStorm.setContainer(this,MAIN_VIEWPORT_NAME);
    	// This registration is what drives propertyChange, the only place _currentLocation and the
    	// status fields change.
    	_iceStorm.addPropertyChangeListener(this, MAIN_VIEWPORT_NAME);
    	// Starts the viewport with empty text/html content, so it holds a blank page before any
    	// setURL.
    	_iceStorm.clearContent("text/html", MAIN_VIEWPORT_NAME);

        _currentLocation = null;
        _loadingStatus = null;
        _renderingStatus = null;
    }

    //////////////////////////////////////////////////////////////////
    //   Methods over and above the HTMLBrowser interface
    //////////////////////////////////////////////////////////////////

    /**
     * setURL
     */
    public void setURL(URL url)
    {
        // A null URL is ignored. The call does not wait for the load, and getURL changes only when
        // Storm later reports the new location.
        _renderContent(url);
    }

    /**
     * setURL, with the ability to wait until the content is fully rendered
     */
    public void setURL(URL url, boolean wait)
    {
        // With wait set, renderContentFully is used so the call returns after rendering. Either
        // way, protocol locations are diverted before Storm sees them.
        if (wait)
        {
            _renderContentAndWait(url);
        }
        else
        {
            _renderContent(url);
        }
    }

    /**
     * Get a Printable for the given URLs
     */
    public Printable getPrintable(URL[] urls)
    {
        // Builds a new print implementation bound to the main viewport on each call;
        // _getICEPrintImpl supplies its frame.
        return _getICEPrintImpl().getPrintable(urls);
    }

    //////////////////////////////////////////////////////////////////
    //   HTMLBrowser interface
    //////////////////////////////////////////////////////////////////

    /**
     * Get the current URL being displayed by the ICEBrowser.
     */
    public URL getURL()
    {
        // Can lag behind a URL just passed to setURL, and is null if Storm reported an unparsable
        // location.
        return _currentLocation;
    }

    /**
     * Reloads the current URL content. 
     */
    public void reloadURL()
    {
        // Clearing first makes Storm load the page again. If _currentLocation is null, the view is
        // left cleared and nothing is rendered.
        _iceStorm.clearContent(null, MAIN_VIEWPORT_NAME);
        _renderContent(_currentLocation);
    } 

    /**
     * Printing support.
     */
    public boolean isPrintingSupported()
    {
        return true;
    }

    /**
     * Prints the specified URL. 
     * 
     * @param url        URL to be printed
     */
    public void printURL(URL url)
    {
        // Each print call creates its own print implementation, parented to this panel's frame or
        // to a new Frame.
        _getICEPrintImpl().printURL(url);
    }

    /**
     * Prints the specified URLs. 
     * 
     * @param urls        URLs to be printed
     */
    public void printURLs(URL [] urls)
    {
        _getICEPrintImpl().printURLs(urls);
    }

    /**
     * Returns the actual GUI container used to display the content
     * within the embedded displayer. 
     */
    public JPanel getHTMLContainer()
    {
        // The panel itself is the Storm container set in the constructor, so it is returned
        // directly.
        return this;
    }

    /**
     * Returns the dimensions of the displayed document in pixels            
     */
    public Dimension getCurrentRenderedSize()
    {
        // On success the pilot fills in this instance. Null is returned instead when there is no
        // pilot or any step throws, such as a missing viewport or a pilot that fails the ThePilot
        // cast.
        Dimension retDim = new Dimension();
        try
        {
            Pilot aPilot = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME).getPilot();
            if (aPilot != null)
                retDim = ((ThePilot)aPilot).getDocumentDimension(retDim);
            else 
                retDim = null;
        }
        catch (Exception e)
        {
            retDim = null;
        }

        return retDim;
    }

    /**
     * Adds a URLListener to the browser.
     *
     * @param l URLListener to be added
     */
    public void addURLListener(URLListener l)
    {
        // Created on first use; ListenerManager holds the listeners that _dispatchURLEvent walks.
        if (_urlListeners == null)
            _urlListeners = new ListenerManager();

        _urlListeners.addListener(l);
    } 

    /**
     * Removes the URLListener from the browser
     * 
     * @param l URLListener to be removed
     */
    public void removeURLListener(URLListener l)
    {
        if (_urlListeners != null)
            _urlListeners.removeListener(l);
    } 

    /**
     * Adds a PopupListener to the browser.
     *
     * @param l PopupListener to be added
     */
    public void addPopupListener(PopupListener l)
    {
        if (_popupListeners == null)
            _popupListeners = new ListenerManager();

        _popupListeners.addListener(l);
    } 

    /**
     * Removes the PopupListener from the browser
     * 
     * @param l PopupListener to be removed
     */
    public void removePopupListener(PopupListener l)
    {
        if (_popupListeners != null)
            _popupListeners.removeListener(l);
    } 

    /**
     * Display the find or search dialog.
     */
    public void runFindDialog()
    {
        //We fetch the Pilot from the ICEBrowser
        Pilot aPilot = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME).getPilot();
        // Only the HTML pilot supplies a search object. For any other pilot, or none, no dialog
        // opens and a message goes to standard error.
        if (aPilot instanceof ThePilot)
        {
            //We now invoke the find dialog, passing it the PilotSearch
            new FindDialog(_getFrame(), ((ThePilot)aPilot).getSearch());
        }
        else
            System.err.println("Search cannot be executed");
    }

    /**
     * Gets the current preferred/tried charset encoding for
     * the current document being displayed.  Possibly 'null'.
     * 
     * @return String containing the encoding.
     */
    public String getCharset()
    {
        // Prefers the encoding the live pilot reports. It falls back to the last value given to
        // setCharset when there is no viewport, no pilot, or the pilot returns null.
        String retValue = null;
        Viewport aViewport = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME);
        if (aViewport != null)
        {
            Pilot aPilot = aViewport.getPilot();
            if (aPilot != null)
                retValue = ((ThePilot)aPilot).getEncoding();
        }
        if (retValue == null)
            retValue = _pilotEncoding;
        return retValue;
    }

    /**
     * Sets the preferred charset encoding for the browser to
     * use when displaying documents/the current document being
     * displayed.
     *
     * @param encodingName String representing charset encoding
     *                     desired.
     */
    public void setCharset(String encodingName)
    {
        // A null name is ignored entirely, so the earlier preference stays in place.
        if (encodingName != null)
        {
            Viewport aViewport = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME);
            if (aViewport != null)
            {
                Pilot aPilot = aViewport.getPilot();
                // Applying to a live pilot reloads the current page so it is decoded again.
                // Without a pilot the name is only stored, and propertyChange applies it when a
                // pilot finishes loading.
                if ((aPilot != null) && (aPilot instanceof ThePilot))
                {
                    ((ThePilot)aPilot).setEncoding(encodingName);
                    reloadURL();
                }
            }
            // Stored whether or not it was applied now, so getCharset and the next pilot load can
            // use it.
            _pilotEncoding = encodingName;
        }
    }

    /**
     * Get the locale being used by the browser for
     * browser-created strings.
     */
    public Locale getLocale()
    {
        // Reads the locale through static StormLocaleUtils calls rather than this component's own
        // Swing locale.
        return StormLocaleUtils.getLocale();
    }

    /**
     * Sets the locale to use for browser-created strings.
     */
    public void setLocale(Locale locale)
    {
        StormLocaleUtils.setLocale(locale);
    }

    //////////////////////////////////////////////////////////////////
    //   Other Methods
    //////////////////////////////////////////////////////////////////

    /**
     * ICE Storm watching for property changes.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Snag the property name.
        String propName = evt.getPropertyName();

    	// Calls out to listeners and the pilot are only flagged inside the lock and performed
    	// after it. That keeps listener code out of this object's monitor, with setCharset as the
    	// one call made inside.
    	URLEvent anEvent = null;
        boolean addToolTipListeners = false;

        // Shares the monitor with the synchronized setDefault* methods. A color call therefore
        // sees either the old status with the queue intact, or the new status after the queue was
        // handled.
        synchronized (this)
        {
            // We need to update the _currentLocation to the new location.
            if (PROPERTY_LOCATION.equals(propName))
            {
            	// URL has changed, re-sync, and fire url changed event.
                try
                {
                	// Storm delivers the location as a String. A malformed value leaves
                	// _currentLocation null, and the event is still fired with that null URL.
                	_currentLocation = new URL((String)evt.getNewValue());
                }
                catch (Exception e)
                {
                    _currentLocation = null;
                }

                // URL event id 2000 is created here but dispatched only after the lock is
                // released.
                anEvent = new URLEvent(this, 2000, _currentLocation);
            }

            // This state code tells us whether or not loading is fully complete.
            else if (PROPERTY_CONTENT_LOADING.equals(propName))
            {
                // The raw status is stored whatever it is, so connect or begin keep setDefault* in
                // queuing mode.
                _loadingStatus = (String)evt.getNewValue();

                // Loading has finished one way or the other: on end the queued colors go into the
                // new document, and on error they are dropped.
                if (LOADING_ERROR.equals(_loadingStatus) ||
                    LOADING_END.equals(_loadingStatus))
                {
                    //
                    // Apply the queued colors once loading has ended,
                    // and drop them in either case.
                    //
                    if (LOADING_END.equals(_loadingStatus))
                    {
                        // For example, Color.RED set mid-load was queued as rgb(255,0,0) and is
                        // written to the document here.
                        if (_queuedBackgroundColor != null)
                            _setBackgroundColorNow(_queuedBackgroundColor);

                        if (_queuedTextColor != null)
                            _setTextColorNow(_queuedTextColor);

                        if (_queuedLinkColor != null)
                            _setLinkColorNow(_queuedLinkColor);
                    }

                    _queuedBackgroundColor = null;
                    _queuedTextColor = null;
                    _queuedLinkColor = null;
                }
            }
            // This state code tells us whether or not rendering is fully complete.
            else if (PROPERTY_CONTENT_RENDERING.equals(propName))
            {
                _renderingStatus = (String)evt.getNewValue();
            }
            // Looking for the update in pilot loading so that we can add listeners
            else if (PROPERTY_PILOT_LOADING.equals(propName))
            {
                _pilotStatus = (String)evt.getNewValue();
                // A new pilot is ready. Tooltip listeners are attached after the lock, and a
                // stored charset is pushed to it, which also reloads the current URL.
                if (PILOT_END.equals(_pilotStatus))
                {
                    addToolTipListeners = true;

                    if (_pilotEncoding != null)
                    {
                        setCharset(_pilotEncoding);
                    }
                }
            }
        }

        if (anEvent != null)
            _dispatchURLEvent(anEvent);

        // Deferred until the monitor is released, like the URL event above.
        if (addToolTipListeners)
            _registerToolTipListeners();
    }

  /**
   * setDefaultBackground
   */
    synchronized public void setDefaultBackground(Color c)
    {
        // After a load error the color is ignored; after a successful end it is applied at once.
        // In any other status, including null before the first load, its rgb string is queued for
        // propertyChange.
        if ((c != null) && !LOADING_ERROR.equals(_loadingStatus))
        {
            if (!LOADING_END.equals(_loadingStatus))
                _queuedBackgroundColor = _colorToString(c);
            else
                _setBackgroundColorNow(_colorToString(c));
        }
    }

  /**
   * setDefaultTextForeground
   */
    synchronized public void setDefaultTextForeground(Color c)
    {
        // Same queue-or-apply rule as setDefaultBackground, for the document's text color.
        if ((c != null) && !LOADING_ERROR.equals(_loadingStatus))
        {
            if (!LOADING_END.equals(_loadingStatus))
                _queuedTextColor = _colorToString(c);
            else
                _setTextColorNow(_colorToString(c));
        }
    }

  /**
   * setDefaultLinkForeground
   */
    synchronized public void setDefaultLinkForeground(Color c)
    {
        // Same queue-or-apply rule as setDefaultBackground, for the document's link color.
        if ((c != null) && !LOADING_ERROR.equals(_loadingStatus))
        {
            if (!LOADING_END.equals(_loadingStatus))
                _queuedLinkColor = _colorToString(c);
            else
                _setLinkColorNow(_colorToString(c));
        }
    }

  /**
   * add a protocol listener
   */
    public void addProtocolListener(ProtocolListener l)
    {
        if (_protocolListeners == null)
            _protocolListeners = new ListenerManager();
        _protocolListeners.addListener(l);
    }

  /**
   * remove a protocol listener
   */
  public void removeProtocolListener(ProtocolListener l)
  {
    if (_protocolListeners != null)
      _protocolListeners.removeListener(l);
  }

    //////////////////////////////////////////////////////////////////
    //   Private methods
    //////////////////////////////////////////////////////////////////

    private ICEPrintImpl _getICEPrintImpl()
    {
        // The print implementation needs a frame, so a new Frame is created when the panel has no
        // parent frame.
        Frame aFrame = _getFrame();
        if (aFrame == null)
            aFrame = new Frame("Printing Frame");

        return new ICEPrintImplJava2(_iceStorm, MAIN_VIEWPORT_NAME, aFrame);
    }

   /**
    * Displays the URL in an "external browser"
    */
    public static void displayInExternalBrowser(String url, Frame parentFrame)
    {
      // Static, so no browser instance is needed. Any exception from the launch is turned into an
      // error dialog followed by a BrowserDialog.
      try
      {
        ViewerNativeBrowserProxy.setURL(url);
      }
      catch (Exception ex)
      {
            // Title and message come from ViewerResource in the locale StaticLocaleContext
            // reports.
            ResourceBundle bundle = ResourceBundle.getBundle(
                                "oracle.help.viewer.resource.ViewerResource",
                                StaticLocaleContext.getLocale());
            String reqFailedStr = bundle.getString("externalBrowserError.title");
            String unableStr = bundle.getString("externalBrowserError.message");
        // missing browser error
            JOptionPane.showMessageDialog(parentFrame, unableStr, reqFailedStr,
                                    JOptionPane.ERROR_MESSAGE);
        // showMessageDialog is modal, so this dialog opens only after the error message is
        // dismissed.
        new BrowserDialog(parentFrame);
      }
    }


    private Frame _getFrame()
    {
        return WindowUtils.parentFrame(this);
    }

    /**
     * Listeners run one after another on the calling thread, which for URL events is the thread
     * delivering Storm's property change.
     */
    private void _dispatchURLEvent(URLEvent anEvent)
    {
        if (_urlListeners != null)
        {
            Enumeration listeners = _urlListeners.getListeners();
            if (listeners != null)
            {
                while (listeners.hasMoreElements())
                {
                    ((URLListener)listeners.nextElement()).urlChanged(anEvent);
                }
            }
        }
    }

    /**
     * Same walk as _dispatchURLEvent, calling showPopup on each popup listener.
     */
    private void _dispatchPopupEvent(PopupEvent anEvent)
    {
        if (_popupListeners != null)
        {
            Enumeration listeners = _popupListeners.getListeners();
            if (listeners != null)
            {
                while (listeners.hasMoreElements())
                {
                    ((PopupListener)listeners.nextElement()).showPopup(anEvent);
                }
            }
        }
    }

    /**
     * Called by DeferringStormBase for each diverted location. Listeners run before the render
     * call returns, and with no listeners the location is dropped without being rendered.
     */
    private void _fireProtocolEvent(ProtocolEvent evt)
    {
        if (_protocolListeners != null)
        {
            Enumeration listeners = _protocolListeners.getListeners();
            if (listeners != null)
            {
                while (listeners.hasMoreElements())
                {
                    ((ProtocolListener) listeners.nextElement()).protocolReceived(evt);
                }
            }
        }
    }


  /**
   * clean up
   */
    public void dispose()
    {
        // The engine is disposed before the reference is cleared. Afterwards any method that
        // touches _iceStorm fails, so dispose has to be the last call on this browser.
        _iceStorm.dispose();
    	_popupListeners = null;
    	_protocolListeners = null;
        _urlListeners = null;
        _iceStorm = null;
    }

  /**
   * Register ToolTip listeners
   */
    private void _registerToolTipListeners()
    {
        //Setup the tool tips 
        //We fetch the Pilot from the ICEBrowser
        Pilot aPilot = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME).getPilot();
        if (aPilot != null)
        {
            // A new manager is made each time a pilot finishes loading. Registration errors,
            // including a pilot that fails the ThePilot cast, are swallowed so display goes on.
            ViewerToolTipManager toolTipManager = new ViewerToolTipManager(this);
            try
            {
                toolTipManager.registerToolTipListeners((ThePilot)aPilot);
            }
            catch (Exception ee)
            {
            }
        }
    }


    private void _renderContent(URL url)
    {
        if (url != null)
        {
            // Wrapping the URL in a ContentLoader sends it through
            // DeferringStormBase.renderContent, where its location is checked for protocol
            // prefixes.
            ContentLoader theContent = new ContentLoader(url, null);

            _iceStorm.renderContent(theContent, MAIN_VIEWPORT_NAME);
        }
    }

    private void _renderContentAndWait(URL url)
    {
        if (url != null)
        {
            ContentLoader theContent = new ContentLoader(url, null);

            // Returns once rendering completes, or right after the protocol event when the
            // location is diverted.
            _iceStorm.renderContentFully(theContent, MAIN_VIEWPORT_NAME);
        }
    }

    /**
     * Builds CSS rgb() notation for the document color setters. For example, new Color(255,128,0)
     * becomes rgb(255,128,0); alpha is dropped, and null gives null.
     */
    private String _colorToString(Color c)
    {
        String retColorString = null;
        if (c != null)
        {
            retColorString = "rgb(" + 
                                    Integer.toString(c.getRed()) + "," + 
                                    Integer.toString(c.getGreen()) + "," + 
                                    Integer.toString(c.getBlue()) + ")";
        }
        return retColorString;
    }

    /**
     * Writes straight into the current document. With no pilot or document, or on a failed cast,
     * nothing changes and the exception is swallowed.
     */
    private void _setBackgroundColorNow(String color)
    {
      Pilot aPilot = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME).getPilot();
      if (aPilot != null)
      {
        try
        {
          DDocument aDoc = (DDocument)((ThePilot)aPilot).getDocument();
          if (aDoc != null)
                        aDoc.setBgColor(color);
        }
        catch (Exception ee)
        {
        }
      }
    }

    /**
     * Same lookup and silent failure as _setBackgroundColorNow, setting the text color.
     */
    private void _setTextColorNow(String color)
    {
      Pilot aPilot = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME).getPilot();
      if (aPilot != null)
      {
        try
        {
          DDocument aDoc = (DDocument)((ThePilot)aPilot).getDocument();
          if (aDoc != null)
            aDoc.setFgColor(color);
        }
        catch (Exception ee)
        {
        }
      }
    }

    /**
     * Same lookup and silent failure as _setBackgroundColorNow, setting the link color.
     */
    private void _setLinkColorNow(String color)
    {
      Pilot aPilot = _iceStorm.findViewportByName(MAIN_VIEWPORT_NAME).getPilot();
      if (aPilot != null)
      {
        try
        {
          DDocument aDoc = (DDocument)((ThePilot)aPilot).getDocument();
          if (aDoc != null)
            aDoc.setLinkColor(color);
        }
        catch (Exception ee)
        {
        }
      }
    }

    // Private class to defer protocol locations to the registered protocol listeners...
    private static class DeferringStormBase extends StormBase
    {
        /**
         * Used to reach the enclosing browser's protocol listeners from this static nested class.
         */
        private final ViewerICEBrowser browser;

        private DeferringStormBase(ViewerICEBrowser browser) 
        {
            this.browser = browser;
        }

        /**
         * Each of the three render entry points asks _captureOHJProtocol first and calls Storm
         * only when it returns false.
         */
        public void renderContent(ContentLoader loader, String vpName) 
        {
            if (!_captureOHJProtocol(loader.getLocation())) 
                super.renderContent(loader, vpName);
        }

        public void renderContent(String fileName, String mimeType, String vpName) 
        {
            if (!_captureOHJProtocol(fileName)) 
                super.renderContent(fileName, mimeType, vpName);
        }

        public void renderContentFully(ContentLoader loader, String vpName) 
        {
            if (!_captureOHJProtocol(loader.getLocation())) 
                super.renderContentFully(loader, vpName);
        }

        /**
         * Prefix tests ignore case and run in order: alink, popup, topicid, external, then a .pdf
         * suffix. Null or any other location returns false and is rendered normally.
         */
        private boolean _captureOHJProtocol(String loc)
        {
            boolean capturedLoc = false;
            if (loc != null)
            {
                if (loc.toLowerCase().startsWith("alink:")) 
                {
                    // Only the text after the first colon is passed on; for example, ALink:a:b
                    // fires id 2000 with value a:b.
                    String protocolValue = loc.substring(loc.indexOf(':')+1);

                    ViewerProtocolEvent aProtEvent = new ViewerProtocolEvent(this, 
                                                        2000, 
                                                        protocolValue, 
                                                        null);

                    browser._fireProtocolEvent(aProtEvent);
                    capturedLoc = true;
                }
                else if (loc.toLowerCase().startsWith("popup:"))
                {
                    String popupLabel = loc.substring(loc.indexOf(':')+1);
        
                    ViewerProtocolEvent aProtEvent = new ViewerProtocolEvent(this, 
                                                        2001, 
                                                        popupLabel, 
                                                        null);

                    browser._fireProtocolEvent(aProtEvent);
                    capturedLoc = true;
                }
                else if (loc.toLowerCase().startsWith("topicid:"))
                {
                    // For example, TopicID:intro fires id 2002 with value intro.
                    String topicId = loc.substring(loc.indexOf(':')+1);
                    ViewerProtocolEvent aProtEvent = new ViewerProtocolEvent(this, 
                                                        2002, 
                                                        topicId, 
                                                        null);

                    browser._fireProtocolEvent(aProtEvent);
                    capturedLoc = true;
                }
                else if (loc.toLowerCase().startsWith("external:"))
                {
                    // Because this test comes before the .pdf test, external:doc.pdf fires
                    // EXTERNAL with value doc.pdf.
                    String externalURL = loc.substring(loc.indexOf(':')+1);
                    ViewerProtocolEvent aProtEvent = new ViewerProtocolEvent(this, 
                                                        ViewerProtocolEvent.EXTERNAL, 
                                                        externalURL, 
                                                        null);

                    browser._fireProtocolEvent(aProtEvent);
                    capturedLoc = true;
                }
                else if (loc.toLowerCase().endsWith(".pdf"))
                {
                    // Unlike the prefix branches, the full location, scheme included, becomes the
                    // event value.
                    ViewerProtocolEvent aProtEvent = new ViewerProtocolEvent(this, 
                                                        ViewerProtocolEvent.EXTERNAL, 
                                                        loc, 
                                                        null);

                    browser._fireProtocolEvent(aProtEvent);
                    capturedLoc = true;
                }
            }
            // True means a protocol event was fired and the caller skips rendering.
            return capturedLoc;
        }
    }
}
