package oracle.help.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;

import oracle.help.common.IndirectTarget;
import oracle.help.common.KeywordTopicTreeNode;
import oracle.help.common.SimpleTopic;
import oracle.help.common.Target;
import oracle.help.common.TopicTree;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.common.xml.Parser;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;
import oracle.help.library.Book;

/**
 * Reads XML-formatted indexes.  The root of the document
 * must be &lt;INDEX&gt;.
 *
 */
public class XMLIndexEngine extends DataEngine
{

    /**
     * Our cache of the book
     */
    private Book _book;

    /**
     * XML tag names
     */
    private static final String TAG_INDEX = "index";
    /**
     * Tag names are compared with equalsIgnoreCase, so "INDEXITEM", "IndexItem" and "indexitem"
     * are all accepted.
     */
    private static final String TAG_INDEXITEM = "indexitem";
    private static final String TAG_INDEXENTRY = "indexentry";

    /**
     * Other XML constants
     */
    private static final String PROP_ID = "target";
    private static final String PROP_TEXT = "text";

    /**
     * Constructs an index data object.
     */
    public Object createDataObject(View view,
                                   String basePath,
                                   URL url,
                                   String encoding) throws IOException
    {
        BufferedReader r;

        // Exit immediately if wrong parameters.
        if (url == null)
        {
            // A null URL is rejected here before any reader is opened; a null view is allowed and
            // only leaves the book unset.
            throw new IllegalArgumentException("Null parameter passed to "
                                               + "DataEngine constructor");
        }

        // Create reader to read from URL
        r = _getBufferedReader(url, encoding);

        // Both overloads share one parsing path, so a caller that already holds a reader gets the
        // same tree as one reading from a URL. The reader is closed whether or not the parse fails.
        try
        {
            return createDataObject(view, basePath, r);
        }
        finally
        {
            r.close();
        }
    }

    /**
     * Constructs an index data object, given a reader and
     * a base directory (which is used to resolve relative URLs).
     */
    public Object createDataObject(View view,
                                   String basePath,
                                   BufferedReader reader) throws IOException
    {
        // Cache the book object
        _book = null;
        // With no view the book stays null, and every topic and target built below is created
        // against a null book.
        if (view != null)
        {
            _book = view.getBook();
        }

        // Create our tree
        TopicTree keyTree = new TopicTree(_book,
                                          basePath);
        TopicTreeNode parent = keyTree.getRoot();

        // Now parse the XML
        Parser parser = ParserFactory.createParser(reader);
        // The parser root is a synthetic container; the real document element is its first child,
        // which may be null for an empty document.
        XMLNode xmlRoot = parser.getRoot();

        // Since the root is dummy, we want the first child
        XMLNode child = xmlRoot.getFirstChild();

        // Process the tree
        _handleIndex(child, parent);

        // A parse error is thrown from the handlers before this point, so a partially built tree
        // is never returned.
        return keyTree;
    }

    /**
     * Handles the index.
     *
     * @param xmlNode   Pointer to node with <INDEX> in it, or null if not present
     */
    private void _handleIndex(XMLNode xmlNode,
                              TopicTreeNode node) throws XMLParseException
    {
        // Make sure input tag is correct
        if (xmlNode == null)
        {
            // An empty document yields no child of the dummy root, which is reported here rather
            // than as a null dereference.
            throw new XMLParseException("No toplevel tag");
        }
        // Only the first top-level element is examined; any siblings after it are ignored.
        if (!(xmlNode.getTokenValue().equalsIgnoreCase(TAG_INDEX)))
        {
            throw new XMLParseException("Toplevel tag is not Index: "
                                        + xmlNode.getTokenValue());
        }

        // Every direct child of the index must be an indexitem; anything else aborts the whole
        // parse.
        xmlNode = xmlNode.getFirstChild();
        while (xmlNode != null)
        {
            _handleIndexItem(xmlNode, node, false);
            xmlNode = xmlNode.getNextSibling();
        }
    }

    /**
     * Handles indexitem
     *
     * <INDEXITEM target=bleh text=blah>
     * body
     */
    private void _handleIndexItem(XMLNode xmlNode,
                                  TopicTreeNode parent,
                                  boolean child) throws XMLParseException
    {
        // Make sure input tag is correct
        if (!(xmlNode.getTokenValue().equalsIgnoreCase(TAG_INDEXITEM)))
        {
            // The check matters for top-level children only; nested calls already filter on the
            // tag before recursing.
            throw new XMLParseException("Tag is not Indexitem: "
                                        + xmlNode.getTokenValue());
        }

        // Get the target
        String targetId = xmlNode.getTokenProperty(PROP_ID);

        // Create the topic
        SimpleTopic topic = new SimpleTopic(
            xmlNode.getTokenProperty(PROP_TEXT),
            _book);

        // Make the links
        if (targetId != null)
        {
            // The target is kept as an indirect id resolved through the book later, not as a URL
            // built now.
            Target target = new IndirectTarget(_book, targetId);
            topic.setTarget(target);
        }

        // Create a node for the item
        KeywordTopicTreeNode newNode = new KeywordTopicTreeNode(topic);
        // The node is attached before its children are processed, so nested items and entries hang
        // beneath it in document order.
        parent.addChild(newNode);

        // Now process the subnodes of this element
        xmlNode = xmlNode.getFirstChild();
        while (xmlNode != null)
        {
            // Nested indexitems become child nodes, while indexentries are added as entries of
            // this node rather than as children.
            if (xmlNode.getTokenValue().equalsIgnoreCase(TAG_INDEXITEM))
            {
                // Handle the IndexItem
                _handleIndexItem(xmlNode, newNode, true);
            }
            else if (xmlNode.getTokenValue().equalsIgnoreCase(TAG_INDEXENTRY))
            {
                // Handle the IndexEntry
                _handleIndexEntry(xmlNode, newNode);
            }
            else
            {
                // Any other element, including text content, stops the parse with an exception.
                throw new XMLParseException("Unknown node in indexitem: "
                                            + xmlNode.getTokenValue());
            }
            xmlNode = xmlNode.getNextSibling();
        }
    }

    /**
     * Handles indexentry
     *
     * <INDEXENTRY target=bleh text=blah>
     * body (ignored)
     */
    private void _handleIndexEntry(XMLNode xmlNode,
                                   KeywordTopicTreeNode parent) throws XMLParseException
    {
        // Make sure input tag is correct
        if (!(xmlNode.getTokenValue().equalsIgnoreCase(TAG_INDEXENTRY)))
        {
            // Reached only from the loop above, which already matched the tag, so this check never
            // fails on that path.
            throw new XMLParseException("Tag is not Indexentry: "
                                        + xmlNode.getTokenValue());
        }

        // Get the target
        String targetId = xmlNode.getTokenProperty(PROP_ID);

        // Create the topic
        SimpleTopic topic = new SimpleTopic(
            xmlNode.getTokenProperty(PROP_TEXT),
            _book);

        // Make the links
        if (targetId != null)
        {
            // Same rule as for items: without a target attribute the entry has no link.
            Target target = new IndirectTarget(_book, targetId);
            topic.setTarget(target);
        }

        // Create a node for the item
        KeywordTopicTreeNode newNode = new KeywordTopicTreeNode(topic);
        // Entries are stored through addEntry, separate from the child list used for nested items.
        parent.addEntry(newNode);
    }
}
