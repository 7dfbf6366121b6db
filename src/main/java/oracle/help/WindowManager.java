package oracle.help;

import java.awt.Dimension;
import java.awt.Point;

import oracle.help.common.Topic;
import oracle.help.topicDisplay.TopicDisplayException;

/**
 * This interface is used by the Help System to manage the
 * windows that are used to display the Navigator Window
 * and the Topic Windows.
 * 
 * An application running in the full JRE should use the 
 * DefaultWindowManager.
 * An application running in the JRE embedded in a Web Browser
 * should use the AppletWindowManager.
 * 
 */
public interface WindowManager
{
    /**
     * Shows a topic. alwaysCreate asks for a new window, and location and size place that window;
     * null for both means default placement.
     */
    public void displayTopic(Topic topic, 
                         boolean alwaysCreate,
                         Point   location,
                         Dimension size) throws TopicDisplayException;

    /**
     * Reports whether topics can be opened in separate new windows.
     */
    public boolean isNewWindowSupported();
    public boolean isPrintingSupported();
  
    /**
     * Prints the given topics.
     */
    public void printTopics( Topic [] topics );

    // Shows a Navigator Tab Pane.  
    public void showNavigatorWindow();

    // Hides the Navigator Tab Pane or the menu.
    public void hideNavigatorWindow();

    // Hides the Navigator Tab Pane or the menu
    // and hides all topic windows.  
    public void hideAllWindows();

    // Closes all topic windows and disposes Navigator Tab Pane or menu. 
    public void dispose();
}
