/*
 * Runs the search model over the search views of the sample help set and the "guide" help book,
 * then reads the rows it leaves in a shared SearchTableModelData. The tests cover word searches,
 * Boolean expression searches, case sensitivity and stopping between views. The words and
 * expression helpers start a search and then format the resulting rows as one string, so each
 * expected value lists the rows in display order.
 */
package oracle.help.common.navigator.searchNavigator;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.Enumeration;

import oracle.help.common.View;
import oracle.help.common.search.BooleanExpression;
import oracle.help.common.search.IndexFileQueryHandler;
import oracle.help.engine.DataEngine;
import oracle.help.library.helpbook.HelpBook;
import oracle.help.library.helpset.HelpSet;
import oracle.help.navigator.searchNavigator.SearchTableModelData;

import org.junit.Before;
import org.junit.Test;

public class SearchModelTest
{
    /**
     * The view type passed to getViewsByType to pick out each book's search view.
     */
    static final String SEARCH = "oracle.help.navigator.searchNavigator.SearchNavigator";

    /**
     * The model writes its result rows into this object, and rows() reads them back, so both sides
     * see the same data.
     */
    private SearchTableModelData _data = new SearchTableModelData();
    private SearchModel _model;

    @Before
    public void searchTheSampleHelpSetAndHelpBook() throws Exception
    {
        HelpSet hs = new HelpSet(SearchModelTest.class, "/sample/sample.hs");
        HelpBook book = new HelpBook(SearchModelTest.class, "/helpbook", "guide", "Guide");
        // The help set's view comes before the book's view, so rows from "Sample Help" and "Guide"
        // can appear side by side in one result.
        _model = new SearchModel(_data, new View[] {hs.getViewsByType(SEARCH)[0],
                                                    book.getViewsByType(SEARCH)[0]});
    }

    /** The rows as shown: rank, title and source. */
    private String rows()
    {
        // With no matching rows, the loop does not run and the result is the empty string that the
        // no-hit assertions expect.
        StringBuffer rows = new StringBuffer();
        for (int row = 0; row < _data.getRowCount(); row++)
        {
            // Each row reads as "rank title (source); ", for example "100 Setting Up (Sample
            // Help); ".
            rows.append(_data.getData(SearchModel.COLUMN_RANK, row) + " "
                        + _data.getData(SearchModel.COLUMN_TITLE, row) + " ("
                        + _data.getData(SearchModel.COLUMN_SOURCE, row) + "); ");
        }
        return rows.toString();
    }

    private String words(String text, boolean all, boolean caseSensitive)
    {
        // The text is split on single spaces, so "print printer" becomes two words; all and
        // caseSensitive are passed through to the model unchanged.
        _model.startSearch(text.split(" "), all, caseSensitive);
        return rows();
    }

    private String expression(String text, boolean caseSensitive)
    {
        // The expression is parsed into a tree here, and caseSensitive is applied during parsing
        // rather than passed to startSearch.
        _model.startSearch(BooleanExpression.buildExpressionTree(text, caseSensitive));
        return rows();
    }

    @Test
    public void anyAllAndBooleanSearchesListTheTopicsRanked()
    {
        // ranks are relative to the best hit of each book's index
        assertEquals("100 Setting Up (Sample Help); 100 Tasks (Guide); 50 Introduction (Sample Help); ",
                     words("print printer", false, false));
        // Only Setting Up holds both words, so the Guide contributes no row.
        assertEquals("100 Setting Up (Sample Help); ", expression("print AND topics", false));
        // Parentheses group the operands: the OR keeps topics with printer or window, and the NOT
        // removes any that hold topics or Popups, which leaves Extra Topic alone.
        assertEquals("100 Extra Topic (Sample Help); ",
                     expression("(printer OR window) NOT (topics OR Popups)", false));
        // The expression also accepts the + and - operators; here only the Guide's Tasks topic
        // survives.
        assertEquals("100 Tasks (Guide); ", expression("print + topic - setting", false));
        // A word found in neither view leaves no rows at all.
        assertEquals("", words("nowhere", false, false));
    }

    @Test
    public void stopEndsTheSearchOfTheViewsNotYetSearched() throws Exception
    {
        // Stop is pressed while the first of two views is searched
        final IndexFileQueryHandler stopping = new IndexFileQueryHandler(null, null, null)
        {
            public Enumeration executeQuery(String[] words, boolean all, boolean caseSensitive)
            {
                _model.stopSearch();
                return null;
            }
        };
        // The DataEngine hands the stopping handler back as the view's data, so searching this
        // view runs that handler's executeQuery.
        View view = new View(null, null, SEARCH, new DataEngine()
        {
            public Object createDataObject(View v, String basePath, URL url, String encoding)
            {
                return stopping;
            }
        }, null, null, "Stopping", null, null);
        HelpSet hs = new HelpSet(SearchModelTest.class, "/sample/sample.hs");
        // The stopping view is searched first. The sample help set does hold "printer", so an
        // empty result shows that its view was never searched.
        _model = new SearchModel(_data, new View[] {view, hs.getViewsByType(SEARCH)[0]});
        assertEquals("", words("printer", false, false));
    }

    @Test
    public void caseSensitiveSearchesMatchTheCaseAsWritten()
    {
        // Setting Up holds the capitalised "Install", so a case-sensitive search finds only that
        // topic.
        assertEquals("100 Setting Up (Sample Help); ", words("Install", false, true));
        // Ignoring case also matches Introduction, which holds "install" in lower case.
        assertEquals("100 Introduction (Sample Help); 100 Setting Up (Sample Help); ",
                     words("Install", false, false));
        // the book's index keeps no case, so its search ignores the case
        assertEquals("100 Extra Topic (Sample Help); 100 Tasks (Guide); 50 Setting Up (Sample Help); ",
                     expression("Install OR Topic", true));
    }
}
