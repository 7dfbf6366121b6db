package oracle.help.topicDisplay;

import java.util.EventListener;

/**
 * Listens for the changes of a TopicDisplay.
 */
public interface TopicDisplayListener extends EventListener
{
    /**
     * Called for each TopicDisplayEvent a display sends to its listeners.
     */
    public void topicDisplayChanged(TopicDisplayEvent e);
}
