/*
 * Loads the sample help set control file and checks what a HelpSet reads from it: title and home
 * ID, ID maps in several formats including a subhelpset's map, window types, views with their
 * topic and keyword trees, and associative links. Other tests write map and control files into a
 * temporary folder, some over-long and some broken, to check that every map entry loads and that
 * bad input raises HelpSetParseException. The sample and url helpers are shared by the tests.
 */
package oracle.help.library.helpset;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.help.common.AssociativeLink;
import oracle.help.common.KeywordTopicTreeNode;
import oracle.help.common.TopicTree;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.common.WindowType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpSetTest
{
    /**
     * The view type that getViewsByType matches for table-of-contents views.
     */
    static final String TOC = "oracle.help.navigator.tocNavigator.TOCNavigator";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static HelpSet sample() throws Exception
    {
        return new HelpSet(HelpSetTest.class.getResource("/sample/sample.hs"));
    }

    /**
     * Returns the mapped URL as a string, or null when the ID is not mapped, so each test can
     * check it with endsWith.
     */
    static String url(HelpSet hs, String id)
    {
        URL u = hs.mapIDToURL(id);
        return (u == null) ? null : u.toString();
    }

    @Test
    public void loadsFromURLAndFromClassResource() throws Exception
    {
        HelpSet byURL = sample();
        HelpSet byClass = new HelpSet(HelpSetTest.class, "/sample/sample.hs");
        // Both ways of loading must give the same results.
        for (HelpSet hs : new HelpSet[] { byURL, byClass })
        {
            // the subhelpset's own title and home ID are not taken over
            assertEquals("Sample Help", hs.getBookTitle());
            assertEquals("intro", hs.getHomeID());
            assertTrue(url(hs, "intro").endsWith("/sample/html/intro.html"));
        }
    }

    @Test
    public void mapsIDsAcrossMapsFirstDeclaredWins() throws Exception
    {
        HelpSet hs = sample();
        // map.xml is declared before old.map, which maps "setup" elsewhere
        assertTrue(url(hs, "setup").endsWith("/sample/html/setup.html"));
        // old ID=url form: the title after the colon is cut off
        assertTrue(url(hs, "oldsetup").endsWith("/sample/html/setup.html"));
        // convention map: listed entries, then the naming rule
        assertTrue(url(hs, "convlisted").endsWith("/sample/html/links.html"));
        // Under the naming rule, "topic-setup_printer" becomes setup.html with the anchor printer,
        // and "topic-intro", which has no anchor part, becomes intro.html.
        assertTrue(url(hs, "topic-setup_printer").endsWith("/sample/html/setup.html#printer"));
        assertTrue(url(hs, "topic-intro").endsWith("/sample/html/intro.html"));
        // from the subhelpset's map, relative to its own directory
        assertTrue(url(hs, "extra").endsWith("/sample/sub/extra.html"));
        assertNull(hs.mapIDToURL("nowhere"));

        // A second control file maps an ID with an anchor to the same target.
        HelpSet fixed = new HelpSet(HelpSetTest.class, "/sample/fixed.hs");
        assertTrue(url(fixed, "setup_printer").endsWith("/sample/html/setup.html#printer"));
    }

    @Test
    public void mapFilesLoadEveryEntry() throws Exception
    {
        // one line of XML over 1024 characters, a convention section before the entries, and a
        // map URL with a backslash separator
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?><map><topicNameConvention>"
            + "<text>t-</text><filename/><text>_</text><anchor/></topicNameConvention>");
        // Thirty entries of about 35 characters each take the single line well past 1024
        // characters.
        for (int i = 0; i < 30; i++)
            xml.append("<mapid target=\"t" + i + "\" url=\"t" + i + ".html\"/>");
        write("help\\map.xml", xml + "</map>");
        HashMap topics = new HashMap();
        // The URL keeps the backslash, so the parser must resolve the map against the "help"
        // directory.
        XMLMapParser.getMappingTables(new URL("file:" + tmp.getRoot() + "/help\\map.xml"), null,
                                      topics, new HashMap());
        // All 30 entries are loaded, and "t0" resolves inside the help directory.
        assertEquals(30, topics.size());
        assertTrue(topics.get("t0").toString().endsWith("/help/t0.html"));
    }

    @Test
    public void windowTypesAndURLToWindowTypeName() throws Exception
    {
        HelpSet hs = sample();
        WindowType[] types = hs.getWindowTypes();
        // The control file declares two window types, in this order.
        assertEquals(2, types.length);
        WindowType main = types[0];
        assertEquals("main", main.getName());
        assertEquals("Sample Help Topic", main.getTitle());
        assertEquals(640, main.getWidth().getValue(0, null));
        assertEquals(480, main.getHeight().getValue(0, null));
        assertEquals(40, main.getX().getValue(640, null));
        assertEquals(30, main.getY().getValue(480, null));
        assertEquals(new Color(0x000080), main.getTextFG());
        assertEquals(new Color(0x008000), main.getLinkFG());
        assertEquals(new Color(0xFFFFF0), main.getPageBG());
        assertEquals("secondary", types[1].getName());
        // The secondary type sets no title and no page background, so both read as null.
        assertNull(types[1].getTitle());
        assertNull(types[1].getPageBG());

        assertEquals("main", hs.mapURLToWindowTypeName(hs.mapIDToURL("intro")));
        assertEquals("secondary", hs.mapURLToWindowTypeName(hs.mapIDToURL("extra")));
        // The links page belongs to neither window type, so it has no name.
        assertNull(hs.mapURLToWindowTypeName(hs.mapIDToURL("links")));
    }

    @Test
    public void viewsHoldTreesBuiltByTheirEngines() throws Exception
    {
        HelpSet hs = sample();
        assertEquals(4, hs.getAllViews().length);
        // javax.help.TOCView of the subhelpset counts as a TOC view
        View[] tocs = hs.getViewsByType(TOC);
        // One TOC view comes from the help set and one from its subhelpset.
        assertEquals(2, tocs.length);
        assertEquals("Contents", tocs[0].getLabel());
        assertSame(hs, tocs[0].getBook());

        TopicTree toc = (TopicTree)tocs[0].getViewData();
        // A second getViewData call returns the very same tree object.
        assertSame(toc, tocs[0].getViewData());
        ArrayList top = toc.getRoot().getChildren();
        assertEquals(2, top.size());
        TopicTreeNode started = (TopicTreeNode)top.get(0);
        assertEquals("Getting Started", started.getTopic().getLabel());
        // "Getting Started" is a grouping node and has no target.
        assertFalse(started.getTopic().hasTarget());
        // The second child of Getting Started is Setting Up, and its first child is Printer.
        TopicTreeNode printer = started.getChildByIndex(1).getChildByIndex(0);
        assertEquals("Printer", printer.getTopic().getLabel());
        assertSame(started, printer.getParent().getParent());
        assertEquals(hs.mapIDToURL("setup.printer"), printer.getTopic().getTarget().getURL());
        // both the "Setting Up" node and its "#printer" child show setup.html
        assertEquals(2, toc.findNodesForURL(hs.mapIDToURL("setup")).size());
        // The subtree of Getting Started holds 4 topics in all.
        assertEquals(4, started.getAllTopicsInSubTree().length);

        View index = hs.getViewsByType(
            "oracle.help.navigator.keywordNavigator.KeywordNavigator")[0];
        assertEquals("Sample Help", index.getTitle());
        TopicTreeNode root = ((TopicTree)index.getViewData()).getRoot();
        KeywordTopicTreeNode installing = (KeywordTopicTreeNode)root.getChildByIndex(0);
        // "installing" has two entries and no children.
        assertEquals(2, installing.getEntries().size());
        assertFalse(installing.isBranch());
        KeywordTopicTreeNode printing = (KeywordTopicTreeNode)root.getChildByIndex(1);
        // "printing" has no entries of its own, only child nodes.
        assertNull(printing.getEntries());
        assertEquals("printer setup", printing.getChildByIndex(0).getTopic().getLabel());
    }

    @Test
    public void readsAssociativeLinks() throws Exception
    {
        HelpSet hs = sample();
        AssociativeLink[] links = hs.getAssociativeLinks();
        // The first link has the ID "printing"; its second topic points at the same URL as the ID
        // "intro".
        assertEquals(2, links.length);
        assertEquals("printing", links[0].getLinkID());
        assertEquals("Setting up a printer", links[0].getTopics()[0].getLabel());
        assertEquals(hs.mapIDToURL("intro"), links[0].getTopics()[1].getTarget().getURL());
        assertEquals(1, links[1].getTopicCount());
    }

    @Test
    public void brokenControlFilesThrowHelpSetParseException() throws Exception
    {
        // Each string breaks one rule: an unclosed tag, a wrong root, an unknown element, a map
        // entry without attributes, an unknown wintype element, a view without data, and a
        // subhelpset whose control file is bad.
        String[] broken = {
            "<helpset><title>Unclosed</helpset>",
            "<notahelpset/>",
            "<helpset><bogus/></helpset>",
            "<helpset><maps><mapid/></maps></helpset>",
            "<helpset><wintype><colour>red</colour></wintype></helpset>",
            "<helpset><view><type>" + TOC + "</type></view></helpset>",
            "<helpset><subhelpset location=\"bad.hs\"/></helpset>",
        };
        // bad.hs is the file that the last broken case points at, and its helpset element is never
        // closed.
        write("bad.hs", "<helpset><title>x</title>");
        for (int i = 0; i < broken.length; i++)
        {
            try
            {
                new HelpSet(write("h" + i + ".hs", broken[i]).toURI().toURL());
                fail("accepted: " + broken[i]);
            }
            catch (HelpSetParseException e)
            {
                // expected
            }
        }
        // Case 0 is a missing file URL, case 1 a missing class resource, and case 2 a null
        // resource path.
        for (int i = 0; i < 3; i++)
        {
            try
            {
                if (i == 0)
                    new HelpSet(new File(tmp.getRoot(), "missing.hs").toURI().toURL());
                else
                    new HelpSet(HelpSetTest.class, (i == 1) ? "/sample/missing.hs" : null);
                fail("accepted missing file " + i);
            }
            catch (HelpSetParseException e)
            {
                // expected
            }
        }
    }

    /**
     * Writes the text to a file in the temporary folder and returns that file, so it can be turned
     * into a URL.
     */
    private File write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }
}
