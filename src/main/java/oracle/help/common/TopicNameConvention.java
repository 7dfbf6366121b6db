package oracle.help.common;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.common.util.Canonicalizer;

/**
 * A rule that names topics after their files. A topic ID is made of the
 * beginning text, the file name, the middle text, an anchor in that file
 * and the ending text; e.g. with beginning "topic-" and middle "_", the
 * ID "topic-setup_printer" is the anchor "printer" of file "setup". The
 * middle text and anchor may be left out of an ID. File names are
 * relative to the URL base.
 */
public class TopicNameConvention
{
    /**
     * The field name of the file name.
     */
    public static final String FILENAME = "filename";

    public TopicNameConvention()
    {
    }

    /**
     * Sets the URL base file names are relative to. A relative base is
     * taken relative to the base set before it.
     */
    public void setURLBase(String urlBase)
    {
        try
        {
            // The new base is resolved against the previous one, so two relative bases set in turn
            // nest.
            _urlBase = Canonicalizer.getAbsoluteURL(_urlBase, urlBase).toString();
        }
        catch (MalformedURLException e)
        {
            // If the text cannot be resolved, it is kept as given.
            _urlBase = urlBase;
        }
    }

    public void setBeginningText(String text)
    {
        // Null becomes "", so mapIDToURL can call startsWith and length without checking.
        _beginningText = (text != null) ? text : "";
    }

    /**
     * Sets the field that comes first in an ID; the anchor follows it.
     *
     * @exception MalformedConventionException if the field is not
     * <code>FILENAME</code>
     */
    public void setFirst(String field) throws MalformedConventionException
    {
        // Case is ignored in the check, but the constant is stored. Until this succeeds, _first
        // stays null and mapIDToURL maps nothing.
        if (!FILENAME.equalsIgnoreCase(field))
        {
            throw new MalformedConventionException(
                "Unknown first field in topic name convention: " + field);
        }
        _first = FILENAME;
    }

    public void setMiddleText(String text)
    {
        _middleText = (text != null) ? text : "";
    }

    public void setEndingText(String text)
    {
        _endingText = (text != null) ? text : "";
    }

    /**
     * Builds the URL of a topic ID by the rule.
     *
     * @param id the topic ID
     * @param extension text added to the file name, e.g. ".html", or null
     * @return the URL, or null if there is no rule or the ID does not follow it
     */
    public URL mapIDToURL(String id, String extension)
    {
        // The length test keeps the beginning and ending texts from overlapping. With beginning
        // "ab", ending "b" and ID "ab", both prefix and suffix tests pass, yet the substring below
        // would start past its end.
        if ((_first == null) || (id == null) ||
            !id.startsWith(_beginningText) || !id.endsWith(_endingText) ||
            (id.length() <= _beginningText.length() + _endingText.length()))
        {
            return null;
        }

        String fileName = id.substring(_beginningText.length(),
                                       id.length() - _endingText.length());
        String anchor = "";
        // Only the first middle text splits: with middle "_", "a_b_c" is file "a" with anchor
        // "b_c". An empty middle text never splits.
        int middle = (_middleText.length() > 0) ? fileName.indexOf(_middleText) : -1;
        if (middle != -1)
        {
            anchor = fileName.substring(middle + _middleText.length());
            fileName = fileName.substring(0, middle);
        }
        // With beginning "topic-" and middle "_", the ID "topic-_printer" leaves an empty file
        // name and maps to null.
        if (fileName.length() == 0)
        {
            return null;
        }

        // With extension ".html", file "setup" and anchor "printer" give "setup.html#printer",
        // which is then resolved against the URL base.
        String location = fileName + ((extension != null) ? extension : "")
            + ((anchor.length() > 0) ? "#" + anchor : "");
        try
        {
            return Canonicalizer.getAbsoluteURL(_urlBase, location);
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    /**
     * Thrown when a convention names a field this rule does not know.
     */
    public static class MalformedConventionException extends Exception
    {
        public MalformedConventionException(String message)
        {
            super(message);
        }
    }

    private String _urlBase = null;

    private String _beginningText = "";

    private String _first = null;

    private String _middleText = "";

    private String _endingText = "";
}
