package oracle.help.resource;

import java.util.ListResourceBundle;

/**
 * The <code>MenuLabels</code> class is a <code>ListResourceBundle</code> that
 * defines string resources for various menu labels of the help system.
 * The character after "&" in a label is its mnemonic.
 */

public class MenuLabels extends ListResourceBundle 
{

	
	/**
     * Returns a table of the menu labels.
     *
     * @return a table of menu labels
     */
	public Object[][] getContents()
	{
		return _contents;
	}


	/**
	 * Here a "&" is followed by the mnemonic letter and then the full label, so "&WDisplay in New
	 * Window" uses W. Entries without "&" have no mnemonic.
	 */
	private Object[][] _contents =
	{
	  {"menu.separator", "-"},
	  {"menu.File", "&FFile"},
	  {"menu.Display", "&DDisplay"},
	  {"menu.Display_New", "&WDisplay in New Window"},
	  {"menu.PrintTree", "&RPrint Tree"},
	  {"menu.PrintTopic", "&PPrint Topic"},
	  {"menu.PrintTopics", "&SPrint Topics"},
	  {"menu.Close", "&OClose"},
	  {"menu.Exit", "&XExit"},
	  {"menu.View", "&VView"},
	  {"menu.Go", "&GGo"},
	  {"menu.Back", "&BBack"},
	  {"menu.Forward", "&FForward"},
	  {"menu.Tools", "&TTools"},
	  {"menu.Find", "&FFind"},
	  {"menu.Dock", "&KDock"},
	  {"menu.Undock", "&UUndock"},
	  {"menu.Navigator", "&NNavigator"},
	  {"menu.Preferences", "Preferences..."},
	  {"menu.Help", "&HHelp"},
	  {"menu.HelpOnHelp", "Help on Help..."},
	  {"menu.About", "About..."}
	};
}
