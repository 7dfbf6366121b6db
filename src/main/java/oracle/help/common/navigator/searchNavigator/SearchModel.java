package oracle.help.common.navigator.searchNavigator;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.common.search.QueryHandler;
import oracle.help.common.search.QueryResult;
import oracle.help.common.search.SearchExpression;
import oracle.help.common.util.java.StaticLocaleContext;

/**
 * Defines the data layer for the search navigator.  Queries are run
 * against the <code>QueryHandler</code>s of the known views and the
 * results are handed to a <code>SearchModelData</code>, sorted by rank.
 */
public class SearchModel {

  /**
   * Construct a <code>SearchModel</code> for the <code>View</code>s given
   * in <code>knownViews</code>.
   * @param searchModelData
   *       <code>SearchModelData</code> implementation
   * @param knownViews
   *       an <code>View[]</code> of <code>View</code>s that contain instances
   *       of the <code>QueryHandler</code> intreface.
   */
  public SearchModel(SearchModelData searchModelData, View[] knownViews)
  {
    // Each view is kept at most once, and only when its view data can act as a QueryHandler; views
    // that fail the cast are dropped with a message to stderr.
    int                 viewIter   = 0;

    // hold on ...
    _searchModelData = searchModelData;

    // init
    _queryViews        = new Vector();
    _queryHandlerInfos = new Vector();

    // extract the QueryHandlers from the views and cache 'em
    if (knownViews != null) {
      for (viewIter = 0; viewIter < knownViews.length; viewIter++) {
        View   aView = knownViews[viewIter];
        QueryHandler aHandler = null;

        // The contains check uses equals, so a view listed twice in knownViews gets a single
        // handler and is queried once per search.
        if (!_queryViews.contains(aView)) {
          aHandler = _getQueryHandler(aView);
          if (aHandler != null) {
            _queryViews.addElement(aView);
            _queryHandlerInfos.addElement(new QueryHandlerInfo(aHandler, aView));
          }
        }
      }
    }
  }


  /**
   * Returns the data object supplied at construction; rows, ranks and sorting all live there.
   */
  public SearchModelData getSearchModelData ()
  { 
    return _searchModelData; 
  }

  /**
   * Convenience method to allow the table model to get
   * table data for the defined columns <br>
   * @param object
   *       a <code>QueryResult</code> or a <code>View</code>
   * @param col
   *       an int specifying the column (as defined in this class)
   * @param row
   *       an int specifying the row.
   */
  public static Object getData(Object object, int col, int row, 
                               SearchModelData searchModelData)
  {
    Object                data;

    // Column ids choose the expected type of object: COLUMN_SOURCE takes a View, while the title
    // and rank columns take a QueryResult. Any other column number falls through to the rank
    // branch.
    if (col == SearchModel.COLUMN_SOURCE) {
      data = ((View)object).getTitle();
      if (data == null)
                  data = new String("");
    } else if (col == SearchModel.COLUMN_TITLE) {
      QueryResult item = (QueryResult)object;
      // Labels that are null or all whitespace are shown as the localized untitled name, so a row
      // never shows an empty title.
      String title = item.getResultTopic().getLabel();

      //when there is no title for the result, use "(Untitled Document)"
      if ((title != null) && (title.trim().length() != 0))
         data = title;
      else
         data = SearchModel.getUntitledDocumentName();
    } else { 

      QueryResult item = (QueryResult)object;
      // Rank formatting is left to the model data, so every rank display goes through getRank.
      data = searchModelData.getRank(item); 

    }

    return data;
  }

  /**
   * Start the search.
   *
   * @param searchExp
   *   the <code>SearchExpression</code> representation of the query
   */
  public synchronized void startSearch(SearchExpression searchExp)
   {
    // Runs every handler in turn, until stopped, and sorts once at the end. Results from earlier
    // searches are cleared first, so nothing accumulates across calls.
    Enumeration newResults;
    View currentView;
    QueryHandler aHandler;
    QueryHandlerInfo anInfo;
    int queryIter = 0;

    // reset the data model
    resetModel();
    _stopSearch = false;

    // loop through the query handlers and execute a query in each handler
    // add the resulting enumeration to the search model data.
    for (queryIter = 0; queryIter < _queryHandlerInfos.size() && !_stopSearch; queryIter++) {
      newResults  = null;
      currentView = null;
      // A handler that throws does not stop the search. Its view is still passed on with null
      // results, so the other handlers still run.
      try {
        anInfo       = (QueryHandlerInfo)_queryHandlerInfos.elementAt(
          queryIter);
        aHandler     = anInfo.handler;
        currentView  = anInfo.view;
        newResults   = aHandler.executeQuery(searchExp);
      } catch (Exception e) {
        e.printStackTrace();
        newResults = null;
      }
      _addEnumeration(newResults, currentView);
    }

    // Sorting by rank with ascending false puts the highest-ranked results first.
    _searchModelData.sort (SearchModel.COLUMN_RANK, false);
  }


  /**
   * Start the search.
   *
   * @param words
   *   a <code>String</code> array containing search words
   * @param all
   *   a <code>boolean</code> specifying that all words are required
   * @param caseSensitive
   *   a <code>boolean</code> specifying case sensitivity
   */
  public synchronized void startSearch(String[] words, boolean all,
                                       boolean caseSensitive)
  {
    // Same flow as the expression variant: reset, query each handler, then one descending sort by
    // rank.
    Enumeration newResults;
    View currentView;
    QueryHandler aHandler;
    QueryHandlerInfo anInfo;
    int queryIter = 0;

    // reset the data model
    resetModel();
    _stopSearch = false;

    // loop through the query handlers and execute a query in each handler
    // add the resulting enumeration to the search model data.
    for (queryIter = 0; queryIter < _queryHandlerInfos.size() && !_stopSearch; queryIter++) {
      newResults  = null;
      currentView = null;
      try {
        anInfo       = (QueryHandlerInfo)_queryHandlerInfos.elementAt(
          queryIter);
        aHandler     = anInfo.handler;
        currentView  = anInfo.view;
        // Both flags are handed to each handler as they are.
        newResults   = aHandler.executeQuery(words, all, caseSensitive);
      } catch (Exception e) {
        e.printStackTrace();
        newResults = null;
      }
      _addEnumeration(newResults, currentView);
    }

    _searchModelData.sort (SearchModel.COLUMN_RANK, false);
  }


  /**
   * Stop any search that has been initiated
   */
  public void stopSearch()
  {
    // Not synchronized, unlike startSearch, so it can be called while a search holds the lock and
    // ask every handler to stop.
    int queryIter = 0;
    QueryHandlerInfo anInfo;
    QueryHandler aHandler;

    // The handlers not yet queried are skipped too, since each handler clears its own stop at
    // the start of a query.
    _stopSearch = true;
    for (queryIter = 0; queryIter < _queryHandlerInfos.size(); queryIter++) {
      anInfo   = (QueryHandlerInfo)_queryHandlerInfos.elementAt(queryIter);
      aHandler = anInfo.handler;
      aHandler.stopSearch();
    }

  }

  /**
   * Get the topic of the search result in a row.
   * @param row
   *       an int specifying the row.
   * @return the result's <code>Topic</code>, or null if the row has no result
   */
  public Topic getTopicForRow (int row)
  {
    Topic           resultTopic = null;

    // The title column holds the raw QueryResult, so getRealData gives the result object itself
    // and not the text shown on screen.
    QueryResult item        = (QueryResult) _searchModelData.getRealData(
      COLUMN_TITLE, row);
    if (item != null)
      resultTopic = item.getResultTopic();

    return resultTopic;
  }

  /**
   * A helper method to get the untitled document name from the generic
   * resource bundle.
   */
  public static String getUntitledDocumentName()
  {
    // The name is loaded once with the locale current at first call and then cached in a static
    // field. Later locale changes do not change it.
    if ( null == _untitledDocName ) {

      ResourceBundle bundle = 
        ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE, 
         StaticLocaleContext.getLocale());
      _untitledDocName = bundle.getString(UNTITLED_DOCUMENT_STRING);
    }

    return _untitledDocName;
  }

  /**
   * Clear all results from the search model data.
   */
  public synchronized void resetModel()
  {
    _searchModelData.resetModel();
  }

  /**
   * Replicate the contents of <code>Enumeration</code> to the result data.
   *
   * @param enumeration
   *  the enumeration of <code>QueryResult</code>s
   */
  private void _addEnumeration(Enumeration enumeration, View source)
  {
    _searchModelData.addEnumeration (enumeration, source);
  }

  /**
   * This method adds a view to the search model, if the view holds a
   * query handler.
   * <P>
   * @param aView
   *        a <code>View </code>containing a <code>QueryHandler</code> 
   */
  public synchronized void addView(View aView)
  {
    // Same rules as the constructor: duplicate views and views without a QueryHandler are ignored
    // without notice.
    QueryHandler aHandler;


    // Init these.
    aHandler = null;

    
    // only proceed if we don't already have this view.  We should also have
    // a QueryHandler for the view.
    if (!_queryViews.contains(aView)) {
      aHandler = _getQueryHandler(aView);
      if (aHandler != null) {
        _queryViews.addElement(aView);
        _queryHandlerInfos.addElement(new QueryHandlerInfo(aHandler, aView));
      } 
    }
  }

  /**
   * This method removes a view from the search model. All the references to
   * the view are removed from the handler list and the search model data.
   * <P>
   * @param aView
   *        a <code>View </code>to remove.
   */
  public synchronized void removeView(View aView)
  {
    if (_queryViews.contains(aView)) {

      int iter = 0;

      // remove the view from the list of known views
      _queryViews.removeElement(aView);

      // look for any QueryHandler(s) associated with this 
      // view and remove them from the list of handlers
      for (iter = _queryHandlerInfos.size()-1; iter >= 0; iter--) {
        QueryHandlerInfo anInfo = 
        (QueryHandlerInfo)_queryHandlerInfos.elementAt(iter);
        // Identity comparison here, while the contains check above uses equals.
        if (anInfo.view == aView) {
          _queryHandlerInfos.removeElementAt(iter);
        }

      }

      // now look for data rows in the SearchModelData that are sourced 
      // from this view, and remove them
      for (iter = _searchModelData.getRowCount() -1; iter >=0; iter--) {
        View rowView = (View) _searchModelData.getRealData (
          SearchModel.COLUMN_SOURCE, iter);
        if (aView == rowView) {
          _searchModelData.removeRows (iter, 1);
        }
      }

    }
  }





  /**
   * A helper method to get the <code>QueryHandler</code> 
   * from the View.
   * <P>
   * @param <code>aView</code>a <code>View</code> to 
   * from which to extract the interface.
   */
  private QueryHandler _getQueryHandler(View aView)
  { 
    QueryHandler theHandler = null;

    // get the QueryHandler
    if (aView != null) {
      try {
        // A view whose data is not a QueryHandler throws ClassCastException, and null is returned
        // in its place. Null view data passes the cast and also returns null.
        theHandler = (QueryHandler)aView.getViewData();
      } catch (Exception e) {
        System.err.println("View passed to SearchModel does not " +
        "contain data in QueryHandler format.");
        e.printStackTrace();
        theHandler = null;
      }
    }
    return theHandler;
  }

  /**
   * Provide internal control for self-maintenance of the views and their
   * query handles that control the tabel data.
   */
  private class QueryHandlerInfo {

    public QueryHandlerInfo(QueryHandler handler, View view)
    {
      this.handler = handler;
      this.view = view;
    }

    public View view = null;
    public QueryHandler handler = null;
  }

  ////////////////////////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////////////////////////

  // column metadata
  public static final int COLUMN_RANK = 0;
  public static final int COLUMN_TITLE = 1;
  public static final int COLUMN_SOURCE = 2;

  private static String GENERIC_RESOURCE_BUNDLE =
    "oracle.help.resource.Generic";
  private static String UNTITLED_DOCUMENT_STRING =
    "navigator.searchNavigator.untitledDocument";


  ////////////////////////////////////////////////////////////////////////////
  // Member data
  ////////////////////////////////////////////////////////////////////////////

  private static String _untitledDocName = null;
  private Vector _queryHandlerInfos = null;
  private Vector _queryViews = null;
  private SearchModelData _searchModelData;
  private volatile boolean _stopSearch = false;

}
