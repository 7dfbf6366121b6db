package oracle.help.common;

import java.util.ArrayList;

/**
 * An associative link: a link ID and the topics it leads to, in order.
 */
public class AssociativeLink
{
    public AssociativeLink(String linkID)
    {
        _linkID = linkID;
        // Topics keep the order they are added in, and a topic added twice is listed twice.
        _topics = new ArrayList();
    }

    public String getLinkID()
    {
        return _linkID;
    }

    public void addTopic(Topic topic)
    {
        _topics.add(topic);
    }

    public int getTopicCount()
    {
        return _topics.size();
    }

    public Topic[] getTopics()
    {
        // A new array is built on each call, so changing it leaves the link as it was.
        Topic[] topics = new Topic[_topics.size()];
        _topics.toArray(topics);
        return topics;
    }

    private String _linkID;

    private ArrayList _topics;
}
