package oracle.help.common.xml;

/**
 * A parsed XML document.
 */
public interface Parser
{
    /**
     * Returns the root of the parse tree. The root is a node of its own;
     * the document element is its first child.
     */
    public XMLNode getRoot();
}
