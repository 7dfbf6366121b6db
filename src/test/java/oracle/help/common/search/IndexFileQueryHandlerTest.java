/*
 * Queries the compiled search index through QueryHandler, using both the sample help set's handler
 * and handlers built with getInstance on small test index files. The tests cover words that sort
 * at the edges of a letter's block, absent and one-letter words, case-insensitive lookups across
 * letter blocks, a truncated header, word blocks larger than one read, and Boolean trees built
 * with BooleanExpression. A result of null means no hits; otherwise titles() turns the enumeration
 * into a sorted list of topic labels.
 */
package oracle.help.common.search;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TreeSet;

import oracle.help.library.helpset.HelpSet;

import org.junit.Test;

public class IndexFileQueryHandlerTest
{
    /** The search view's handler of the sample help set (case-sensitive index). */
    static QueryHandler sample() throws Exception
    {
        HelpSet hs = new HelpSet(IndexFileQueryHandlerTest.class, "/sample/sample.hs");
        // The search view's data is its query handler, so the cast exposes executeQuery and
        // stopSearch.
        return (QueryHandler)hs.getViewsByType(
            "oracle.help.navigator.searchNavigator.SearchNavigator")[0].getViewData();
    }

    /** The titles found, sorted, or null for no result. */
    static String titles(Enumeration e)
    {
        // executeQuery returns null rather than an empty enumeration when nothing matches, and
        // this is passed on so that assertNull can check for it.
        if (e == null)
            return null;
        // The TreeSet sorts the labels and drops duplicates, so the assertions do not depend on
        // the order in which results arrive.
        TreeSet titles = new TreeSet();
        while (e.hasMoreElements())
            titles.add(((QueryResult)e.nextElement()).getResultTopic().getLabel());
        return titles.toString();
    }

    @Test
    public void wordsSortingAfterTheLastWordOfTheirLetterAreAbsent() throws Exception
    {
        QueryHandler h = sample();
        // "window" is the last word of the last letter, "printing" the last 'p' word
        assertNull(h.executeQuery(new String[] {"wz"}, false, true));
        // With all set to false, one absent word does not cancel the other, so the hits for
        // "printer" still come back.
        assertEquals("[Introduction, Setting Up]",
                     titles(h.executeQuery(new String[] {"printer", "wz"}, false, true)));
        // With all set to true, every word must be found, so a single absent word yields null.
        assertNull(h.executeQuery(new String[] {"printer", "pz"}, true, true));
        // The absent word is placed first here, which checks that the outcome does not depend on
        // word order.
        assertNull(h.executeQuery(new String[] {"pz", "window"}, true, true));
    }

    @Test
    public void anAbsentWordLeavesTheNextWordOfItsLetterFound() throws Exception
    {
        // "instal" is not indexed and sorts right before "install"
        assertEquals("[Introduction]", titles(
            sample().executeQuery(new String[] {"instal", "install"}, false, true)));
    }

    @Test
    public void queriesOfOneLetterWordsFindNothing() throws Exception
    {
        // A single-letter word yields null even in an any-word search.
        assertNull(sample().executeQuery(new String[] {"a"}, false, true));
    }

    @Test
    public void caseInsensitiveSearchesReadLetterBlocksOutOfOrder() throws Exception
    {
        // accents.idx keeps case: pie.html holds "pie", elan.html "\u00c9lan"; the block of
        // '\u00c9' lies after that of 'p'
        assertEquals("[Pie, \u00c9lan]", titles(IndexFileQueryHandler.getInstance(
            null, null, getClass().getResource("/search/accents.idx")).executeQuery(
                new String[] {"pie", "\u00e9lan"}, false, false)));
    }

    /**
     * The timeout makes the test fail if reading a cut-off header hangs instead of throwing
     * IOException.
     */
    @Test(expected = IOException.class, timeout = 10000)
    public void anIndexEndingInsideItsHeaderIsReported() throws Exception
    {
        IndexFileQueryHandler.getInstance(null, null, getClass().getResource("/search/empty.idx"))
            .executeQuery(new String[] {"printer"}, false, false);
    }

    @Test
    public void wordBlocksLongerThanOneReadAreScannedOnce() throws Exception
    {
        // big.idx: one page holding aa000 ... aa109, an 'a' block of 1100 bytes
        QueryHandler h = IndexFileQueryHandler.getInstance(
            null, null, getClass().getResource("/search/big.idx"));
        // Both words lie inside the same large block, so an all-words search finds them at the
        // block's start and near its end.
        assertEquals("[Big]",
                     titles(h.executeQuery(new String[] {"aa005", "aa108"}, true, false)));
        // "aa1080" sorts after "aa108" but is not indexed, so the all-words query finds nothing.
        assertNull(h.executeQuery(new String[] {"aa005", "aa1080"}, true, false));
    }

    @Test
    public void notGivesTheFilesOutsideItsOperandToAndOrAndNot() throws Exception
    {
        QueryHandler h = sample();
        // NOT gives its parent every file that lacks "printer", and the AND then keeps those that
        // hold "topic".
        assertEquals("[Extra Topic, Links and Popups]", titles(h.executeQuery(
            BooleanExpression.buildExpressionTree("topic AND NOT printer", false))));
        // The tree is case-sensitive: the OR adds Setting Up through the capitalised "Install" to
        // the files without "printer".
        assertEquals("[Extra Topic, Links and Popups, Setting Up]", titles(h.executeQuery(
            BooleanExpression.buildExpressionTree("(NOT printer) OR Install", true))));
    }

    @Test
    public void andWithASideFindingNothingFindsNothing() throws Exception
    {
        QueryHandler h = sample();
        // An AND yields null whenever either side finds nothing, whichever side that is.
        assertNull(h.executeQuery(
            BooleanExpression.buildExpressionTree("printer AND nowhere", false)));
        assertNull(h.executeQuery(
            BooleanExpression.buildExpressionTree("nowhere AND printer", false)));
    }

    @Test
    public void booleanQueriesRunAfterAStop() throws Exception
    {
        QueryHandler h = sample();
        // The stop is requested before the query; a Boolean query still runs to completion and
        // returns its hits.
        h.stopSearch();
        assertEquals("[Extra Topic, Links and Popups]", titles(h.executeQuery(
            BooleanExpression.buildExpressionTree("window", false))));
    }
}
