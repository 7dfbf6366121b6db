package oracle.help.library.helpset;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

import oracle.help.common.AssociativeLink;
import oracle.help.common.IndirectTarget;
import oracle.help.common.SimpleTopic;
import oracle.help.common.Target;
import oracle.help.common.Topic;
import oracle.help.common.util.LocaleUtils;
import oracle.help.common.xml.Parser;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;
import oracle.help.library.Book;

/**
 * This class parses a 'link' file.
 */
public class XMLLinkParser {

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// CONSTANTS
	//

    /**
     * The name of the main parsing unit. This token is used by help files to specify the
     * "toplevel" tag.
     */

	public static final String TAG_LINK = "link";

    /**
     * The name of a linkitem parsing unit.
     */

	public static final String TAG_LINKITEM = "linkitem";

    /**
     * The name of a linkentry parsing unit.
     */

	public static final String TAG_LINKENTRY = "linkentry";

    /**
     * The name of a global topic property.
     */

	public static final String PROP_TOPIC = "topic";

    /**
     * The name of the "target" property.
     */

	public static final String PROP_TARGET = "target";

    /**
     * The name of the "text" property.
     */

	public static final String PROP_TEXT = "text";


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// EXTERNAL INTERFACE
	//

	public AssociativeLink[] parseLinkFile(URL srcURL, String encoding, Book contextBook)
		throws IOException, XMLParseException {

		// The stream opened here is closed once the parse is done or has failed.
		InputStreamReader aReader = LocaleUtils.createInputStreamReader(srcURL.openStream(),
			encoding);
		try {
			return parseLinkFile(aReader, contextBook);
		} finally {
			aReader.close();
		}
	}


    /**
      * Parses the link file.
      * @param linkReader the reader supplying the link file
      * @param contextBook the context book
      * @return an array of AssociativeLink objects, or null if there are none
      */

   	public AssociativeLink[] parseLinkFile(final Reader linkReader, Book contextBook)
		throws XMLParseException {

		// Create parser from reader

		Parser parser = ParserFactory.createParser(linkReader);

		// Get root

		XMLNode root = parser.getRoot();
		// The list is rebuilt on every parse, so one parser instance must not be used by two
		// threads at once.
		_links = new ArrayList();
		_handleLinks(root.getFirstChild(), contextBook);
		// Stays null unless at least one link survived, so callers get null rather than an empty
		// array when nothing was found.
		AssociativeLink[] linkArr = null;

		// Convert the linkList to an array

		if (_links.size() > 0) {
			linkArr = new AssociativeLink[_links.size()];
			_links.toArray(linkArr);
		}

		return linkArr;
    }


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// INTERNAL METHODS
	//


    /**
      * Parses the linklist item.
      * @param node the node
      * @param contextBook the context book
      */

	private void _handleLinks(XMLNode node, Book contextBook)
		throws XMLParseException {

		// Test for invalid toplevel

		if (node == null) {
			// An empty document has no child under the root and is rejected.
			throw(new XMLParseException("No toplevel tag"));
		}

		// The root must be exactly a link element; any other element fails the whole parse rather
		// than being skipped.
		if (!node.tokenEquals(TAG_LINK)) {
			throw(new XMLParseException("Toplevel tag is not link: " +
				node.getTokenValue()));
		}

		// Process linkitem entries

		for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Every child must be a linkitem; one wrong child aborts the parse and the links
			// collected so far are discarded.
			_handleLinkItem(node, contextBook);
		}
	}


    /**
      * Parses a single list item
      * @param node the node
      * @param contextBook the context book
      */

	private void _handleLinkItem(XMLNode node, Book contextBook)
		throws XMLParseException {

		if (!node.tokenEquals(TAG_LINKITEM)) {
			throw(new XMLParseException("Expecting " + TAG_LINKITEM + ", got: " +
				node.getTokenValue()));
		}

		// Extract the topic

		String linkId = node.getTokenProperty(PROP_TOPIC);
		// Both a missing and an empty topic attribute are rejected, since the topic is the key of
		// the associative link.
		if ((linkId == null) || (linkId.equals(""))) {
			throw(new XMLParseException("Found null " + PROP_TOPIC + " in " +
				TAG_LINKITEM));
		}

		// Handle the linkentry entries

		AssociativeLink aLink = new AssociativeLink(linkId);
		// Entries are added in document order, so topic order in the link follows the file.
		for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
			_handleLinkEntry(node, aLink, contextBook);
		}

		// Add the link to the list

		if (aLink.getTopicCount() > 0) {
			_links.add(aLink);
		}
	}


    /**
      * Parse the target entry
      * @param node the node
      * @param aLink the associative link
      * @param contextBook the context book
      */

	private void _handleLinkEntry(XMLNode node, AssociativeLink aLink, Book contextBook)
		throws XMLParseException {

		// Read linkentry

		if (!node.tokenEquals(TAG_LINKENTRY)) {
			throw(new XMLParseException("Expecting " + TAG_LINKENTRY + ", got: " +
				node.getTokenValue()));
		}

		// Get topic id

		String topicId = node.getTokenProperty(PROP_TARGET);
		// The target is required; an empty value is treated the same as a missing one.
		if ((topicId == null) || (topicId.equals(""))) {
			throw(new XMLParseException("Found null " + PROP_TARGET + " in " +
				TAG_LINKENTRY));
		}

		// Get title

		String topicTitle = node.getTokenProperty(PROP_TEXT);
		// The display text is required as well, so every topic in a link has a non-empty title.
		if ((topicTitle == null) || (topicTitle.equals(""))) {
			throw(new XMLParseException("Found null " + PROP_TEXT + " in " +
				TAG_LINKENTRY));
		}

		// Add the topic to the associative link

		Target theTarget = new IndirectTarget(contextBook, topicId);
		Topic theTopic = new SimpleTopic(topicTitle, theTarget, contextBook);
		aLink.addTopic(theTopic);
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// DATA
	//


	// List of AssociativeLink objects

	private ArrayList _links;
}
