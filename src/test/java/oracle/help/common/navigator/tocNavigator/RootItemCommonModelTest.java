package oracle.help.common.navigator.tocNavigator;

import static org.junit.Assert.*;

import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.library.helpset.HelpSet;

import org.junit.Test;

public class RootItemCommonModelTest
{
    @Test
    public void mergesSameLabelBranchesAndFindsNodeForURL() throws Exception
    {
        HelpSet hs = new HelpSet(RootItemCommonModelTest.class, "/sample/sample.hs");
        View[] tocs = hs.getViewsByType("oracle.help.navigator.tocNavigator.TOCNavigator");
        // views come in one by one, as the TOC navigator adds them
        RootItemCommonModel model = new RootItemCommonModel(null);
        model.addTOCView(tocs[0]);
        model.addTOCView(tocs[1]);

        // "Getting Started" of the subhelpset is merged into that of the main TOC
        assertEquals(2, model.getItemCount());
        TopicTreeNode started = (TopicTreeNode)model.getData(0);
        assertEquals(3, started.getNumChildren());

        TopicTreeNode found = model.findClosestMatchingNode(null, hs.mapIDToURL("extra"));
        assertEquals("Extra Topic", found.getTopic().getLabel());
        found = model.findClosestMatchingNode(found, hs.mapIDToURL("setup"));
        assertEquals("Setting Up", found.getTopic().getLabel());

        model.removeTOCView(tocs[1]);
        assertEquals(2, started.getNumChildren());
        assertNull(model.findClosestMatchingNode(null, hs.mapIDToURL("extra")));
    }
}
