package oracle.help.resource;

import java.util.ListResourceBundle;

/**
 * The <code>MiscBundle</code> class is a <code>ListResourceBundle</code> that
 * defines string resources for the edit, find and location labels
 * of the help system.
 */

public class MiscBundle extends ListResourceBundle 
{

	
	/**
     * Returns a table of labels.
     *
     * @return a table of labels
     */
	public Object[][] getContents()
	{
		return _contents;
	}


	/**
	 * Mnemonics here follow the "&" placed before the letter, unlike MenuLabels, so the two
	 * bundles need different parsing.
	 */
	private Object[][] _contents =
	{
	  {"edit.title", "&Edit"},
	  {"edit.copy", "&Copy"},
	  {"edit.selectAll", "Select &All"},
	  {"edit.find", "&Find"},
      {"edit.zoomin", "Zoom In"},
      {"edit.zoomout", "Zoom Out"},
	  {"find.title", "Find" },
	  {"find.prompt", "Find &what:"},
	  {"find.case", "&Case-sensitive"},
	  {"find.direction", "Direction"},
	  {"find.up", "&Up"},
	  {"find.down", "&Down"},
	  {"find.next", "&Find Next"},
	  {"find.mark", "&Mark All"},
	  {"find.close", "Cl&ose"},

	  {"location.prompt", "Location:"},
	  {"location.goto", "Go"},

	};
}
