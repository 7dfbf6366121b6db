package oracle.help.common;

/**
 * A help topic: a label and the target holding its content.
 */
public interface Topic
{
    /**
     * Returns the label of the topic; may be null.
     */
    public String getLabel();

    /**
     * Returns the target of the topic, or null if it has none.
     */
    public Target getTarget();

    /**
     * Returns true if the topic has a target.
     */
    public boolean hasTarget();
}
