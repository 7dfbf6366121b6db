package oracle.help.library.helpset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import oracle.help.common.TopicNameConvention;
import oracle.help.common.util.Canonicalizer;
import oracle.help.common.util.LocaleUtils;
import oracle.help.common.xml.Parser;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;


/**
 * This is XMLMapParser, an object to parse map files. This class is not meant
 * to be instantiated; you should use the static member
 * getMappingTables().
 */

public class XMLMapParser {

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// CONSTANTS
	//


	public static final String TAG_MAP = "map";


	public static final String TAG_MAPID = "mapid";


	public static final String PARAM_TARGET = "target";


	public static final String PARAM_URL = "url";


	public static final String PARAM_WINTYPE = "wintype";


	public static final String TAG_TOPIC_NAME_CONVENTION = "topicNameConvention";


	public static final String TAG_TEXT = "text";


	public static final String PARAM_URLBASE = "urlBase";


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// EXTERNAL INTERFACES
	//


	public static void getMappingTables(URL mapURL, String encoding,
		HashMap topicHashMap, HashMap windowHashMap) {
	    
	  // Same as the full form with no topic name convention, so a topicNameConvention section in
	  // the map is not applied.
	  getMappingTables(mapURL, encoding, topicHashMap, windowHashMap, null);
	  
	}


	/**
	 * A static utility method that reads in a map file completely and
	 * fills the given mapping tables. Errors are printed, not thrown.
	 *
	 * @param mapURL
	 * @param encoding
	 * @param topicHashMap maps target names to target URLs
	 * @param windowHashMap maps target URLs to default windows
	 * @param convention
	 */
	public static void getMappingTables(URL mapURL, String encoding,
	    HashMap topicHashMap, HashMap windowHashMap, TopicNameConvention convention) {

        // Any failure, from opening the stream to parsing, is printed and swallowed; the maps keep
        // whatever entries were added before the error.
        XMLMapParser parser = new XMLMapParser();
		try {
			// Get a stream
			InputStream inStream = openInputStream(mapURL);

			// Get the base URL for map relative positioning. Fix up the
			// separators. Strip off all the stuff after the last
			// separator
			String baseURL = mapURL.toString();
            baseURL = Canonicalizer.fixSeparators(baseURL);
			// Keeps everything up to and including the last slash, e.g. "file:/h/map.xml" gives
			// "file:/h/".
			baseURL = baseURL.substring(0, baseURL.lastIndexOf('/') + 1);

			// Pass URLBase up to Topic Name Convention
			if (convention != null) {
			    // The convention gets the map directory as its default base; a urlBase attribute
			    // in the file overrides it later.
			    convention.setURLBase(baseURL);
			}
			
			// Create a buffered reader
			BufferedReader reader =
			        new BufferedReader(LocaleUtils.createInputStreamReader(inStream, encoding));

			// Parse the sucker, then close the reader, also when the parse fails
			try {
				parser.parseMap(reader, baseURL, topicHashMap, windowHashMap, convention);
			} finally {
				reader.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private XMLMapParser() {
		_buffer = new byte[BUF_SIZE];

	}

	void parseMap(BufferedReader reader, String baseURL,
		HashMap topicHashMap, HashMap windowHashMap) throws IOException,
				XMLParseException {
		parseMap(reader, baseURL, topicHashMap, windowHashMap, null);
	}

	/**
	 * Handles parsing of the reader. Sort of the highest level.
	 * Figures out if we are parsing old or new. Passes control
	 * internally to particular routines. Need the baseURL to be passed
	 * in so that we can really calculate things correctly.
	 *
	 * @param reader the places where we get our characters
	 * @param baseURL get the base URL. We need this to resolve any
	 *           relative paths in the map that we are parsing
	 * @param topicHashMap  maps Topic names to URLs
	 * @param windowHashMap  maps URLs to target windows
	 * @param convention  the topic name convention to fill, may be null
	 */

	void parseMap(final BufferedReader reader, final String baseURL,
		final HashMap topicHashMap, final HashMap windowHashMap, TopicNameConvention convention)
		throws IOException, XMLParseException {

		// Skip down until we find something that isn't a blank line,
		// and then read it so that we can figure out what kind of file
		// this is

		String firstLine = "";

		// Make sure the stream is marked. The limit covers the blank lines and the first line read
		// below, a whole single-line XML map of up to a million characters included.

		reader.mark(1024 * 1024);

		// Read first line in order to determine XML or otherwise

		for (firstLine = reader.readLine(); firstLine != null
				&& firstLine.length() == 0;
				firstLine = reader.readLine()) {
			// skip blank lines
		}

		// An empty or all-blank file leaves both maps untouched.
		if (firstLine == null)
			return;

		// Test for an XML declaration

		boolean newFormat = true;
		// The format is detected only from the first non-blank line, and without regard to case.
		if (firstLine.toLowerCase().indexOf("<?xml") != -1) {
			newFormat = true;
		} else {
			newFormat = false;
		}

		// reset the reader so that if we are parsing old, we can
		// continue without screwing up

		reader.reset();

		// if this is the new format, call out the XML parse routines

		if (newFormat) {
			Parser parser = ParserFactory.createParser(reader);

			// Get root

			XMLNode xmlRoot = parser.getRoot();
			// Passes the root's first child, so the top-level element must be map; an empty
			// document makes this a NullPointerException.
			_handleMap(xmlRoot.getFirstChild(), baseURL, topicHashMap,
				windowHashMap, convention);
		} else {

			// Start parsing for old style

			parseOldFormat(reader, baseURL, topicHashMap, windowHashMap);
		}
	}

	/**
	 * Handles the XML node for <map> tag
	 *
	 * @param node
	 * @param baseURL
	 * @param topicHashMap
	 * @param windowHashMap
	 * @param convention
	 */

	private void _handleMap(XMLNode node, String baseURL,
		HashMap topicHashMap, HashMap windowHashMap, TopicNameConvention convention)
			throws XMLParseException {

		// Test for invalid toplevel

		if (!node.getTokenValue().equalsIgnoreCase(TAG_MAP)) {
			throw new XMLParseException("Toplevel tag is not MAP: "
					+ node.getTokenValue());
		}

		// Empty map is okay.

		// Read first child

		node = node.getFirstChild();

		// Process the children of the map

		for (; node != null; node = node.getNextSibling()) {
		    // Read topicNameConvention section
		    if (convention != null && node.getTokenValue().
		            equalsIgnoreCase(TAG_TOPIC_NAME_CONVENTION)) {
		        // Without a convention to fill, the section is ignored.
		        _handleTopicConvention(node, convention);
		    }
            
			// Read mapid. Its data is in its attributes.

			if (node.getTokenValue().equalsIgnoreCase(TAG_MAPID)) {
				// A URL that cannot be parsed leaves this null, and the entry is then skipped
				// instead of failing the file.
				URL completeURL = null;

				// Get the URL

				String relativeURL = node.getTokenProperty(PARAM_URL);

				// If relativeURL is not null, then get the full (absolute)
				// URL by resolving it against the baseURL.

				if (relativeURL != null) {
					try {

						completeURL = Canonicalizer.getAbsoluteURL(baseURL,
								relativeURL);
					} catch (MalformedURLException e) {
						completeURL = null;
					}
				}

				// Entries without a usable URL are skipped

				if (completeURL != null) {

					String target = node.getTokenProperty(PARAM_TARGET);
					if (target != null) {
						// Wintype may or may not exist (this is an optional field).

						String windowType;
						// A window type is recorded only for entries that also have a target, and
						// it is keyed by the resolved URL, so two targets sharing a URL share one
						// window type.
						if ((windowType = node.getTokenProperty(PARAM_WINTYPE)) != null) {
							windowHashMap.put(completeURL, windowType);
						}
						// A repeated target replaces its earlier URL; the last entry in the file
						// wins.
						topicHashMap.put(target, completeURL);
					}
				}
			}
		}
	}


	private static InputStream openInputStream(URL mapURL) throws IOException {
		InputStream inStream = null;

		// Attempt to get a file stream FIRST

		if (mapURL.getProtocol().equals("file")) {
			try {

				inStream = new FileInputStream(mapURL.getFile());
			} catch (Exception e) {

			}
		}

		// If NULL, then use URL's openStream method

		if (inStream == null) {
			inStream = mapURL.openStream();
		}

		return inStream;
	}


	private void parseOldFormat(final BufferedReader reader,
		final String baseURL, final HashMap topicHashMap,
			final HashMap windowHashMap) throws IOException {

		// Loop over lines.

		while (true) {
			String line = "";
			String target = "";
			String relativeURL = "";
			URL completeURL = null;

			// Read a line. Terminate when nothing is read.

			line = reader.readLine();
			// End of input is the only way out of the loop.
			if (line == null) {
				return;
			}

			// Blank lines and comment lines are skipped

			if ((line.length() == 0) || (line.charAt(0) == ';')) {
				continue;
			}

			// Locate the equals sign. If not found, it is a bogus line

			int equalsLocation = line.indexOf('=');
			if (equalsLocation == -1) {
				continue;
			}

			// Bite off the left and right hand sides of the ensuing
			// equation.

			target = line.substring(0, equalsLocation).trim();
			// A leading quote causes both the first and last characters to be dropped without
			// checking the last, e.g. "\"a\"" gives "a".
			if (target.length() > 0 && target.charAt(0) == '\"') {
				target = target.substring(1, target.length() - 1);
			}

			relativeURL = line.substring(equalsLocation + 1).trim();

			// Discard everything after a colon

			int colonLocation = relativeURL.indexOf(':');
			if (colonLocation != -1) {
				relativeURL = relativeURL.substring(0, colonLocation).trim();
			}

			// Cut off leading and trailing quotes

			if (relativeURL.length() > 0 && relativeURL.charAt(0) == '\"') {
				// As with the target, a leading quote removes both the first and last characters.
				relativeURL = relativeURL
						.substring(1, relativeURL.length() - 1);
			}

			// Create the complete URL

			if (relativeURL.length() > 0) {
				try {
					completeURL = Canonicalizer.getAbsoluteURL(baseURL,
						relativeURL);
				} catch (MalformedURLException e) {
					completeURL = null;
				}
			}

			// Throw into the hash table

			if (completeURL != null) {
				// An old-format file fills only the topic map; window types are never set here.
				topicHashMap.put(target, completeURL);
			}
		}
	}
	
	/**
	 * Handle a topic name convention node within a map file.  It contains an attribute
	 * containing the value of the base URL, and then <text> tags interspersed with some
	 * other tag containing some values.
	 * @param conventionNode required and containing the information for the convention
	 * @param convention object to fill with the data from the conventionNode
	 */
	private void _handleTopicConvention(XMLNode conventionNode,
	        TopicNameConvention convention) {
	    // Read the urlBase property
	    String urlBase = conventionNode.getTokenProperty(PARAM_URLBASE);
	    // An empty urlBase leaves the base passed in from the map location in force.
	    if (urlBase != null && !urlBase.equals("")) {
	        convention.setURLBase(urlBase);
	    }
	    
	    // For the number of children.... get convention attributes
	    try {
	        String middle = null;
	        XMLNode current = conventionNode.getFirstChild(); 
	        // Text children before the first non-text child set the beginning text, each
	        // overwriting the previous one; that first non-text child's name becomes the first
	        // field.
	        do {
	            String token = current.getTokenValue();
	            String value = current.getString();
	            if (token.equals(TAG_TEXT)) {
	                // Token is 'text'
	                convention.setBeginningText(value);
	            }
	            else {
	                // Token is non-'text'
	                middle = token;
	                convention.setFirst(token);
	            }
	            current = current.getNextSibling();
	        } while (middle == null);
	        // The node after the first non-text one supplies the middle text; if it is missing, a
	        // NullPointerException escapes, since only the convention's own exception is caught
	        // here.
	        convention.setMiddleText(current.getString());
	        current = current.getNextSibling(); // This is the last node
	        // Two steps on from the middle text lies the optional ending text.
	        current = current.getNextSibling(); // This should be trailing text
	        // But it may be null
	        if (current != null) {
	            convention.setEndingText(current.getString());
	        }
	    } catch (TopicNameConvention.MalformedConventionException mce) {
	        mce.printStackTrace();
	    }
	}	

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// DATA
	//


	private byte[] _buffer = null;


	private final int BUF_SIZE = 256;
}
