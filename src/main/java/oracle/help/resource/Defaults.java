package oracle.help.resource;

import java.util.ListResourceBundle;

/**
 * The <code>Defaults</code> class is a <code>ListResourceBundle</code> 
 * that defines string resources to hold overriding default values.
 */

public class Defaults extends ListResourceBundle 
{
	/**
     * Returns a table of the default resources.
     *
     * @return a table of the default resources
     */

	public Object[][] getContents()
	{
		return _contents;
	}

	/**
     * A table that maps each default setting key to its value.
     */

    private Object[][] _contents =
	{
	  {"navigator.width","350"},
	  {"navigator.height","470"},
	  {"topicwin.width","350"},
	  {"topicwin.height","470"}
	};
}
