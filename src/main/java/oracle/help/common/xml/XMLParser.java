package oracle.help.common.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a whole XML document into a tree of <code>XMLNode</code>s, using
 * the XML parser of the JDK. The XML declaration, a DOCTYPE and comments
 * are skipped; external DTDs are never fetched.
 */
public class XMLParser implements Parser
{
    /**
     * Parses the document read from the reader.
     *
     * @exception XMLParseException if it cannot be read or is not well formed
     */
    public XMLParser(Reader reader) throws XMLParseException
    {
        // The root is an unnamed node without attributes; the document element becomes its first
        // child.
        _root = new XMLNode("", new HashMap());
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            // The document is decoded before parsing, so the parser sees characters only and the
            // declared encoding cannot mislead it.
            parser.parse(new InputSource(new StringReader(_readDocument(reader))),
                         new TreeBuilder());
        }
        catch (SAXException e)
        {
            // All three failures become XMLParseException; only the message is kept.
            throw new XMLParseException(e.getMessage());
        }
        catch (IOException e)
        {
            throw new XMLParseException(e.getMessage());
        }
        catch (ParserConfigurationException e)
        {
            throw new XMLParseException(e.getMessage());
        }
    }

    public XMLNode getRoot()
    {
        return _root;
    }

    /**
     * Reads the document and drops its XML declaration: the characters are
     * already decoded, and the declaration may be a bare
     * <code>&lt;?xml ?&gt;</code>.
     */
    private static String _readDocument(Reader reader) throws IOException
    {
        StringBuffer buf = new StringBuffer();
        char[] chars = new char[4096];
        int n;
        while ((n = reader.read(chars)) != -1)
        {
            buf.append(chars, 0, n);
        }

        String text = buf.toString();
        int start = 0;
        // A leading byte order mark and white space are dropped either way, since the parser
        // rejects anything before a declaration.
        while ((start < text.length()) &&
               ((text.charAt(start) == '\uFEFF') || Character.isWhitespace(text.charAt(start))))
        {
            start++;
        }
        if (text.startsWith("<?xml", start))
        {
            // Without "?>" the text is passed on whole and the parser reports the error.
            int end = text.indexOf("?>", start);
            if (end != -1)
            {
                return text.substring(end + 2);
            }
        }
        return text.substring(start);
    }

    /**
     * Builds the node tree from the parser's events.
     */
    private class TreeBuilder extends DefaultHandler
    {
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes)
        {
            HashMap properties = new HashMap();
            for (int i = 0; i < attributes.getLength(); i++)
            {
                // Keys are the qualified names, so prefixes stay as written.
                properties.put(attributes.getQName(i), attributes.getValue(i));
            }
            XMLNode node = new XMLNode(qName, properties);
            // The node is attached to the innermost open element, or to the root when none is
            // open.
            _current().addChild(node);
            _open.add(node);
        }

        public void endElement(String uri, String localName, String qName)
        {
            // The parser enforces proper nesting, so the last open element is the one being
            // closed.
            _open.remove(_open.size() - 1);
        }

        public void characters(char[] ch, int start, int length)
        {
            _current().appendText(ch, start, length);
        }

        /**
         * Every external entity reads as empty, so no DTD or external entity is ever fetched and
         * their declarations add nothing.
         */
        public InputSource resolveEntity(String publicId, String systemId)
        {
            // DTDs are not read: help files are used without validation.
            return new InputSource(new StringReader(""));
        }

        private XMLNode _current()
        {
            // An empty stack means the document element itself is being opened.
            return _open.isEmpty() ? _root : (XMLNode)_open.get(_open.size() - 1);
        }

        private ArrayList _open = new ArrayList();
    }

    private XMLNode _root;
}
