package oracle.help.resource;

import java.util.ListResourceBundle;

/**
 * The Generic class is a <code>ListResourceBundle</code> that
 * defines string resources that are displayed to the user.
 * These strings are used for navigator labels,
 *  navigator headings, and about box text.
 */

public class Generic extends ListResourceBundle 
{
	/**
     * Returns a table of the generic resources.
     *
     * @return a table of the generic resources
     */
	public Object[][] getContents()
	{
		// TOCNavigator.getDefaultLabel reads the "navigator.tocNavigator.default_label" key from
		// this table.
		return _contents;
	}

	/**
	 * A table that maps various user interface elements to a 
	 * string that will be displayed to the user. Most of these
	 * strings are shown in the Navigation pane at the side of 
	 * the help viewing window, but some are also used elsewhere.
	 * Note that where mnemonics are used in the label, they occur
	 * in the string prior to the character that is to be used for the
	 * keyboard shortcut (e.g. "&O" in "&Open" means that the mnemonic
	 * is the "O" and the label is "Open").
     */
    private Object[][] _contents =
	{
	  {"navigator.tocNavigator.default_label", "Contents"},
      {"navigator.keywordNavigator.default_label", "Index"},
      {"navigator.keywordNavigator.instruct", "&Type the first few letters of a word"},
      {"navigator.keywordNavigator.select", "&Select a topic and click Open"},
      {"navigator.keywordNavigator.open", "&Open"},
      {"navigator.keywordNavigator.topictitle", "Topic Title"},
      {"navigator.keywordNavigator.source", "Source"},
      {"navigator.keywordNavigator.wordListSeparator", ","},
      {"navigator.searchNavigator.default_label", "Search"},
      {"navigator.searchNavigator.fieldlabel", "&Type the words for which you want to search"},
      {"navigator.searchNavigator.searchfor", "Search for"},
      {"navigator.searchNavigator.search", "&Search"},
      {"navigator.searchNavigator.allwords", "&All of these words"},
      {"navigator.searchNavigator.anyword", "A&ny of these words"},
      {"navigator.searchNavigator.boolean", "This &Boolean expression"},
      {"navigator.searchNavigator.selectinfo", "&Results: Select a topic and click Open"},
      {"navigator.searchNavigator.openbutton", "&Open"}, 
	  {"navigator.searchNavigator.casesensitive", "&Case-sensitive"},
      {"navigator.searchNavigator.untitledDocument", "Untitled Document"},
      {"navigator.searchNavigator.rank", "Rank"},
      {"navigator.searchNavigator.topictitle", "Topic Title"},
      {"navigator.searchNavigator.source", "Source"},
      {"navigator.searchNavigator.searchfailed", "No Topics Found"},
      {"navigator.searchNavigator.inprogress", "Search in progress .."},
      {"navigator.searchNavigator.searching", "Searching..."},
      {"navigator.searchNavigator.stopsearch", "Stop"},
      {"navigator.searchNavigator.foundtopics", "Found %d topics"},
      {"defaultNavigatorWindow.title", "Help Navigator"},
      {"defaultTopicWindow.title", "Help Topic Window"},
      {"topicDisplay.browserTopicPrinter.title", "Printing Topics..."},
      {"topicDisplay.browserTopicPrinter.label", "Printing:  "},
      {"topicDisplay.browserTopicPrinter.cancel", "&Cancel"}, 	
      {"topicDisplay.aLinkPopup.title", "Topics Found"},
      {"topicDisplay.aLinkPopup.prompt", "&Select a topic then click Display"},
      {"topicDisplay.aLinkPopup.display", "&Display"},
      {"topicDisplay.aLinkPopup.cancel", "&Cancel"},
      {"topicDisplay.aLinkPopup.notopics", "No Topics Found"},
      {"aboutbox.title", "About Help"},
      {"aboutbox.namestring", "Oracle Help for Java"},
      {"aboutbox.copyright", "Copyright \u00A9 1997-2002 Example Corp"},
      {"aboutbox.ok", "&OK"},
      {"version.start", "Version"},
      {"version.development", "Development"},
      {"version.prealpha", "Pre-Alpha"},
      {"version.alpha", "Alpha"},
      {"version.beta", "Beta"},
      {"version.limited", "Limited Production"},
      {"version.production", "Production"},
      {"helponhelp.title", "Help on Help"},
      {"cshmanager.popuptext", "Help"}
    };
}
