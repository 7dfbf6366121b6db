package oracle.help.common;

import java.util.ArrayList;

/**
 * A node of a <code>TopicTree</code>: a topic, its parent and its children
 * in order. A navigator may attach its own data to the node.
 */
public class TopicTreeNode
{
    public TopicTreeNode(Topic topic)
    {
        this(topic, null);
    }

    public TopicTreeNode(Topic topic, TopicTreeNode parent)
    {
        _topic = topic;
        // Passing a parent here does not add the node to that parent's children; only addChild
        // does.
        _parent = parent;
    }

    public Topic getTopic()
    {
        return _topic;
    }

    /**
     * Returns the parent, or null for the root.
     */
    public TopicTreeNode getParent()
    {
        return _parent;
    }

    /**
     * Appends a child and makes this node its parent. The child stays in
     * the list of any node that held it before.
     */
    public void addChild(TopicTreeNode child)
    {
        if (_children == null)
        {
            _children = new ArrayList();
        }
        _children.add(child);
        child._parent = this;
    }

    /**
     * Returns the list of children itself, or null if there are none.
     */
    public ArrayList getChildren()
    {
        return _children;
    }

    public int getNumChildren()
    {
        return (_children != null) ? _children.size() : 0;
    }

    public TopicTreeNode getChildByIndex(int index)
    {
        // The list is null until the first addChild, so callers check getNumChildren first. An
        // index out of range throws.
        return (TopicTreeNode)_children.get(index);
    }

    public void clearChildren()
    {
        // The dropped children still name this node as their parent.
        _children = null;
    }

    /**
     * Returns true if the node has children.
     */
    public boolean isBranch()
    {
        return getNumChildren() > 0;
    }

    public void setClientData(Object data)
    {
        _clientData = data;
    }

    public Object getClientData()
    {
        return _clientData;
    }

    /**
     * Returns the topic of this node and the topics of all nodes below it,
     * in tree order.
     */
    public Topic[] getAllTopicsInSubTree()
    {
        ArrayList topics = new ArrayList();
        _collectTopics(topics);
        Topic[] result = new Topic[topics.size()];
        topics.toArray(result);
        return result;
    }

    private void _collectTopics(ArrayList topics)
    {
        // Nodes without a topic, such as the root of a TopicTree, add nothing, but their subtrees
        // are still walked.
        if (_topic != null)
        {
            topics.add(_topic);
        }
        for (int i = 0; i < getNumChildren(); i++)
        {
            getChildByIndex(i)._collectTopics(topics);
        }
    }

    private Topic _topic;

    private TopicTreeNode _parent;

    private ArrayList _children = null;

    private Object _clientData = null;
}
