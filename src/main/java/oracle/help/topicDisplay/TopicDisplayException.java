package oracle.help.topicDisplay;

/**
 * Thrown when a topic cannot be displayed. Unchecked: callers such as the window
 * managers' home page display let it pass without declaring it.
 */
public class TopicDisplayException extends RuntimeException
{
    /**
     * Unchecked, so naming it in a throws clause is optional.
     */
    public TopicDisplayException(String message)
    {
        super(message);
    }
}
