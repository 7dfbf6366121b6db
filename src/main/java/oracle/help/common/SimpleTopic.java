package oracle.help.common;

import oracle.help.library.Book;

/**
 * A plain <code>Topic</code>: a label, a target, the book it belongs to and
 * optional icons.
 */
public class SimpleTopic implements Topic
{
    public SimpleTopic()
    {
        // Every field is null: no label, target, book or icons.
        this(null, null, null, null, null);
    }

    public SimpleTopic(String label, Book book)
    {
        this(label, null, book, null, null);
    }

    public SimpleTopic(String label, Target target, Book book)
    {
        this(label, target, book, null, null);
    }

    /**
     * @param label the label, may be null
     * @param target the target, or null
     * @param book the book of the topic, or null
     * @param defaultIcon the icon shown with the topic, or null
     * @param openIcon the icon shown while the topic is open, or null
     */
    public SimpleTopic(String label, Target target, Book book,
                       Target defaultIcon, Target openIcon)
    {
        _label = label;
        _target = target;
        _book = book;
        _defaultIcon = defaultIcon;
        _openIcon = openIcon;
    }

    public String getLabel()
    {
        return _label;
    }

    public Target getTarget()
    {
        return _target;
    }

    /**
     * Passing null here makes hasTarget false.
     */
    public void setTarget(Target target)
    {
        _target = target;
    }

    /**
     * Only the reference is checked. A target whose URL did not resolve still counts, so callers
     * test getURL for null as well.
     */
    public boolean hasTarget()
    {
        return _target != null;
    }

    public void setDefaultIcon(Target icon)
    {
        _defaultIcon = icon;
    }

    private String _label;

    private Target _target;

    private Book _book;

    private Target _defaultIcon;

    private Target _openIcon;
}
