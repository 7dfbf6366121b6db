/*
 * Walks the back and forward history of a DocumentStack over a topic display panel that has its
 * own browser. A display listener adds each URL shown with change type 0 to the stack, so pages
 * from _show and pages reached by goBack or goForward both pass through addElement. After each
 * step the test checks the current page and which directions remain open.
 */
package oracle.help.topicDisplay;

import static org.junit.Assert.*;

import java.net.URL;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.viewer.ViewerICEBrowser;

import org.junit.Test;

public class DocumentStackTest
{
    private SimpleTopicDisplayPanel _panel;
    private DocumentStack _stack;

    @Test
    public void backAndForwardThroughTheHistory() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            _panel = new SimpleTopicDisplayPanel(new BrowserTopicDisplay(new ViewerICEBrowser()),
                                                 new JMenuBar(), new JToolBar());
            _stack = new DocumentStack(_panel);
            // as the topic window records each URL shown
            _panel.addDisplayListener(e -> { if (e.getChangeType() == 0) _stack.addElement(e.getURL()); });
        });
        _show("intro.html");
        _show("setup.html");
        _show("links.html");
        _go(false, "setup.html", true, true);
        _go(false, "intro.html", false, true);
        _go(true, "setup.html", true, true);
        // the page shown again is not recorded twice
        _show("setup.html");
        // Forward still reaches links.html, so showing setup.html again kept the page ahead.
        _go(true, "links.html", true, false);

        // a new page drops the pages ahead
        _go(false, "setup.html", true, true);
        // Showing intro.html from setup.html discards links.html, which lay ahead.
        _show("intro.html");
        assertFalse(_stack.canGoForward());
        _go(false, "setup.html", true, true);
        _go(false, "intro.html", false, true);

        _stack.clearStack();
        assertFalse(_stack.canGoBack() || _stack.canGoForward());
    }

    private void _show(String name) throws Exception
    {
        URL url = new URL(DocumentStackTest.class.getResource("/sample/html/"), name);
        SwingUtilities.invokeAndWait(() ->
            _panel.displayTopic(new SimpleTopic("", new SimpleURLTarget(null, url.toString()), null)));
    }

    private void _go(boolean forward, String name, boolean canGoBack, boolean canGoForward) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> { if (forward) _stack.goForward(); else _stack.goBack(); });
        // Only the file name at the end of the current URL is compared.
        assertTrue(_panel.getCurrentURL().toString().endsWith("/" + name));
        assertEquals(canGoBack, _stack.canGoBack());
        assertEquals(canGoForward, _stack.canGoForward());
    }
}
