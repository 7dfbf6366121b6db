package oracle.help.library.helpset;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import oracle.help.common.AssociativeLink;
import oracle.help.common.TopicMap;
import oracle.help.common.View;
import oracle.help.common.WindowType;
import oracle.help.common.util.Canonicalizer;
import oracle.help.common.util.LocaleUtils;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.common.xml.Parser;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;
import oracle.help.engine.DataEngine;
import oracle.help.library.Book;

/**
 * Helpset is the main object of this library. It parses a helpset
 * control file and gives access to its views, window types, maps
 * and associative links.
 *
 */

public class HelpSet implements Book {

	
	
	//=====================================================
	// ================ CONSTANT TAGS ================
	//=====================================================


	public static final String TAG_HELPSET      = "helpset";
	public static final String TAG_TITLE        = "title";
	public static final String TAG_HOMEID       = "homeid";
	public static final String TAG_SUBHELPSET   = "subhelpset";
	public static final String TAG_WINTYPE      = "wintype";
	public static final String TAG_HEIGHT       = "height";
	public static final String TAG_WIDTH        = "width";
	public static final String TAG_X            = "x";
	public static final String TAG_Y            = "y";
	public static final String TAG_TEXTFG       = "textfg";
	public static final String TAG_LINKFG       = "linkfg";
	public static final String TAG_BG           = "bg";
	public static final String TAG_TOOLBAR      = "toolbar";
	public static final String TAG_LINKS        = "links";
	public static final String TAG_MAP          = "maps";
	public static final String TAG_VIEW         = "view";
	public static final String TAG_DATA         = "data";
	public static final String TAG_KEY          = "key";
	public static final String TAG_NAME         = "name";
	public static final String TAG_TYPE         = "type";
	public static final String TAG_MERGETYPE    = "mergetype";
	public static final String TAG_LABEL        = "label";
	public static final String TAG_MAPREF       = "mapref";
	public static final String TAG_LINKREF      = "linkref";
	
	// Constants for tag properties
	public static final String PARAM_ID         = "id";
	public static final String PARAM_URL        = "url";
	public static final String PARAM_CLASS      = "class";
	public static final String PARAM_TYPE       = "type";
	public static final String PARAM_DEFAULT    = "default";
	public static final String PARAM_ENGINE     = "engine";       
	public static final String PARAM_ENGINEPARAMS = "engineParams";    
	public static final String PARAM_LOCATION   = "location";
	public static final String PARAM_IMAGE		= "image";
	
	
	
	//=====================================================
	// =============== MEMBER VARIABLES ===============
	//=====================================================

	//List of HelpSetSection objects
	private ArrayList	_helpSetSections = new ArrayList();

	//views created so far
	private ArrayList    _views             = new ArrayList();
	private ArrayList _windowTypes       = new ArrayList();
	private ArrayList    _associativeLinks  = null;
	private ArrayList    _maps              = new ArrayList();  

	
	//lock objects
	private Object      _viewLock           = new Object();
	private Object      _mapLock            = new Object();
	private Object      _linkLock           = new Object();

	//The encoding of the helpset control file
	private String      _controlFileEncoding= null;

	private String _helpSetDir        = null;
	private URL    _fileURL           = null;
	private String _homeID            = null;
	
	private String _title			  = null;
	
	

	//backwards compatibilty constants
	private static final String TYPE_JAVAHELP_TOC_NEW = "javax.help.TOCView";
	private static final String TYPE_JAVAHELP_TOC_OLD = "javax.javahelp.TOC";

	private static final String TYPE_JAVAHELP_KEYWORD_NEW = "javax.help.IndexView";
	private static final String TYPE_JAVAHELP_KEYWORD_OLD = "javax.javahelp.Index";

	private static final String TYPE_JAVAHELP_SEARCH_NEW = "javax.help.SearchView";
	private static final String TYPE_JAVAHELP_SEARCH_OLD = "javax.javahelp.Search";

	private static final String TYPE_DEFAULT_ORACLE_TOC = "oracle.help.navigator.tocNavigator.TOCNavigator";
	private static final String TYPE_DEFAULT_ORACLE_KEYWORD = "oracle.help.navigator.keywordNavigator.KeywordNavigator";
	private static final String TYPE_DEFAULT_ORACLE_SEARCH = "oracle.help.navigator.searchNavigator.SearchNavigator";



	private static final String ENGINE_ORACLE_HHC_OLD = "oracle.help.HHC";
	private static final String ENGINE_ORACLE_HHC_NEW = "oracle.help.engine.HHCEngine";

	private static final String ENGINE_ORACLE_TOC_OLD = "oracle.help.TOC";
	private static final String ENGINE_ORACLE_TOC_NEW = "oracle.help.engine.TOCEngine";

	private static final String ENGINE_ORACLE_XMLTOC_OLD = "oracle.help.XMLTOC";
	private static final String ENGINE_ORACLE_XMLTOC_NEW = "oracle.help.engine.XMLTOCEngine";

	private static final String ENGINE_JAVAHELP_TOC_OLD = "javax.javahelp.TOC";
	private static final String ENGINE_JAVAHELP_TOC_NEW = "oracle.help.engine.XMLTOCEngine";

	private static final String ENGINE_ORACLE_HHK_OLD = "oracle.help.HHK";
	private static final String ENGINE_ORACLE_HHK_NEW = "oracle.help.engine.HHKEngine";

	private static final String ENGINE_ORACLE_TOK_OLD = "oracle.help.TOK";
	private static final String ENGINE_ORACLE_TOK_NEW = "oracle.help.engine.TOKEngine"; 

	private static final String ENGINE_ORACLE_XMLINDEX_OLD = "oracle.help.XMLIndex";
	private static final String ENGINE_ORACLE_XMLINDEX_NEW = "oracle.help.engine.XMLIndexEngine";

	private static final String ENGINE_JAVAHELP_INDEX_OLD = "javax.javahelp.Index";
	private static final String ENGINE_JAVAHELP_INDEX_NEW = "oracle.help.engine.XMLIndexEngine";

	private static final String ENGINE_ORACLE_SEARCH_OLD = "oracle.help.Search";
	private static final String ENGINE_ORACLE_SEARCH_NEW = "oracle.help.engine.SearchEngine";

	//************************************
	//MAP engines
	//************************************

	private static final String ENGINE_ORACLE_XMLMAP_NEW = "oracle.help.engine.XMLMapEngine";
	private static final String ENGINE_ORACLE_XMLMAPCONVENTION_NEW = "oracle.help.engine.XMLMapConventionEngine";
	

	/**
	 * <br><b>Description</b>:  Error-safe initialization method
	 */
	public HelpSet() {
		_views = new ArrayList();
		_windowTypes = new ArrayList();
		_associativeLinks = null;
		_maps                  = new ArrayList();  
		_viewLock              = new Object();
		_mapLock               = new Object();
		_linkLock              = new Object();
		_controlFileEncoding   = null;
		_helpSetDir            = null;
		_fileURL               = null;
		_homeID                = null;
		_title                 = null;
	}

	/**
	 * <br><b>Description</b>: Constructor for the HelpSet object.

	 Creates a HelpSet object based on a jar file.  Assumes that the control
	 file is passed as a parameter (includes all path info).  The default
	 encoding is defaulted to StaticLocaleContext.getEncoding();

	 @param pathClass this should be passed as this.getClass()
	 @param pathExtension the path relative to the this.getClass() object to the
	 helpset control file
	 @throws HelpSetParseException if the helpsetcontrol file URL is null or
	 if it cannot be parsed
	 */
	public HelpSet(Class pathClass, String pathExtension) throws HelpSetParseException{
		this(pathClass,pathExtension,StaticLocaleContext.getEncoding());

	}

	/**
	 * <br><b>Description</b>: Constructor for the HelpSet object.

	 Creates a HelpSet object based on a jar file using the specified
	 encoding as the default.  Assumes that the control
	 file is passed as a parameter (includes all path info).

	 @param pathClass this should be passed as this.getClass()
	 @param pathExtension the path relative to the this.getClass() object to the
	 helpset control file
	 @param helpDefaultEncoding The default encoding to use while parsing
	 @throws HelpSetParseException if the helpsetcontrol file URL is null or
	 if it cannot be parsed
	 */
	public HelpSet(Class pathClass, String pathExtension, String helpDefaultEncoding) throws HelpSetParseException {
		this();
		URL aURL = null;
		if (pathClass == null || pathExtension == null)
			throw new HelpSetParseException("Invalid Parameters to HelpSet constructor");
		pathExtension = Canonicalizer.fixSeparators(pathExtension);

		try {
			aURL = pathClass.getResource(pathExtension);
		} catch (Exception e) {
			throw new HelpSetParseException("Exception encountered in HelpSet constructor"+e.getMessage());
		}
		_initHelpSet(aURL, helpDefaultEncoding);
	}

	/**
	 * <br><b>Description</b>: Constructor for the HelpSet object

	 Creates a HelpSet object.
	 The fileURL parameter must point to a valid helpset control file.
	 The default encoding is defaulted to StaticLocaleContext.getEncoding();

	 @param fileURL the url to a helpset control file.
	 @throws HelpSetParseException if the helpsetcontrol file URL is null or
	 if it cannot be parsed
	 */
	public HelpSet(URL fileURL) throws HelpSetParseException{
		this(fileURL,StaticLocaleContext.getEncoding());
	}

	/**
	 * <br><b>Description</b>: Constructor for the HelpSet object

	 Creates a HelpSet object using a specified encoding.
	 The fileURL parameter must point to a valid helpset control file.
	 An Exception is thrown if the helpset control file can't be parsed properly.

	 @param fileURL the url to a helpset control file.
	 @param helpDefaultEncoding the encoding to use if not specified in the
	 helpset control file
	 @throws HelpSetParseException if the helpsetcontrol file URL is null or
	 if it cannot be parsed
	 */
	public HelpSet (URL fileURL, String helpDefaultEncoding) throws HelpSetParseException {
		this();
		_initHelpSet(fileURL, helpDefaultEncoding);
	}

	/**
	 * <br><b>Description</b>: Map a tag to a URL
	 *
	 * This tries to lookup a tag in all the HelpSet's TopicMaps,
	 * and returns the first match found.
	 *
	 * @param id The target that should be mapped
	 *
	 * @return the URL for the target, or null if not found
	 */
	public URL mapIDToURL(String id) {
		URL found = null;

		// The maps are built lazily the first time they are needed. If no map section loads
		// successfully, _maps stays empty, so every later lookup walks the sections again. Those
		// sections are already marked completed, so nothing is rebuilt.
		synchronized (_mapLock) {
			if (_maps.size() == 0)
				_createMaps();
		}

		/* Simple algorithm - search each TopicMap,
		 return first URL found, or null
		 */
		
		for (int i = 0; i < _maps.size(); i++) {
			try {
				// An exception from one map is printed and skipped so the remaining maps are still
				// searched. Order matters: the map whose section was declared earliest in the
				// control file wins.
				TopicMap map = (TopicMap)_maps.get(i);
				found = map.mapIDToURL(id);
				if (found != null)
					return found;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * <br><b>Description</b>: Map a URL to a window type
	 *
	 * This tries all maps until a hit is found, and then
	 * returns the the returned window type name.
	 *
	 * @param url A URL that is mapped
	 *
	 * @return the name of the window type, or "" or null if there wasn't a match.
	 */
	public String mapURLToWindowTypeName(URL url) {

		String found = null;

		synchronized (_mapLock) {
			if (_maps.size() == 0)
				_createMaps();
		}

		// Unlike mapIDToURL, an exception thrown by a map here is not caught and reaches the
		// caller. A map may return "" as a match, and an empty string stops the search just as any
		// other non-null value does.
		for (int i = 0; i < _maps.size() ; i++) {
			TopicMap map = (TopicMap)_maps.get(i);
			found = map.mapURLToWindowTypeName(url); 
			if (found != null)
				return found;
		}
		return found;
		
	}
	
	
	public String getBookTitle(){
		return _title;
	}


	/**
	 * <br><b>Description</b>:  Return a list of views in this helpset object of
	 * a particular type.
	 * If null is returned, no views of the particular type exist.
	 *
	 * @return  An array of View objects for this helpset object; null if no views
	 * exist for this type
	 */
	public View[] getViewsByType(String type) {
		View[] theViews = null;
		ArrayList thisType = new ArrayList();

		if (type == null) {
			return null;
		}

		synchronized(_viewLock){

			// Only the sections of the requested type are instantiated. Views of other types stay
			// unbuilt until they are asked for.
			this._createViewObjects(true,type);

			for (int iter = 0; iter < _views.size(); iter++) {
				View aView = (View) _views.get(iter);
				// This is an exact, case-sensitive match against the type as normalised by
				// _checkTypeBackwardCompatibility. Callers passing an old JavaHelp type name get
				// null.
				if (aView.getType().equals(type)) {
					thisType.add(aView);
				}
			}
		}
		if (thisType.size() > 0) {
			theViews = new View[thisType.size()];
			thisType.toArray(theViews);
		}
		return theViews;
	}


	/**
	 * <br><b>Description</b>:  Return a list of views in this helpset object.
	 * If null is returned, no views exist for this helpset object.
	 *
	 * @return  An array of View objects for this helpset object; null if no view exists
	 */
	public View[] getAllViews() {
		View[] allViews = null;

		synchronized(_viewLock){
			// The type argument is ignored when byType is false. Every view section that has not
			// yet been completed is built here.
			this._createViewObjects(false,"");
			if (_views.size() > 0) {
				allViews = new View[_views.size()];
				_views.toArray(allViews);
			}
		}

		return allViews;
	}

	/**
	 * <br><b>Description</b>:  Return an array of WindowType objects for
	 * the HelpSet object.  Null is returned if none exist.
	 *
	 * @return  An array of WindowType objects for this helpset object; null
	 * if none exist.
	 */
	public WindowType[] getWindowTypes() {
		WindowType[] winArr = null;
		// Window types are filled only during construction, including those merged in from
		// subhelpsets. That is why no lock is taken here.
		if (_windowTypes.size() > 0) {
			winArr = new WindowType[_windowTypes.size()];
			_windowTypes.toArray(winArr);
		}

		return winArr;
	}

	public AssociativeLink[] getAssociativeLinks() {
		AssociativeLink[] linkArr = null;
		synchronized(_linkLock){
			// Links are parsed at most once, on the first call. Once the list exists, even if
			// empty, it is returned as is, so links from files that failed to parse are never
			// retried.
			if (_associativeLinks == null) {
				_associativeLinks = new ArrayList();

				for (int iter = 0; iter < _helpSetSections.size(); iter++) {
					HelpSetSection aSection = (HelpSetSection) _helpSetSections.get(iter);
					AssociativeLink[] parsedLinks = null;
					if (aSection.getIdentifier().equals(TAG_LINKS) &&
						!aSection.isCompleted()) {
						try {
							XMLLinkParser linkParser = new XMLLinkParser();
							parsedLinks =
								linkParser.parseLinkFile(aSection.getDataLocationURL(),
													     _controlFileEncoding,
													     this);
						} catch (Exception e) {
							System.err.println("Unable to parse link file" +
											   aSection.getDataLocationString());
							e.printStackTrace();
							// A link file that throws contributes no links at all, rather than a
							// partial list.
							parsedLinks = null; //discard links from a faulty parse
						}
						// The section is marked completed even after a failed parse, so it is not
						// attempted again.
						aSection.setCompleted(true);
						if (parsedLinks != null) {
							for (int i = 0; i < parsedLinks.length; i++) {
								_associativeLinks.add(parsedLinks[i]);
							}
						}
					}
				}
			}
		}

		//Convert to a real array
		if (_associativeLinks.size() > 0) {
			linkArr = new AssociativeLink[_associativeLinks.size()];
			_associativeLinks.toArray(linkArr);
		}

		return linkArr;
	}

	public HelpSetSection[] getHelpSetSections() {
		HelpSetSection[] sections = null;
		if (_helpSetSections.size() > 0) {
			sections = new HelpSetSection[_helpSetSections.size()];
			_helpSetSections.toArray(sections);
		}

		return sections;
	}


	public void setHomeID(String homeID) {
		_homeID = homeID;
	}

	public String getHomeID() {
		return _homeID;
	}

	public String getHelpSetEncoding() {
		return _controlFileEncoding;
	}

	private void _initHelpSet(URL fileURL, String helpDefaultEncoding) throws HelpSetParseException {
		//NOT SYNCHRONIZED
		// A null fileURL, e.g. a class resource that was not found, is a parse failure as well.
		if (fileURL == null)
			throw new HelpSetParseException("No helpset control file URL");
		_fileURL = fileURL;
		// Everything before and including the last '/' is kept as the base directory for resolving
		// relative section locations. Example: "jar:file:/a/b.jar!/doc/help.hs" gives
		// "jar:file:/a/b.jar!/doc/". A URL with no '/' gives an empty string because lastIndexOf
		// returns -1.
		_helpSetDir = _fileURL.toString();


		//Replace backslashes, then cut the path after the last '/' character.
		_helpSetDir = Canonicalizer.fixSeparators(_helpSetDir);
		_helpSetDir = _helpSetDir.substring(0,_helpSetDir.lastIndexOf('/') + 1);


		_parseFile(_fileURL, helpDefaultEncoding);

	}



	private void _parseFile(URL fileURL, String helpDefaultEncoding) throws HelpSetParseException {

		// An encoding declared by the control file itself takes precedence. The caller's default
		// is used only when none is found.
		_controlFileEncoding = LocaleUtils.determineHelpSetEncoding(fileURL);
		if (_controlFileEncoding == null) {
			_controlFileEncoding = helpDefaultEncoding;
		}
		Parser parser = null;

		try {
			// An IOException from opening the stream, for example a missing file, is reported as a
			// HelpSetParseException carrying only the original message. The stream is closed once
			// the file is parsed or has failed.
			InputStream in = fileURL.openStream();
			try {
				parser = ParserFactory.createParser(
					LocaleUtils.createInputStreamReader(
						in,
						_controlFileEncoding));
			} finally {
				in.close();
			}
		} catch (XMLParseException xmlE) {
			throw new HelpSetParseException(xmlE.getMessage());
		} catch (IOException ioE) {
			throw new HelpSetParseException(ioE.getMessage());
		}

		XMLNode root = parser.getRoot();
		// Only the first child of the document root is inspected as the <helpset> element.
		XMLNode helpset = root.getFirstChild();
		_handleHelpset(helpset);
	}

	private void _handleHelpset(XMLNode node) throws HelpSetParseException {

		if (node == null)
			throw new HelpSetParseException("No toplevel tag in helpset file");

		if (!node.tokenEquals(TAG_HELPSET))
			throw new HelpSetParseException("Toplevel tag is not <helpset>");

		// Children are processed in document order, and the first unknown tag aborts the whole
		// parse. Repeated <title> tags leave the last non-null one in place.
		node = node.getFirstChild();
		while (node != null) {

			if (node.tokenEquals(TAG_TITLE)){
				_handleTitle(node);
			}else if (node.tokenEquals(TAG_WINTYPE)) {
				_handleWinType(node);
			} else if (node.tokenEquals(TAG_LINKS)) {
				_handleLinkSection(node);
			} else if (node.tokenEquals(TAG_MAP)) {
				_handleMap(node);
			} else if (node.tokenEquals(TAG_SUBHELPSET)) {
				_handleSubhelpset(node);
			} else if (node.tokenEquals(TAG_VIEW)) {
				_handleView(node);
			} else {
				throw new HelpSetParseException("Unknown tag under helpset "+node.getTokenValue());
			}

			node = node.getNextSibling();
		}
	}

	private void _handleTitle(XMLNode node) throws HelpSetParseException{
		String title = node.getString();
		if (title!=null)
			_title = title;
	}
	
	private void _handleHomeID(XMLNode node) throws HelpSetParseException{
		String homeID = node.getString();
		this.setHomeID(homeID);
	}


	private void _handleSubhelpset(XMLNode node) throws HelpSetParseException {

		HelpSetSection subHelpSetSection =
			new HelpSetSection(this, _helpSetDir);
		subHelpSetSection.setIdentifier( TAG_SUBHELPSET );
		URL subData = null;
		// The subhelpset section is recorded even when its location turns out not to exist. In
		// that case, only its own contents are skipped.
		subHelpSetSection.setDataLocationString(node.getTokenProperty(PARAM_LOCATION));
		subHelpSetSection.setClassAttribute(node.getTokenProperty(PARAM_CLASS));
		_helpSetSections.add(subHelpSetSection);

		try {
			subData = subHelpSetSection.getDataLocationURL();
			//opening the stream fails if the file doesn't exist,
			//so this checks that the subhelpset is there.
			subData.openStream().close();
		} catch (Exception e) {
			subData = null;
		}

		HelpSet subHelp = null;
		if (subData != null) {
			try {
				// The nested helpset is parsed with this control file's encoding as its default. A
				// subhelpset that exists but cannot be parsed aborts the parent as well.
				subHelp = new HelpSet(subData,this._controlFileEncoding);
			} catch (Exception e) {
				throw new HelpSetParseException("Error parsing subhelpset "+e.getMessage());
			}
		}

		//merge the subhelpset's sections and window types


		if (subHelp != null) {
			int iter = 0;
			// Only the sections and window types of the subhelpset are merged. Its title, home ID,
			// and already built views, maps, or links are not taken over. Merged sections keep the
			// base directory of the subhelpset.
			for (iter = 0; iter < subHelp._helpSetSections.size(); iter++) {
				this._helpSetSections.add(subHelp._helpSetSections.get(iter));
			}

			//add winTypes
			for (iter = 0; iter < subHelp._windowTypes.size(); iter++) {
				this._windowTypes.add(subHelp._windowTypes.get(iter));
			}

		}

		return;
	}

	private void _handleMap(XMLNode node) throws HelpSetParseException {
		node = node.getFirstChild();
		while (node != null) {
			if (node.tokenEquals(TAG_MAPREF)) {
				HelpSetSection mapSection = new HelpSetSection(this, _helpSetDir);
				mapSection.setIdentifier(TAG_MAP);

				String dataLocationString = node.getTokenProperty(PARAM_LOCATION);
				// A mapref without a location still produces a section, using the placeholder
				// location given on this line. This lets an engine build a map from engineParams
				// alone.
				if (dataLocationString== null) dataLocationString="fakeFile";

				mapSection.setDataLocationString(dataLocationString);
				mapSection.setClassAttribute(node.getTokenProperty(PARAM_CLASS));

				String mapEngine = node.getTokenProperty(PARAM_ENGINE);
				// If no engine is given, the XML map engine is used.
				if (mapEngine== null) mapEngine = ENGINE_ORACLE_XMLMAP_NEW;

				mapSection.setEngineClass(mapEngine);

				String mapEngineParams = node.getTokenProperty(PARAM_ENGINEPARAMS);
				mapSection.setEngineParams(mapEngineParams);

				//Build the URL now so that a bad location fails early
				try {
					// Building the URL here means an unusable location fails the whole helpset
					// parse, rather than surfacing later during lazy map creation.
					mapSection.getDataLocationURL();} catch (Exception e) {
					throw new HelpSetParseException(
						"Unable to build url to mapfile"+ e.getMessage());
				}

				_helpSetSections.add(mapSection);
			} else if (node.tokenEquals(TAG_HOMEID)) {
				// The home ID is read from inside <maps>, not from directly under <helpset>. If it
				// appears more than once, the last one wins.
				_handleHomeID(node);
			} else {
				throw new HelpSetParseException("Unknown tag in map: " + node.getTokenValue());
			}
			node = node.getNextSibling();
		}
	}

	private void _handleView(XMLNode node) throws HelpSetParseException {

		HelpSetSection viewSection =
			new HelpSetSection(this,_helpSetDir);
		viewSection.setIdentifier(TAG_VIEW);
		node = node.getFirstChild();

		//parse children..labels and name will be stored as
		//part of the View object

		while (node != null) {
			// View children are compared case-insensitively, unlike the other sections. Unknown
			// children are silently ignored here instead of being rejected.
			String token = node.getTokenValue();
			if (token.equalsIgnoreCase(TAG_LABEL)) {
				viewSection.setViewLabel(node.getString());

				if(node.getTokenProperty(PARAM_IMAGE)!=null){
					viewSection.setLabelImageString(
						node.getTokenProperty(PARAM_IMAGE));
				}

			} else if (token.equalsIgnoreCase(TAG_NAME)) {
				viewSection.setViewName(node.getString());

			} else if (token.equalsIgnoreCase(TAG_TITLE)) {
				viewSection.setViewTitle(node.getString());
				
				if(node.getTokenProperty(PARAM_IMAGE)!=null){
					viewSection.setTitleImageString(
						node.getTokenProperty(PARAM_IMAGE));
				}
			} else if (token.equalsIgnoreCase(TAG_TYPE)) {
				viewSection.setTypeClass(node.getString());
			} else if (token.equalsIgnoreCase(TAG_DATA)) {
				viewSection.setEngineClass(node.getTokenProperty(PARAM_ENGINE));
				viewSection.setDataLocationString(node.getString());
				viewSection.setClassAttribute(node.getTokenProperty(PARAM_CLASS));

			} else if (token.equalsIgnoreCase(TAG_MERGETYPE)) {
				//ignored
			}
			node = node.getNextSibling();
		}

		//Dynamically Checking for Backward Compatibility
		String type = _checkTypeBackwardCompatibility( viewSection.getTypeClass() );
		viewSection.setTypeClass(type);
		String engine = _checkEngineBackwardCompatibility(
			viewSection.getTypeClass(),
			viewSection.getEngineClass()
			);
		viewSection.setEngineClass(engine);


		//verify
		URL viewData = viewSection.getDataLocationURL();
		// A view needs an engine, a type, and a resolvable data URL. A view with a type outside
		// the three known navigators and no <data engine> fails here, because no default engine is
		// supplied for it.
		if (viewSection.getEngineClass() == null ||
			viewSection.getTypeClass() == null ||
			viewData == null) {
			throw new HelpSetParseException("Missing necessary data in view");
		}

		_helpSetSections.add(viewSection);
	}

	private void _handleWinType(XMLNode node) throws HelpSetParseException {
		WindowType winType = new WindowType(this);

		String defaultProp = node.getTokenProperty( PARAM_DEFAULT );
		// Only the case-insensitive value "true" marks a default window type. Any other value, or
		// none, leaves the setting unchanged.
		if ((defaultProp != null) &&
			defaultProp.equalsIgnoreCase("true")) {
			winType.setDefault(true);
		}

		node = node.getFirstChild();
		while (node != null) {
			if (node.tokenEquals( TAG_NAME )) {

				winType.setName(node.getString());

			} else if (node.tokenEquals( TAG_HEIGHT )) {

				winType.setHeight(node.getString());

			} else if (node.tokenEquals( TAG_WIDTH )) {

				winType.setWidth(node.getString());

			} else if (node.tokenEquals( TAG_X )) {

				winType.setX(node.getString());

			} else if (node.tokenEquals( TAG_Y )) {

				winType.setY(node.getString());

			} else if (node.tokenEquals( TAG_TEXTFG )) {

				winType.setTextFG(node.getString());

			} else if (node.tokenEquals( TAG_LINKFG )) {
				winType.setLinkFG(node.getString());

			} else if (node.tokenEquals( TAG_BG )) {
				winType.setPageBG(node.getString());

			} else if (node.tokenEquals( TAG_TITLE )) {
				winType.setTitle(node.getString());

			} else if (node.tokenEquals( TAG_TOOLBAR )) {
				winType.setToolbar(node.getString());

			} else {
				throw new HelpSetParseException("Unknown tag in wintype: " + node.getTokenValue());
			}
			node = node.getNextSibling();
		}

		// A window type without a <name> is parsed and validated, but then dropped.
		if (winType.getName() != null) { //only add if it has a name..
			_windowTypes.add(winType);
		}
	}

	private void _handleLinkSection(XMLNode node) throws HelpSetParseException {

		node = node.getFirstChild();
		while (node != null) {

			// Only <linkref> children are allowed, and anything else aborts the parse.
			if (!node.tokenEquals(TAG_LINKREF)) {
				throw new HelpSetParseException("Unknown tag in link: " + node.getTokenValue());
			}

			HelpSetSection linkSection =
				new HelpSetSection(this,_helpSetDir);
			linkSection.setIdentifier( TAG_LINKS );
			linkSection.setDataLocationString(node.getTokenProperty(PARAM_LOCATION));
			linkSection.setClassAttribute(node.getTokenProperty(PARAM_CLASS));

			//Check that URL is valid
			try {
				// Building the URL here checks only that the location can be resolved. The link
				// file itself is not read until getAssociativeLinks is called.
				linkSection.getDataLocationURL();
			} catch (Exception e) {
				throw new HelpSetParseException("Error parsing link section"+e.getMessage());
			}

			_helpSetSections.add(linkSection);

			node = node.getNextSibling();
		}
	}


	private String _checkTypeBackwardCompatibility(String type){

		// Both the new and the old JavaHelp class names for each navigator are mapped to the
		// matching Oracle navigator. Any other type passes through unchanged.
		if( type == null) return type;

		if (type.equals(TYPE_JAVAHELP_TOC_NEW) || type.equals(TYPE_JAVAHELP_TOC_OLD)){
			type = TYPE_DEFAULT_ORACLE_TOC;
		}else if (type.equals(TYPE_JAVAHELP_KEYWORD_NEW) || type.equals(TYPE_JAVAHELP_KEYWORD_OLD)){
			type  = TYPE_DEFAULT_ORACLE_KEYWORD;
		} else if (type.equals(TYPE_JAVAHELP_SEARCH_NEW) || type.equals(TYPE_JAVAHELP_SEARCH_OLD)){
			type = TYPE_DEFAULT_ORACLE_SEARCH;
		}
		//now all backwards compatibility for navigators is done



		return type;
	}

	private String _checkEngineBackwardCompatibility(String type, String engine){
		// Engines are rewritten only for the three known navigator types. A null engine is given a
		// default only for those types; for any other type it stays null.
		if (type == null) return engine;

		if (type.equals(TYPE_DEFAULT_ORACLE_TOC)){
			if (engine != null){
				if (engine.equals( ENGINE_ORACLE_HHC_OLD)){
					engine = ENGINE_ORACLE_HHC_NEW;
				}else if (engine.equals(ENGINE_ORACLE_TOC_OLD)){
					engine = ENGINE_ORACLE_TOC_NEW;
				}else if (engine.equals(ENGINE_ORACLE_XMLTOC_OLD)){
					engine = ENGINE_ORACLE_XMLTOC_NEW;
				}else if (engine.equals(ENGINE_JAVAHELP_TOC_OLD)){
					engine = ENGINE_JAVAHELP_TOC_NEW;
				}
			}else{ //engine is null so map in default
				// A TOC view with no engine defaults to the XML TOC engine. Unrecognised engine
				// names pass through unchanged.
				engine = ENGINE_JAVAHELP_TOC_NEW;
			}
		}else if (type.equals(TYPE_DEFAULT_ORACLE_KEYWORD)){
			if(engine != null){
				if(engine.equals(ENGINE_ORACLE_HHK_OLD)){
					engine = ENGINE_ORACLE_HHK_NEW;
				}else if (engine.equals(ENGINE_ORACLE_TOK_OLD)){
					engine = ENGINE_ORACLE_TOK_NEW;
				}else if (engine.equals(ENGINE_ORACLE_XMLINDEX_OLD)){
					engine = ENGINE_ORACLE_XMLINDEX_NEW;
				}else if(engine.equals(ENGINE_JAVAHELP_INDEX_OLD)){
					engine = ENGINE_JAVAHELP_INDEX_NEW;
				}
			} else {
				engine = ENGINE_JAVAHELP_INDEX_NEW;
			}
		}else if (type.equals(TYPE_DEFAULT_ORACLE_SEARCH)){
			if (engine != null){
				if (engine.equals(ENGINE_ORACLE_SEARCH_OLD)){
					engine = ENGINE_ORACLE_SEARCH_NEW;
				}
			} else {
				engine = ENGINE_ORACLE_SEARCH_NEW;
			}
		}
		return engine;
	}

	
	
	
	private void _createViewObjects(boolean byType, String type) {
		if (byType && type == null) {
			return;
		}

		for (int iter = 0; iter < _helpSetSections.size(); iter++) {

			HelpSetSection aSection = (HelpSetSection) _helpSetSections.get(iter);

			// A section is built at most once. It is skipped if it is not a view, if a type filter
			// is set and does not match, or if an earlier call already completed it. A view
			// section with a null type class would throw here when filtering by type, but
			// _handleView rejects such sections at parse time.
			if (!aSection.getIdentifier().equals(TAG_VIEW)
				|| (byType && !aSection.getTypeClass().equals(type))
				|| aSection.isCompleted()) {
				continue;
			}

			/*
			 * Instantiate the section's engine and build a View from it.
			 * Each section is handled only once.
			 */

			View theView = null;
			DataEngine engine = null;
			try {

				// A null engine class never reaches this line for a stored view section, because
				// _handleView rejects it. Class.forName loads the class and the engine is created
				// through its no-argument constructor.
				Class engineClass = Class.forName(aSection.getEngineClass());
				if (engineClass != null){
					engine = (DataEngine)engineClass.newInstance();
				}

			} catch (ClassNotFoundException e) {
				System.err.println(
					"Could not find specified engine class.  Make sure "
						+ aSection.getEngineClass()
						+ "is on your class path.");
			} catch (ClassCastException e) {
				System.err.println(
					"Specified engine " + aSection.getEngineClass()
						+ " not a subclass of oracle.help.engine.DataEngine");
			} catch (Exception e) {
				System.err.println(
					"Unable to create specified engine " + aSection.getEngineClass());
			}

			if (engine != null) {

				try {

					theView = new View(
						this,
						aSection.getViewBasePath(),
						aSection.getTypeClass(),
						engine,
						aSection.getDataLocationURL(),
						aSection.getHelpSetEncoding(),
						aSection.getViewTitle(),
						aSection.getViewLabel(),
						aSection.getViewName());
				
				theView.setTitleImage(aSection.getTitleImageTarget());
				theView.setLabelImage(aSection.getLabelImageTarget());

					_views.add(theView);

				} catch (Exception viewE) {
					theView = null;
					System.err.println(
						"Exception encountered while creating View Object"
							+ viewE);
				}

			}

			// The section is marked completed even when the engine or the View could not be
			// created. A failed view is therefore never retried, and later calls simply do not
			// return it.
			aSection.setCompleted(true);
		}
	}

	private void _createMaps() {

		for (int iter = 0; iter < _helpSetSections.size(); iter++) {

			HelpSetSection aSection = (HelpSetSection) _helpSetSections.get(iter);

			if (!aSection.getIdentifier().equals(TAG_MAP)
				|| aSection.isCompleted()) {
				continue;
			}

			/*
			 * Instantiate the section's engine and let it build the map.
			 * When successful there is now a map object added to _maps
			 */

			DataEngine engine = null;
			try {

				Class engineClass = Class.forName(aSection.getEngineClass());
				if (engineClass != null){
					engine = (DataEngine)engineClass.newInstance();
					URL url = aSection.getDataLocationURL();
					String engineParams = aSection.getEngineParams();
					// Only the URL, the encoding and the engine parameters are given to the
					// engine. Whatever it returns is stored as a TopicMap; an object of another
					// type would fail later, at the cast in the lookup methods.
					_maps.add(engine.createDataObject(
						null,
						null,
						url,
						_controlFileEncoding,
						engineParams));
				}

			} catch (ClassNotFoundException e) {
				System.err.println(
					"Could not find specified engine class.  Make sure "
						+ aSection.getEngineClass()
						+ "is on your class path.");
			} catch (ClassCastException e) {
				System.err.println(
					"Specified engine " + aSection.getEngineClass()
						+ " not a subclass of oracle.help.engine.DataEngine");
			} catch (IOException ioe){
				ioe.printStackTrace();
			} catch (HelpSetParseException hspe){
				hspe.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
				System.err.println(
					"Unable to create specified engine " + aSection.getEngineClass());
			}

			// This section is marked completed whether or not its map was created. Because of
			// that, a map file that fails to load is attempted only once.
			aSection.setCompleted(true);
		}
	}

}
