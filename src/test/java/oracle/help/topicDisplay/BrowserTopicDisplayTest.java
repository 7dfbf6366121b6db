/*
 * Tests a BrowserTopicDisplay that shows pages of the sample help set in the viewer's browser
 * component. setUp builds everything on the event thread and records each display event and each
 * protocol event as a short string in _events, which the tests compare as whole lists. tearDown
 * disposes every open window. One test shows topics by URL and by mapped ID and checks the page
 * colour. The other clicks the help-protocol links on the links page and answers the dialogs they
 * open from the test thread, waiting for the event thread between steps.
 */
package oracle.help.topicDisplay;

import static oracle.help.navigator.NavigatorTestSupport.button;
import static oracle.help.navigator.NavigatorTestSupport.find;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import oracle.help.common.IndirectTarget;
import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.htmlBrowser.ProtocolEvent;
import oracle.help.library.Library;
import oracle.help.library.helpset.HelpSet;
import oracle.help.viewer.ViewerICEBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A BrowserTopicDisplay over the program's browser, with the sample help set.
 * Swing work runs on the event thread; dialogs are answered from the test thread.
 */
public class BrowserTopicDisplayTest
{
    private HelpSet _book;
    private ViewerICEBrowser _browser;
    private BrowserTopicDisplay _display;
    /**
     * Both listeners append here in arrival order; the tests clear it before a check that compares
     * the whole list.
     */
    private List _events = new ArrayList();

    @Before
    public void setUp() throws Exception
    {
        _book = new HelpSet(BrowserTopicDisplayTest.class, "/sample/sample.hs");
        Library library = new Library();
        library.addBook(_book);
        SwingUtilities.invokeAndWait(() -> {
            _browser = new ViewerICEBrowser();
            _display = new BrowserTopicDisplay(_browser, library);
            // A display event becomes "id/changeType file", plus the window type's name when there
            // is one; for example, "2000/1 intro.html main".
            _display.addDisplayListener(e -> _events.add(e.getID() + "/" + e.getChangeType() + " " +
                _name(e.getURL()) + ((e.getWindowType() != null) ? " " + e.getWindowType().getName() : "")));
            // A protocol event becomes "linkType linkID", as checked for the external links near
            // the end of the protocol test.
            _browser.addProtocolListener(e -> _events.add(e.getLinkType() + " " + e.getLinkID()));
            JFrame frame = new JFrame();
            // The frame gives the browser a size, which _pageColour needs to create its image.
            frame.add(_browser);
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception
    {
        // Disposes all windows, including the dialogs and popups the protocol test leaves open.
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    @Test
    public void showsTopicsByURLAndByIDWithTheirWindowType() throws Exception
    {
        URL links = _book.mapIDToURL("links");
        // invokeAndWait returns only after displayTopic has run, so the checks below see its
        // result.
        SwingUtilities.invokeAndWait(() ->
            _display.displayTopic(new SimpleTopic("Links", new SimpleURLTarget(null, links.toString()), null)));
        assertEquals(links, _display.getCurrentURL());
        // A URL target yields one event with change type 0 and no window type.
        assertEquals("[2000/0 links.html]", _events.toString());
        // With no window type, the painted page stays white.
        assertEquals(Color.white, _pageColour());

        _events.clear();
        SwingUtilities.invokeAndWait(() ->
            _display.displayTopic(new SimpleTopic("Intro", new IndirectTarget(_book, "intro"), _book)));
        assertEquals(_book.mapIDToURL("intro"), _display.getCurrentURL());
        assertEquals("[2000/0 intro.html, 2000/1 intro.html main]", _events.toString());
        // the window type's page colour, #FFFFF0 in sample.hs
        assertEquals(new Color(0xFF, 0xFF, 0xF0), _pageColour());

        // an unmapped ID and no target at all
        SimpleTopic[] noURL = { new SimpleTopic("x", new IndirectTarget(_book, "none"), _book),
                                new SimpleTopic("x", null) };
        // Each topic must throw TopicDisplayException.
        for (int i = 0; i < noURL.length; i++)
        {
            try
            {
                _display.displayTopic(noURL[i]);
                fail("shown: " + i);
            }
            catch (TopicDisplayException expected)
            {
            }
        }
        // The failed calls leave the last shown page current.
        assertEquals(_book.mapIDToURL("intro"), _display.getCurrentURL());
    }

    @Test
    public void followsTheLinksOfTheHelpProtocols() throws Exception
    {
        URL links = _book.mapIDToURL("links");
        // Loads the links page directly; its anchors carry the protocol hrefs clicked below.
        SwingUtilities.invokeAndWait(() -> _browser.setURL(links));

        // alink: the "Topics Found" chooser lists the link's topics; Display shows the chosen one
        _click("alink:printing");
        // The chooser opens in a later event-thread step, so the test thread polls for it.
        Window chooser = _waitForDialog("Topics Found");
        JList list = find(chooser, JList.class).get(0);
        assertEquals(2, list.getModel().getSize());
        assertEquals("Setting up a printer", list.getModel().getElementAt(0));
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
        _press(chooser, "Display");
        // The second entry leads to intro.html.
        assertEquals("intro.html", _name(_browser.getURL()));

        // Cancel leaves the page; a link ID without topics says "No Topics Found"
        SwingUtilities.invokeAndWait(() -> _browser.setURL(links));
        _click("alink:printing");
        _press(_waitForDialog("Topics Found"), "Cancel");
        // Sent with invokeLater so that the test thread stays free to find and answer the dialog
        // this opens.
        SwingUtilities.invokeLater(() -> _display.protocolReceived(new ProtocolEvent(_browser, 2000, "none", null)));
        Window message = _waitForDialog("Topics Found");
        // This message uses the same dialog title; the text is held by the JOptionPane inside it.
        assertEquals("No Topics Found", find(message, JOptionPane.class).get(0).getMessage());
        _press(message, "OK");
        assertEquals(links, _browser.getURL());

        // popup: the topic in a window of its own; the page stays
        _click("popup:intro");
        // A null title accepts the first showing dialog; the popup holds its own browser showing
        // the topic.
        ViewerICEBrowser popup = find(_waitForDialog(null), ViewerICEBrowser.class).get(0);
        assertEquals(_book.mapIDToURL("intro"), popup.getURL());
        assertEquals(links, _browser.getURL());

        // external: and .pdf reach the protocol listeners as external links (2003)
        _events.clear();
        _click("external:https://www.example.com/");
        _click("manual.pdf");
        // An empty step waits until the clicks queued by _click have been handled.
        SwingUtilities.invokeAndWait(() -> {});
        // manual.pdf is resolved against the links page, so its event carries the full URL.
        assertEquals("[2003 https://www.example.com/, 2003 " + new URL(links, "manual.pdf") + "]",
                     _events.toString());
        assertEquals(links, _browser.getURL());

        // topicid: the mapped topic
        _click("topicid:setup");
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(_book.mapIDToURL("setup"), _browser.getURL());
    }

    private static String _name(URL url)
    {
        // Keeps what follows the last slash; for example, "/sample/html/intro.html" gives
        // "intro.html".
        return url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
    }

    private Color _pageColour() throws Exception
    {
        // Paints the whole browser into an image of its current size, then reads one pixel in the
        // middle column ten pixels above the bottom.
        BufferedImage image = new BufferedImage(_browser.getWidth(), _browser.getHeight(),
                                                BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> _browser.printAll(image.getGraphics()));
        return new Color(image.getRGB(image.getWidth() / 2, image.getHeight() - 10));
    }

    /**
     * Activates the page's link with that href as a mouse click does, later on the event thread.
     */
    private void _click(String href) throws Exception
    {
        // The browser's first child is a scroll pane whose view is the editor pane showing the
        // page.
        JEditorPane pane = (JEditorPane)((JScrollPane)_browser.getComponent(0)).getViewport().getView();
        HTMLDocument doc = (HTMLDocument)pane.getDocument();
        ElementIterator it = new ElementIterator(doc);
        // Walks every element; a link appears as an A attribute holding the anchor's own
        // attributes, among them href.
        for (Element e = it.first(); e != null; e = it.next())
        {
            AttributeSet a = (AttributeSet)e.getAttributes().getAttribute(HTML.Tag.A);
            if ((a != null) && href.equals(a.getAttribute(HTML.Attribute.HREF)))
            {
                URL url;
                try
                {
                    // Resolving against the document base puts manual.pdf beside links.html; a
                    // scheme unknown to java.net throws, so the event carries a null URL and the
                    // href as its description.
                    url = new URL(doc.getBase(), href);
                }
                catch (Exception ex)
                {
                    url = null; // as Swing does for an unknown protocol
                }
                HyperlinkEvent event = new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url, href, e);
                // Fired later and not waited for, so the test thread is not held while handling
                // the link opens a dialog.
                SwingUtilities.invokeLater(() -> pane.fireHyperlinkUpdate(event));
                return;
            }
        }
        fail("no link " + href);
    }

    /**
     * Waits for the dialog, then for the event thread: a dialog shows while the event that
     * opens it may still go to further listeners.
     */
    private static Window _waitForDialog(String title) throws Exception
    {
        // Polls up to 100 times, 50 ms apart, for about five seconds in all, before failing.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
        {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && (w instanceof JDialog) &&
                    ((title == null) || title.equals(((JDialog)w).getTitle())))
                {
                    SwingUtilities.invokeAndWait(() -> {});
                    return w;
                }
            }
        }
        fail("no dialog " + title);
        return null;
    }

    private static void _press(Window w, String text) throws Exception
    {
        // The click runs on the event thread, and the second empty step lets work queued by the
        // click finish before the caller checks the result.
        SwingUtilities.invokeAndWait(button(w, text)::doClick);
        SwingUtilities.invokeAndWait(() -> {});
    }
}
