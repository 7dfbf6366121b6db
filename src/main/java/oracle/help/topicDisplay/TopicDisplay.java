package oracle.help.topicDisplay;

import java.net.URL;

import javax.swing.JPanel;

import oracle.help.common.Topic;
import oracle.help.topicDisplay.print.TopicPrintJob;

/**
 * Something that displays topics and tells its listeners what it displays.
 */
public interface TopicDisplay
{
    /**
     * Displays the topic's target.
     *
     * @exception TopicDisplayException the topic has no URL to display
     */
    public void displayTopic(Topic topic) throws TopicDisplayException;

    /**
     * The URL displayed, or null.
     */
    public URL getCurrentURL();

    /**
     * The component that shows the topics.
     */
    public JPanel getDisplayContainer();

    /**
     * A print job for topics, or null when the display cannot print.
     */
    public TopicPrintJob getTopicPrintJob();

    /**
     * Opens the find dialog for the displayed topic.
     */
    public void runFindDialog();

    /**
     * Registers a listener for the TopicDisplayEvents this display sends when its URL or window
     * type changes.
     */
    public void addDisplayListener(TopicDisplayListener l);

    /**
     * Unregisters a listener added with addDisplayListener.
     */
    public void removeDisplayListener(TopicDisplayListener l);

    /**
     * Releases the display; it is not used afterwards.
     */
    public void dispose();
}
