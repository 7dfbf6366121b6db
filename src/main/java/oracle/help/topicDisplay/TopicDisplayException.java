package oracle.help.topicDisplay;

/**
 * Thrown when a topic cannot be displayed.
 */
public class TopicDisplayException extends Exception
{
    public TopicDisplayException(String message)
    {
        super(message);
    }
}
