/*
 * Topic display that handles external-link protocol events itself and leaves all other events to
 * BrowserTopicDisplay. For an external link it reads the externalEnabled preference: "true" opens
 * the link ID in an external browser attached to the display's frame, and any other value loads
 * the link ID as a URL in the embedded browser.
 */
package oracle.help.viewer;

import java.net.URL;

import oracle.bali.ewt.util.WindowUtils;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.htmlBrowser.ProtocolEvent;
import oracle.help.library.Library;
import oracle.help.topicDisplay.BrowserTopicDisplay;

public class ViewerBrowserTopicDisplay extends BrowserTopicDisplay
{
    /**
     * Constructor.
     */
    public ViewerBrowserTopicDisplay(HTMLBrowser browser)
    {
        super(browser);
    }
    
    /**
     * Constructor.
     */
    public ViewerBrowserTopicDisplay(HTMLBrowser browser, Library library)
    {
        super(browser, library);
    }
    
    //------------------------------------------------------------------------
    //	ProtocolListener Methods
    //------------------------------------------------------------------------
    
    public void protocolReceived(ProtocolEvent e)
    {
       // link type 2003: external link
       if ((e instanceof ViewerProtocolEvent) && 
                                      (e.getLinkType() == ViewerProtocolEvent.EXTERNAL))
       {
            String externalEnabled = 
                     PreferenceManager.getPreference (Viewer.EXTERNAL_ENABLED);

           // The match is exact, so values such as "TRUE" or "yes" keep the link in the embedded
           // browser.
           if (externalEnabled.equals("true"))
           {
               ViewerICEBrowser.displayInExternalBrowser(e.getLinkID(), 
                          WindowUtils.parentFrame(getDisplayContainer()));
           }
           else
           {
               try
               {
                   // A link ID that is not a valid URL prints a stack trace and leaves the current
                   // page shown.
                   setBrowserURL(new URL(e.getLinkID()));
               }
               catch (Exception ee)
               {
                   ee.printStackTrace();
               }
           }
        }
        else
        {
            // Non-external links and plain ProtocolEvents get the standard browser handling.
            super.protocolReceived(e);
        }
    }
}
