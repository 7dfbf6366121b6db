package oracle.help;

import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;

import oracle.help.common.Topic;
import oracle.help.library.Library;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.help.viewer.ViewerNavigatorPanel;

/**
 * The WindowManager for a Help system created by an applet. Topics are
 * handed to the hosting browser through the applet's AppletContext and shown
 * in the target frame; the navigator window is managed as by
 * DefaultWindowManager, which this class extends without an HTML browser.
 */
public class AppletWindowManager extends DefaultWindowManager
{
  /**
   * Constructs an instance of AppletWindowManager
   *
   * @param appletContext AppletContext of the applet, which shows the topics
   * @param targetFrame name of the HTML frame for topics; null means the
   * browser's default window
   * @param navigatorPanel the navigator panel of the Help system
   * @param library the library containing the books and topics
   */
  public AppletWindowManager(AppletContext appletContext,
                             String targetFrame,
                             ViewerNavigatorPanel navigatorPanel,
                             Library library)
  {
    // No HTML browser is passed up; topics go to the hosting browser through the applet context,
    // while the superclass still manages the navigator.
    super(null, navigatorPanel, library);
    _appletContext = appletContext;
    _targetFrame = targetFrame;
  }

  /**
   * Shows a topic in the target frame of the hosting browser. The browser
   * places the page, so newWindow, location and size are not used.
   * @exception   TopicDisplayException        The topic has no URL.
   */
  public void displayTopic(Topic aTopic,
                           boolean newWindow,
                           Point location,
                           Dimension size)
    throws TopicDisplayException
  {
    // The topic must have a target. A target whose URL cannot be resolved gives null, which is
    // reported below as a TopicDisplayException.
    URL topicURL = aTopic.getTarget().getURL();
    if (topicURL == null)
      throw new TopicDisplayException("Cannot Display Topic: no URL for it");

    // Without a frame name, the one-argument showDocument replaces the page that holds the applet.
    if (_targetFrame != null)
      _appletContext.showDocument(topicURL, _targetFrame);
    else
      _appletContext.showDocument(topicURL);
  }

  /**
   * Returns false: topics always go to the target frame.
   */
  public boolean isNewWindowSupported()
  {
    return false;
  }

  /**
   * Returns false: topics are printed by the hosting browser.
   */
  public boolean isPrintingSupported()
  {
    return false;
  }

  /**
   * Does nothing, as printing is not supported.
   */
  public void printTopics(Topic[] topics)
  {
  }

  private AppletContext _appletContext;
  private String _targetFrame;
}
