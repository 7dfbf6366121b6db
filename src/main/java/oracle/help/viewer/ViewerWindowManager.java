package oracle.help.viewer;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.util.WindowUtils;
import oracle.help.DefaultWindowManager;
import oracle.help.common.Topic;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.library.Library;
import oracle.help.topicDisplay.TopicDisplay;
import oracle.help.topicDisplay.TopicDisplayException;

/**
 * The viewer's window manager: topics can also go to the external browser, its topic windows
 * follow the external browser preferences for external links, and the page given at
 * start-up is shown with the navigator window. Closing the last window ends the program.
 */
public class ViewerWindowManager extends DefaultWindowManager
{
  /**
   * @param externalEnabled whether topics asked for in the external browser go there; if not,
   * they are shown in a topic window
   */
  public ViewerWindowManager(Class htmlBrowserClass, ViewerNavigatorPanel navigatorPanel,
                             Library library, boolean externalEnabled)
  {
    super(htmlBrowserClass, navigatorPanel, library, true, false);
    _externalEnabled = externalEnabled;
    _navigatorPanel = navigatorPanel;
    _library = library;
  }

  /**
   * In init mode topics are kept until the navigator window is shown, and shown with it.
   */
  public void setInitMode(boolean initMode)
  {
    _initMode = initMode;
  }

  /**
   * Displays a topic.
   * @param external show it in the external browser (mode 3 of the navigator events)
   */
  public void displayTopic(Topic topic, boolean newWindow, boolean external,
                           Point location, Dimension size) throws TopicDisplayException
  {
    // With external browsing off, an external request is kept in init mode or shown in a topic
    // window.
    if (external && _externalEnabled)
    {
      // The topic must have a target; a target with no URL is refused with TopicDisplayException.
      URL url = topic.getTarget().getURL();
      if (url == null)
        throw new TopicDisplayException("Cannot Display Topic: no URL");
      ViewerICEBrowser.displayInExternalBrowser(url.toString(),
                         WindowUtils.parentFrame(_navigatorPanel));
    }
    else if (_initMode)
      _initTopic = topic;
    else
      displayTopic(topic, newWindow, location, size);
  }

  /**
   * Shows the navigator window, then, on the event thread, a topic kept in init mode: a page
   * loads on the event thread, so its window must not be shown from another thread.
   */
  public void showNavigatorWindow()
  {
    super.showNavigatorWindow();
    // Taken and cleared before invokeLater so a second call does not show it again.
    final Topic topic = _initTopic;
    _initTopic = null;
    if (topic != null)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          try
          {
            // The four-argument displayTopic skips the init-mode check, so the topic is shown even
            // if init mode is still on.
            displayTopic(topic, false, null, null);
          }
          catch (TopicDisplayException e)
          {
            System.err.println(e.getMessage());
          }
        }
      });
    }
  }

  protected TopicDisplay createTopicDisplay(HTMLBrowser browser)
  {
    // Topic windows get the viewer's display, made with the manager's library.
    return new ViewerBrowserTopicDisplay(browser, _library);
  }

  private boolean _externalEnabled;
  /**
   * false by default, so topics show at once until setInitMode(true).
   */
  private boolean _initMode;
  /**
   * Only the last topic asked for in init mode; each new one replaces the one before.
   */
  private Topic _initTopic;
  private ViewerNavigatorPanel _navigatorPanel;
  private Library _library;
}
