package oracle.help.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;

import oracle.help.common.IndirectTarget;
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
 * Reads XML-formatted tables of contents.  The root of the document
 * must be &lt;TOC&gt;.
 *
 */
public class XMLTOCEngine extends DataEngine
{

    /**
     * Our cache of the book
     */
    private Book _book;

    /**
     * Our cache of the base path
     */
    private String _basePath;

    /**
     * XML tag names
     */
    private static final String TAG_TOC = "toc";
    /**
     * Tag names are matched without regard to case.
     */
    private static final String TAG_TOCITEM = "tocitem";

    /**
     * Other XML constants
     */
    private static final String PROP_ID = "target";
    private static final String PROP_TEXT = "text";
    /**
     * An optional image becomes the topic's default icon.
     */
    private static final String PROP_IMAGE = "image";

    /**
     * Constructs a TOC data object.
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
            // Only the URL must be non-null; a null view just leaves the book unset.
            throw new IllegalArgumentException("Null parameter passed to "
                                               + "DataEngine constructor");
        }

        // Create reader to read from URL
        r = _getBufferedReader(url, encoding);

        // The reader is closed whether or not the parse fails.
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
     * Constructs a TOC data object, given a reader and
     * a base directory (which is used to resolve relative URLs).
     */
    public Object createDataObject(View view,
                                   String basePath,
                                   BufferedReader reader) throws IOException
    {
        // Cache the book object
        _book = null;
        // The base path is cached alongside the book and also passed to the tree to resolve
        // relative URLs.
        _basePath = basePath;
        if (view != null)
        {
            _book = view.getBook();
        }

        // Create our tree
        TopicTree tocTree = new TopicTree(_book,
                                          basePath);
        TopicTreeNode parent = tocTree.getRoot();

        // Now parse the XML
        Parser parser = ParserFactory.createParser(reader);
        // The parser root is a dummy; the toc element is its first child, null for an empty
        // document.
        XMLNode xmlRoot = parser.getRoot();

        // Since the root is dummy, we want the first child
        XMLNode child = xmlRoot.getFirstChild();

        // Process the tree
        _handleToc(child, parent);

        return tocTree;
    }

    /**
     * Handles the toc.
     *
     * @param xmlNode   Pointer to node with <TOC> in it, or null if not present
     */
    private void _handleToc(XMLNode xmlNode,
                            TopicTreeNode node) throws XMLParseException
    {
        // Make sure input tag is correct
        if (xmlNode == null)
        {
            // An empty document is reported as a parse error rather than returning an empty tree.
            throw new XMLParseException("No toplevel tag");
        }
        // Only the first top-level element is checked; later siblings are ignored.
        if (!(xmlNode.getTokenValue().equalsIgnoreCase(TAG_TOC)))
        {
            throw new XMLParseException("Toplevel tag is not TOC: "
                                        + xmlNode.getTokenValue());
        }

        // Each child must be a tocitem, otherwise _handleTocItem throws and the whole parse fails.
        xmlNode = xmlNode.getFirstChild();
        while (xmlNode != null)
        {
            _handleTocItem(xmlNode, node);
            xmlNode = xmlNode.getNextSibling();
        }
    }

    /**
     * Handles Toc Item
     *
     * <TOCITEM target=bleh text=blah><TOCITEM>
     */
    private void _handleTocItem(XMLNode xmlNode,
                                TopicTreeNode parent) throws XMLParseException
    {
        // Make sure input tag is correct
        if (!(xmlNode.getTokenValue().equalsIgnoreCase(TAG_TOCITEM)))
        {
            // Nested children are passed here unfiltered, so any non-tocitem at any depth aborts
            // the parse.
            throw new XMLParseException("Tag is not tocitem: "
                                        + xmlNode.getTokenValue());
        }

        // Get the target
        String targetId = xmlNode.getTokenProperty(PROP_ID);

        // Get the image
        String imageId = xmlNode.getTokenProperty(PROP_IMAGE);

        // Create the topic
        SimpleTopic topic = new SimpleTopic(
            xmlNode.getTokenProperty(PROP_TEXT),
            _book);

        // Set the image
        if (imageId != null)
        {
            // Like targets, image ids are indirect and resolved through the book later.
            Target imageTarget = new IndirectTarget(_book, imageId);

            // May not be correct, since two tree nodes can have the same topic
            // and therefore would share the icon.
            topic.setDefaultIcon(imageTarget);
        }

        // Make the links
        if (targetId != null)
        {
            Target target = new IndirectTarget(_book, targetId);
            topic.setTarget(target);
        }

        // Create a node for the item
        TopicTreeNode newNode = new TopicTreeNode(topic);
        // Added to its parent before recursion, so the tree keeps document order and depth.
        parent.addChild(newNode);

        // Now process the subnodes of this element
        xmlNode = xmlNode.getFirstChild();
        while (xmlNode != null)
        {
            // Recursion depth follows XML nesting depth; very deep documents use stack
            // proportionally.
            _handleTocItem(xmlNode, newNode);

            xmlNode = xmlNode.getNextSibling();
        }
    }
}
