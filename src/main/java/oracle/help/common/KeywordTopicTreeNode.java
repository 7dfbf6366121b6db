package oracle.help.common;

import java.util.ArrayList;

/**
 * A keyword of an index. Its children are sub-keywords; its entries are
 * the topics listed under the keyword, kept apart from the children.
 */
public class KeywordTopicTreeNode extends TopicTreeNode
{
    public KeywordTopicTreeNode(Topic topic)
    {
        super(topic);
    }

    public void addEntry(KeywordTopicTreeNode entry)
    {
        // The list is created on the first entry, so a keyword without entries keeps null. Readers
        // must check for it, as EntryModel does.
        if (_entries == null)
        {
            _entries = new ArrayList();
        }
        _entries.add(entry);
    }

    /**
     * Returns the list of entries itself, or null if there are none.
     */
    public ArrayList getEntries()
    {
        return _entries;
    }

    private ArrayList _entries = null;
}
