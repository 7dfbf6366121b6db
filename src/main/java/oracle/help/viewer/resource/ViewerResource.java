package oracle.help.viewer.resource;

import java.util.ListResourceBundle;

/**
 * The <code>ViewerResource</code> class is a <code>ListResourceBundle</code>
 * that defines the viewer's own strings and sizes: the splash screen, the
 * window sizes, the preferences dialog, the external browser messages and
 * the viewer's menu label.
 */

public class ViewerResource extends ListResourceBundle 
{
	/**
     * Returns a table of the viewer resources.
     *
     * @return a table of the viewer resources
     */
	public Object[][] getContents()
	{
		// ListResourceBundle reads this table into its own lookup when first used. Sizes are
		// strings of numbers, such as "300". "&EDisplay External" gives the mnemonic E and the
		// label "Display External". A key not in the table makes getString throw
		// MissingResourceException.
		return _contents;
	}

	/**
	 * A table that maps each viewer resource key to its value. In dialog
	 * labels "&" comes before the mnemonic character; in the menu label it is
	 * followed by the mnemonic and then the whole label, as in MenuLabels.
     */
    private Object[][] _contents =
	{
	  {"splashScreen.statusPrefix", "Loading: "},
	  {"splashScreen.initialStatus", "Starting the help viewer..."},
	  {"navigator.width", "300"},
	  {"navigator.height", "470"},
	  {"topicwin.width", "350"},
	  {"topicwin.height", "470"},
	  {"preferences.title", "Preferences"},
	  {"preferences.width", "460"},
	  {"preferences.height", "235"},
	  {"preferences.ok_button", "&OK"},
	  {"preferences.cancel_button", "&Cancel"},
	  {"preferences.browser.heading", "External Browser"},
	  {"preferences.browser.message", "External links in topics open in:"},
	  {"preferences.browser.default_option", "The system's &default browser"},
	  {"preferences.browser.path_option", "&This browser:"},
	  {"preferences.browser.path_label", "&Path:"},
	  {"preferences.browser.entry_width", "20"},
	  {"preferences.browser.path_browse", "&Browse..."},
	  {"preferences.browser.nevermind_option", "The help viewer (&no external browser)"},
	  {"invalidPath.title", "Invalid Path"},
	  {"invalidPath.message", "The browser path does not exist. Enter the full path of a browser."},
	  {"externalBrowserError.title", "Request Failed"},
	  {"externalBrowserError.message", "The external browser could not be started. Check the browser in the preferences."},
	  {"menu.Display_External", "&EDisplay External"}
	};
}
