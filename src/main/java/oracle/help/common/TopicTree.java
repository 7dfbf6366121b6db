package oracle.help.common;

import java.net.URL;
import java.util.Vector;

import oracle.help.library.Book;

/**
 * A tree of topics, as read from a table of contents or an index. The
 * root is a node without a topic; the entries of the file are below it.
 */
public class TopicTree
{
    /**
     * @param book the book the topics belong to, or null
     * @param basePath the directory relative URLs resolve against, or null
     */
    public TopicTree(Book book, String basePath)
    {
        _book = book;
        _basePath = basePath;
        // The root has no topic; its children are the top entries of the file.
        _root = new TopicTreeNode(null);
    }

    public TopicTreeNode getRoot()
    {
        return _root;
    }

    /**
     * Returns the nodes whose topic is shown at the given URL (the
     * reference part of either URL is not compared), in tree order.
     *
     * @return the nodes, or null if the URL is null or no node matches
     */
    public Vector findNodesForURL(URL url)
    {
        if (url == null)
        {
            return null;
        }
        Vector nodes = new Vector();
        _findNodes(_root, url, nodes);
        // Null, not an empty vector, when nothing matches.
        return (nodes.size() > 0) ? nodes : null;
    }

    private void _findNodes(TopicTreeNode node, URL url, Vector nodes)
    {
        Topic topic = node.getTopic();
        if ((topic != null) && topic.hasTarget())
        {
            URL topicURL = topic.getTarget().getURL();
            // sameFile ignores the reference, so every anchor within one page matches. Targets
            // whose URL did not resolve are skipped.
            if ((topicURL != null) && url.sameFile(topicURL))
            {
                nodes.addElement(node);
            }
        }
        // Depth first, parent before children, so nodes come out in tree order. The recursion is
        // as deep as the tree.
        for (int i = 0; i < node.getNumChildren(); i++)
        {
            _findNodes(node.getChildByIndex(i), url, nodes);
        }
    }

    private Book _book;

    private String _basePath;

    private TopicTreeNode _root;
}
