package oracle.help.common.xml;

import java.util.HashMap;

/**
 * One element of a parsed XML document: its name, its attributes, its
 * text and its child elements. Text between child elements is not a node.
 */
public class XMLNode
{
    /**
     * @param token the element name as written
     * @param properties the attributes, name to value
     */
    XMLNode(String token, HashMap properties)
    {
        _token = token;
        _properties = properties;
    }

    public XMLNode getFirstChild()
    {
        return _firstChild;
    }

    public XMLNode getNextSibling()
    {
        return _nextSibling;
    }

    /**
     * Returns the element name as written.
     */
    public String getTokenValue()
    {
        return _token;
    }

    /**
     * Compares the element name, case-sensitively.
     */
    public boolean tokenEquals(String token)
    {
        // A null name gives false rather than an exception.
        return _token.equals(token);
    }

    /**
     * Returns the value of an attribute, or null if it is absent.
     */
    public String getTokenProperty(String name)
    {
        // Attribute names are keyed as written, prefix included.
        return (String)_properties.get(name);
    }

    /**
     * Returns the text of the element, without leading and trailing
     * white space, or null if it has none.
     */
    public String getString()
    {
        // All text of the element is joined, including text between child elements: "a<b/>c" gives
        // "ac".
        String text = _text.toString().trim();
        return (text.length() > 0) ? text : null;
    }

    /**
     * Appends a child after the existing ones.
     */
    void addChild(XMLNode child)
    {
        // Keeping the last child makes appending constant time and keeps document order; the first
        // child is set only once.
        if (_lastChild == null)
        {
            _firstChild = child;
        }
        else
        {
            _lastChild._nextSibling = child;
        }
        _lastChild = child;
    }

    void appendText(char[] ch, int start, int length)
    {
        _text.append(ch, start, length);
    }

    private String _token;

    private HashMap _properties;

    private StringBuffer _text = new StringBuffer();

    private XMLNode _firstChild = null;

    private XMLNode _lastChild = null;

    private XMLNode _nextSibling = null;
}
