package oracle.help.library.helpbook;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.help.common.AssociativeLink;
import oracle.help.common.View;
import oracle.help.common.WindowType;
import oracle.help.common.util.Canonicalizer;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.engine.DataEngine;
import oracle.help.library.Book;

/**
 * <p>Class to provide default Book implementation
 */

public class HelpBook implements Book
{

	private String _baseURL      = null;
	private String _baseName     = null;
	private String _title        = null;
	private String _controlFileEncoding;

	private ArrayList _views = new ArrayList();

	//map of topic ids to file names
	private HashMap _topicHash = null;

	private final static String TYPE_DEFAULT_ORACLE_TOC =
	"oracle.help.navigator.tocNavigator.TOCNavigator";

	private final static String TYPE_DEFAULT_ORACLE_KEYWORD =
	"oracle.help.navigator.keywordNavigator.KeywordNavigator";

	private final static String TYPE_DEFAULT_ORACLE_SEARCH =
	"oracle.help.navigator.searchNavigator.SearchNavigator";

	//engines
	private final static String ENGINE_ORACLE_HHC_NEW =
		  "oracle.help.engine.HHCEngine";

	private final static String ENGINE_ORACLE_TOC_NEW =
		  "oracle.help.engine.TOCEngine";

	private final static String ENGINE_ORACLE_HHK_NEW =
		  "oracle.help.engine.HHKEngine";

	private final static String ENGINE_ORACLE_TOK_NEW =
		  "oracle.help.engine.TOKEngine";

	private final static String ENGINE_ORACLE_SEARCH_NEW =
		  "oracle.help.engine.SearchEngine";

	/**
	 * Default constructor
	 */
	public HelpBook()
	{
		_controlFileEncoding = null;
		
	}

	/**
	 * <p>Constructor used to retrieve a HelpBook from a specified
	 * location.
	 *    <BR><BR>
	 * The java.lang.Class.getResource API is used to search
	 * for a specified baseName in the directory specified by
	 * dirPathExt.
	 * <UL>
	 * <LI>Accepted parameters:
	 *     <UL>
	 *         <LI>baseClass - the Class that is used to retrieve the
	 *         URL with a relative location
	 *         <LI>dirPathExt - where the data is located, "." is default
	 *         <LI>baseName - the base name of the resource files.  Currently
	 *         supports ".toc", ".tok", ".idx", ".hhc", ".hhk" and ".oht",
	 *         one of which must be there.
	 *         <LI>title - the title of the Book
	 *     </UL>
	 * </UL> 
	 *
	 * @exception HelpBookException Exception that is thrown when there
	 * are any problems loading.
	 */
	public HelpBook( Class baseClass, String dirPathExt,
					 String baseName, String bookTitle )
	throws HelpBookException
	{
		this( baseClass, dirPathExt, baseName, bookTitle,
				StaticLocaleContext.getEncoding() );
	}

	/**
	 * <p>Constructor used to retrieve a HelpBook from a specified
	 * location.  This version also allows for the selection of a 
	 * default encoding.
	 *    <BR><BR>
	 * The java.lang.Class.getResource API is used to search
	 * for a specified baseName in the directory specified by
	 * dirPathExt.
	 * <UL>
	 * <LI>Accepted parameters:
	 *     <UL>
	 *         <LI>baseClass - the Class that is used to retrieve the
	 *         URL with a relative location
	 *         <LI>dirPathExt - where the data is located, "." is default
	 *         <LI>baseName - the base name of the resource files.  Currently
	 *         supports ".toc", ".tok", ".idx", ".hhc", ".hhk" and ".oht",
	 *         one of which must be there.
	 *         <LI>title - the title of the Book
	 *    		<LI> helpDefaultEncoding - the default encoding used for
	 *			reading or delivering files.
	 *     </UL>
	 * </UL> 
	 *
	 * @exception HelpBookException Exception that is thrown when there
	 * are any problems loading.
	 */
	public HelpBook( Class baseClass, String dirPathExt,
					 String baseName, String bookTitle,
					 String helpDefaultEncoding )
	throws HelpBookException
	{
		this();

		//start with the specified defaults
		String baseURL = null;

		// Both must be non-null; dirPathExt may be null and is treated as "." by
		// _constructDirectoryURL.
		if (( baseClass == null ) || ( baseName == null ))		{
			throw new HelpBookException ( "HelpBook:  NULL parameters " +
										  "passed to constructor"       );
		}

		// EXAMPLES: "./Tutorial.toc", "htdocs/HelpFiles/Tutorial.tok", etc.
		if ( baseName.equals( "" )) {
			throw new HelpBookException ( "HelpBook:  EMPTY parameters " +
										  "passed to constructor"       );
		}

		//
		// now we can search for specified files
		//

		//TOC file first...
		if ( baseURL == null ) {
			// Probing order is .toc, .tok, .idx, .hhc, .hhk, .oht; the first one found fixes the
			// base directory, and the remaining checks are skipped once baseURL is set. Finding
			// any one is enough, since _initHelpBook later probes every file type again from that
			// directory.
			baseURL = _constructDirectoryURL
				( baseClass, dirPathExt, baseName.concat( ".toc" ));
		}

		//...TOK file added
		if ( baseURL == null ) {
			baseURL = _constructDirectoryURL
				( baseClass, dirPathExt, baseName.concat( ".tok" ));
		}

		//...IDX file added
		if ( baseURL == null ) {
			baseURL = _constructDirectoryURL
				( baseClass, dirPathExt, baseName.concat( ".idx" ));
		}

		//...HHC file added
		if ( baseURL == null ) {
			baseURL = _constructDirectoryURL
				( baseClass, dirPathExt, baseName.concat( ".hhc" ));
		}

		//...HHK file added
		if ( baseURL == null ) {
			baseURL = _constructDirectoryURL
				( baseClass, dirPathExt, baseName.concat( ".hhk" ));
		}

		//...Finally the OHT TopicsHash.
		if ( baseURL == null ) {
			baseURL = _constructDirectoryURL
				( baseClass, dirPathExt, baseName.concat( ".oht" ));
		}

		// we still have no luck, so we really have mishap
		if ( baseURL == null ) {
			// The message joins baseName, the class and dirPathExt without separators, so it reads
			// run-together.
			throw new HelpBookException ( "HelpBook:  Cannot find any " +
										  baseName + "help files at the " +
										  "specified location" +
										  baseClass + dirPathExt         );
		}

		// By this point baseURL is a directory URL ending in '/', taken from the resource that was
		// found.
		_initHelpBook( baseURL, baseName, bookTitle, helpDefaultEncoding );
	}

	/**
	 * <p>Constructor used to retrieve a HelpBook from a specified
	 * location.
	 *    <BR><BR>
	 * This constructor is used if completely qualified path information
	 * is known.
	 * <UL>
	 * <LI>Accepted parameters:
	 *     <UL>
	 *         <LI>baseURL - where the data is located
	 *         <LI>baseName - the base name of the resource files
	 *         <LI>title - the title of the Book
	 *     </UL>
	 * </UL> 
	 *
	 * @exception HelpBookException Exception that is thrown when there
	 * are any problems loading.
	 */
	public HelpBook( String baseURL, String baseName, String bookTitle )
	throws HelpBookException
	{
		this( baseURL, baseName, bookTitle,
				StaticLocaleContext.getEncoding() );
	}

	/**
	 * <p>Constructor used to retrieve a HelpBook from a specified
	 * location.  This version allow the selection of a default encoding.
	 *    <BR><BR>
	 * This constructor is used if completely qualified path information
	 * is known.
	 * <UL>
	 * <LI>Accepted parameters:
	 *     <UL>
	 *         <LI>baseURL - where the data is located
	 *         <LI>baseName - the base name of the resource files
	 *         <LI>title - the title of the Book
	 *			<LI>helpDefaultEncoding - a String representing the encoding
	 *			to be used when reading and delivering files.
	 *     </UL>
	 * </UL> 
	 *
	 * @exception HelpBookException Exception that is thrown when there
	 * are any problems loading.
	 */
	public HelpBook( String baseURL, String baseName,
					 String bookTitle, String helpDefaultEncoding )
	throws HelpBookException
	{
		this();

		if (( baseURL == null ) || ( baseName == null ))		{
			throw new HelpBookException ( "HelpBook:  NULL parameters " +
										  "passed to constructor"       );
		}

		// An empty baseURL or baseName would only produce probe paths with no directory or no base
		// name, so both are rejected here.
		if (( baseURL.equals( "" )) || ( baseName.equals( "" )))
		{
			throw new HelpBookException ( "HelpBook:  EMPTY parameters " +
										  "passed to constructor"       );
		}

		_initHelpBook( baseURL, baseName, bookTitle, helpDefaultEncoding );

		return;
	}

	/**
	 * <p>Method used to retrieve the title of the book.
	 *    <BR><BR>
	 *
	 * @return String the title of the book
	 */
	public String getBookTitle()
	{
		return _title;
	}

	/**
	 * <p>Method to retrieve the array of Views of the given type.
	 *
	 * @param type the type of View
	 *
	 * @return View[] array of Views, or null if there are none
	 */
	public View[] getViewsByType( String type )
	{
		View [] theViews = null;
		ArrayList thisType = new ArrayList();

		//add only if the type is right
		if ( type == null )	{
			return null;
		}

		//assemble all the ones of this type
		for ( int iter=0; iter < _views.size(); iter++ ) {
			View aView = (View)_views.get(iter);
			// The result is compared with equals on the view's type, so getType() must not return
			// null for any stored view.
			if ( aView.getType().equals( type ) ) {
				thisType.add( aView );
			}
		}

		//convert to an array if we have something
		if ( thisType.size() > 0 ) {
			// An empty match set gives null, not a zero-length array; callers must check for null.
			theViews = new View [ thisType.size() ];
			thisType.toArray( theViews );
		}

		//return array or null
		return theViews;
	}

	/**
	 * <p>Method to retrieve the array of all Views.
	 *
	 * @return View[] array of Views, or null if there are none
	 */
	public View[] getAllViews()
	{
		View[] allViews = null;
		if (_views.size() > 0) {
			allViews = new View[_views.size()];
			_views.toArray(allViews);
		}

		//we'll return null if we have no views

		return allViews;
	}

	/**
	 * <p>Method to retrieve the window types within this volume.
	 *
	 * @return always null
	 */
	public WindowType[] getWindowTypes()
	{
		return null;
	}

	/**
	 * <p>Method to retrieve the associative links within this volume.
	 *
	 * @return always null
	 */
	public AssociativeLink[] getAssociativeLinks()
	{
		return null;
	}

	/**
	 * <p>Method to map a topic ID to a URL within the volume.
	 *
	 * @param id the topic ID
	 *
	 * @return the URL or null on failure.
	 */
	public URL mapIDToURL( String id )
	{
		URL url = null;
		String fileName = null;

		if (_topicHash != null) {
			fileName = (String)_topicHash.get(id);
		}

		if (fileName != null) {
			//append the topic key to the pre-fabricated base url
			try {
				// The file name from the .oht map is resolved against _baseURL. A malformed result
				// is reported as null, the same as an unknown id.
				url = Canonicalizer.getAbsoluteURL(_baseURL, fileName);
			} catch (MalformedURLException e)	{
				url = null;
			}
		}

		return url;
	}

	/**
	 * <p>Method to map a URL to a WindowType name.
	 *
	 * @param url the URL to be looked up
	 *
	 * @return always null
	 */
	public String mapURLToWindowTypeName( URL url )
	{
		return null;
	}

	/**
	 * <p>Method to retrieve the Library baseURL
	 *
	 * @return the base URL
	 */
	public String getBaseURL()
	{
		return _baseURL;
	}

	/**
	 * <p>Method to retrieve the baseName, as it was read in at startup.
	 *
	 * @return the baseName
	 */
	public String getBaseName()
	{
		return _baseName;
	}

	/**
	 * <p>Method to retrieve the Book title.
	 *
	 * @return the Book title
	 */
	public String getTitle()
	{
		return _title;
	}

	///////////////////////
	//   PRIVATE
	///////////////////////

	/**
	 * <p> Helper method to populate the book
	 *
	 */
	private void _initHelpBook( String baseURL, String baseName,
								String bookTitle, String helpDefaultEncoding )
										throws HelpBookException
	{
		// Separators are normalized before anything else reads _baseURL, because every probe and
		// mapIDToURL builds on this value.
		_baseURL      = Canonicalizer.fixSeparators(baseURL);
		_baseName     = baseName;
		_title        = bookTitle;
		_controlFileEncoding = helpDefaultEncoding;

		//discover all the views utilizing the new XXXEngine model
		_checkForTOC();
		_checkForIndex();
		_checkForSearch();
		_checkForTopicHash();

		// A book is valid when it has at least one view or an OHT map with entries. A book that has
		// only an .oht file therefore has no views, and getAllViews returns null for it.
		if (( _views.size() == 0 ) && (( _topicHash == null ) || _topicHash.isEmpty() )) {
			throw new HelpBookException ( "HelpBook:  Unable to find any " +
										  "valid control files"             );
		}
	}

	/**
	 * <p>Helper method to handle TOC/HHC files
	 *
	 */
	private void _checkForTOC()
	{
		String tocEngine = null;
		URL    tocURL    = null;

		try {
			// Existence is tested by opening and closing a stream; any exception, including a
			// malformed URL, counts as "not present".
			tocURL = new URL( Canonicalizer.appendFileToPath
				              ( _baseURL, _baseName + ".toc" ));
			InputStream stream = tocURL.openStream();
			stream.close();
			tocEngine = ENGINE_ORACLE_TOC_NEW;
		}
		catch (Exception e)
		{
			//not found, look for a new hhc file
			try {
				tocURL = new URL( Canonicalizer.appendFileToPath
								 ( _baseURL, _baseName + ".hhc" ));
				InputStream stream = tocURL.openStream();
				stream.close();
				tocEngine = ENGINE_ORACLE_HHC_NEW;
			}
			catch (Exception e2)
			{
					tocURL = null;
					tocEngine = null;
			}
		}

		if (( tocURL != null ) && ( tocEngine != null )) {
			_addView( TYPE_DEFAULT_ORACLE_TOC, tocEngine, tocURL );
		}
	}

	/**
	 * <p>Helper method to handle TOK/HHK files
	 *
	 */
	private void _checkForIndex()
	{
		String indexEngine = null;
		URL    indexURL    = null;

		try {
			indexURL = new URL( Canonicalizer.appendFileToPath
							( _baseURL, _baseName + ".tok" ) );
			InputStream stream = indexURL.openStream();
			stream.close();
			indexEngine = ENGINE_ORACLE_TOK_NEW;
		}
		catch (Exception e)
		{
			//not found, look for a new hhk file
			try {
				indexURL = new URL( Canonicalizer.appendFileToPath
							( _baseURL, _baseName + ".hhk" ));
				InputStream stream = indexURL.openStream();
				stream.close();
				indexEngine = ENGINE_ORACLE_HHK_NEW;
			}
			catch (Exception e2)
			{
					indexURL = null;
					indexEngine = null;
			}
		}

		if (( indexURL != null ) && ( indexEngine != null )) {
			_addView( TYPE_DEFAULT_ORACLE_KEYWORD, indexEngine, indexURL );
		}
	}

	/**
	 * <p>Helper method to handle IDX/Full Text Search file
	 */
	private void _checkForSearch()
	{
		String searchEngine = null;
		URL    searchURL    = null;

		try {
			searchURL = new URL( Canonicalizer.appendFileToPath
							( _baseURL, _baseName + ".idx" ) );
			InputStream stream = searchURL.openStream();
			stream.close();
			searchEngine = ENGINE_ORACLE_SEARCH_NEW;
		}
		catch (Exception e)
		{
			//not found, skip the search file
			searchURL = null;
			searchEngine = null;
		}

		if (( searchURL != null ) && ( searchEngine != null )) {
			_addView( TYPE_DEFAULT_ORACLE_SEARCH, searchEngine, searchURL );
		}
	}

	/**
	 * <p>Helper method to handle OHT/Topic Hash file
	 *
	 */
	private void _checkForTopicHash()
	{
		try {
			URL url = 
			new URL( Canonicalizer.appendFileToPath
						( _baseURL, _baseName + ".oht" )
			);
			// getTopicsHashMap swallows its own read errors and returns a map, possibly empty. So
			// _topicHash is non-null whenever the URL can be built, and is empty if no .oht file
			// exists.
			_topicHash =
			OhtParser.getTopicsHashMap(url, _controlFileEncoding);
		}
		catch (Exception e)
		{
			_topicHash = null;
		}
	}

	/**
	 * <p>Helper method to add a new view to the system
	 *
	 */
	private void _addView( String type, String engineString, URL data )
	{
		View theView = null;

		DataEngine engine = null;

		try {
			// Engines are loaded by name, so a missing class or one that is not a DataEngine only
			// prints to stderr and the view is skipped; the book still loads.
			Class engineClass = Class.forName( engineString );
			if ( engineClass != null )	{
				engine = (DataEngine)engineClass.newInstance();
			}
		}
		catch ( ClassNotFoundException cnfe )	{
			System.err.println( "Could not find specified engine class.  Make sure " +
								engineString + "is on your class path." );
		} catch ( ClassCastException cce ) {
			System.err.println( "Specified engine " + engineString +
								" not a subclass of oracle.help.engine.DataEngine" );
		} catch ( Exception e ) {
			System.err.println( "Unable to create specified engine " +
								engineString                            );
		}

		// only add a view if we have a valid data engine
		if ( engine != null ) {
			// Every view shares this book's base URL, encoding and title; the last two arguments
			// are always null here.
			theView = new View (  this,
								  _baseURL,
								  type,
								  engine,
								  data,
								  _controlFileEncoding,
								  _title,
								  null,
								  null );
			_views.add(theView);
		}
	}

	/**
	 * <p> Helper method to construct a valid URL with appropriate
	 * path extension.
	 *
	 * <UL>
	 *	<LI>Accepted parameters:
	 *	   <UL>
	 *		   <LI>aClass - the class to key off the resource retrieval
	 *		   <LI>dirPathExt - the path-extension to the directory, defaults
	 *							to "." which is the current directory
	 *		   <LI>resource - the resource we're looking for
	 *	   </UL>
	 * </UL>
	 *
	 * @return String - a partially constructed URL, "null" if not found
	 *
	 */
	private String _constructDirectoryURL( Class aClass,
										   String dirPathExt,
										   String resource   )
	{
		String baseURL = null;
		String resourcePath = null;
		String pathExt = dirPathExt;
		if ( pathExt == null )
		{ 
			pathExt = "." ; 
		}

		// fixSeparators runs before the comparison, so a path spelled with other separators can
		// still match "." or "./".
		pathExt = Canonicalizer.fixSeparators(pathExt);

		if (( pathExt.equals( "." ))  ||
			( pathExt.equals( "./" )) ||
			( pathExt.equals( "" ))       )
		{
			// we are searching in the default directory
			resourcePath = resource;
		}
		else
		{
			// we are otherwise searching in the specified resourcePath
			resourcePath = Canonicalizer.appendFileToPath( pathExt, resource );
		}

		// we now search and see what we find...
		try {
			// Class.getResource resolves a path without a leading '/' relative to the class's
			// package.
			URL resourceURL = aClass.getResource( resourcePath );
			if ( resourceURL != null )
			{
				baseURL = resourceURL.toString();
				// The file name is cut off after the last '/', so the result ends with the
				// directory and its slash. For example, "file:/a/b/Tut.toc" becomes "file:/a/b/".
				baseURL =
					baseURL.substring( 0, baseURL.lastIndexOf('/') + 1 );
			}
		}
		catch (Exception e) {
			baseURL = null;
		}

		return baseURL;
	}
}
