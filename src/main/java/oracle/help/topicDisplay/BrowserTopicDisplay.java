/*
 * Wraps an HTMLBrowser as a TopicDisplay. Topics and help-protocol links reach the browser through
 * setBrowserURL. The constructor registers this object for the browser's URL and protocol
 * callbacks, and dispose removes it again. On each URL change, urlChanged notifies listeners and
 * then applies the first book window type that matches. Associative links open a modal chooser.
 * Popups open in a new browser of the same class inside a dialog that closes when it loses focus.
 */
package oracle.help.topicDisplay;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import oracle.bali.share.event.ListenerManager;
import oracle.help.common.AssociativeLink;
import oracle.help.common.Topic;
import oracle.help.common.WindowType;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.java.util.MnemonicUtils;
import oracle.help.htmlBrowser.ProtocolEvent;
import oracle.help.htmlBrowser.ProtocolListener;
import oracle.help.htmlBrowser.URLEvent;
import oracle.help.htmlBrowser.URLListener;
import oracle.help.library.Book;
import oracle.help.library.Library;
import oracle.help.topicDisplay.print.TopicPrintJob;

/**
 * Displays topics in an HTMLBrowser. It reports every URL the browser shows (event
 * 2000, change type 0) and, when a book of the library maps that URL to a window
 * type, the window type too (change type 1), whose colours it gives the browser.
 * It follows the links of the help protocols through the library: associative links
 * ("alink:", a choice of the topics found), topic IDs ("topicid:") and popups
 * ("popup:", the topic in a small window).
 */
public class BrowserTopicDisplay implements TopicDisplay, URLListener, ProtocolListener
{
    /**
     * A display without a library: no window types and no help-protocol links.
     */
    public BrowserTopicDisplay(HTMLBrowser browser)
    {
        // Without a library, topic ID links are always reported as not found, and associative
        // links find no topics.
        this(browser, null);
    }

    public BrowserTopicDisplay(HTMLBrowser browser, Library library)
    {
        _browser = browser;
        _library = library;
        // These registrations make the browser call urlChanged and protocolReceived; dispose
        // removes both.
        _browser.addURLListener(this);
        _browser.addProtocolListener(this);
    }

    public void displayTopic(Topic topic) throws TopicDisplayException
    {
        URL url = null;
        // A null topic, a topic without a target, or a target without a URL all end in the
        // exception below.
        if ((topic != null) && topic.hasTarget())
            url = topic.getTarget().getURL();
        if (url == null)
            throw new TopicDisplayException("Cannot Display Topic: the topic has no URL");
        // Goes through the overridable method, so subclasses see every topic shown this way.
        setBrowserURL(url);
    }

    public URL getCurrentURL()
    {
        return _browser.getURL();
    }

    public JPanel getDisplayContainer()
    {
        return _browser.getHTMLContainer();
    }

    public TopicPrintJob getTopicPrintJob()
    {
        // Callers get null when the browser cannot print and must check for it.
        return _browser.isPrintingSupported() ? new TopicPrintJob(_browser) : null;
    }

    public void runFindDialog()
    {
        _browser.runFindDialog();
    }

    public void addDisplayListener(TopicDisplayListener l)
    {
        _listeners.addListener(l);
    }

    public void removeDisplayListener(TopicDisplayListener l)
    {
        _listeners.removeListener(l);
    }

    public void dispose()
    {
        // The listeners are removed before the browser is disposed.
        _browser.removeURLListener(this);
        _browser.removeProtocolListener(this);
        _browser.dispose();
    }

    /**
     * Shows the URL in the browser.
     */
    protected void setBrowserURL(URL url)
    {
        // Both displayTopic and topic ID links arrive here, so one override covers both.
        _browser.setURL(url);
    }

    //------------------------------------------------------------------------
    //	URLListener and ProtocolListener Methods
    //------------------------------------------------------------------------

    public void urlChanged(URLEvent e)
    {
        URL url = e.getURL();
        // Listeners hear change type 0 for every URL, even a null one, before any window type
        // lookup.
        _fireDisplayEvent(new TopicDisplayEvent(this, 2000, 0, url, null));

        Book[] books = (_library != null) ? _library.getBooks() : null;
        // Books are tried in library order, and the loop ends at the first book that maps the URL.
        for (int i = 0; (url != null) && (books != null) && (i < books.length); i++)
        {
            String name = books[i].mapURLToWindowTypeName(url);
            if (name != null)
            {
                // A book can name a window type it does not define; then the colours stay as they
                // are, but the event below still fires with a null window type.
                WindowType windowType = _findWindowType(books[i], name);
                if (windowType != null)
                {
                    _browser.setDefaultBackground(windowType.getPageBG());
                    _browser.setDefaultTextForeground(windowType.getTextFG());
                    _browser.setDefaultLinkForeground(windowType.getLinkFG());
                }
                _fireDisplayEvent(new TopicDisplayEvent(this, 2000, 1, url, windowType));
                // Only the first matching book counts, so later books cannot override its window
                // type.
                return;
            }
        }
    }

    /**
     * Follows a help-protocol link: 2000 associative link, 2001 popup, 2002 topic ID.
     * Other links, such as external ones, are left to subclasses.
     */
    public void protocolReceived(ProtocolEvent e)
    {
        String value = e.getLinkID();
        if (e.getLinkType() == 2000)
            _showAssociativeLink(value);
        else if ((e.getLinkType() == 2001) || (e.getLinkType() == 2002))
        {
            // Popup and topic ID links share the ID lookup and differ only in where the URL is
            // shown.
            URL url = (_library != null) ? _library.mapIDToURL(value) : null;
            if (url == null)
                System.err.println("Topic ID " + value + " not found.");
            else if (e.getLinkType() == 2001)
                _showPopup(url);
            else
                setBrowserURL(url);
        }
    }

    //------------------------------------------------------------------------
    //	Private Methods
    //------------------------------------------------------------------------

    private void _fireDisplayEvent(TopicDisplayEvent e)
    {
        // Listeners are called in turn on the caller's thread; a listener that throws stops the
        // rest.
        Enumeration enmr = _listeners.getListeners();
        while (enmr.hasMoreElements())
            ((TopicDisplayListener)enmr.nextElement()).topicDisplayChanged(e);
    }

    private WindowType _findWindowType(Book book, String name)
    {
        // A book with no window types yields null, just as a name that matches none does.
        WindowType[] types = book.getWindowTypes();
        for (int i = 0; (types != null) && (i < types.length); i++)
        {
            if (name.equals(types[i].getName()))
                return types[i];
        }
        return null;
    }

    /**
     * Lets the user choose one of the topics of the link ID, in all books, and
     * displays it; says so when there is none.
     */
    private void _showAssociativeLink(String linkID)
    {
        // Topics from every book and every matching link are merged, duplicates included; a topic
        // listed under two links appears twice in the chooser.
        Vector topics = new Vector();
        Book[] books = (_library != null) ? _library.getBooks() : null;
        for (int i = 0; (books != null) && (i < books.length); i++)
        {
            AssociativeLink[] links = books[i].getAssociativeLinks();
            for (int j = 0; (links != null) && (j < links.length); j++)
            {
                if (linkID.equals(links[j].getLinkID()))
                {
                    Topic[] found = links[j].getTopics();
                    for (int k = 0; k < found.length; k++)
                        topics.addElement(found[k]);
                }
            }
        }

        ResourceBundle rb = ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE,
                                                     StaticLocaleContext.getLocale());
        // With nothing found, only a message is shown and no chooser opens.
        if (topics.isEmpty())
        {
            JOptionPane.showMessageDialog(getDisplayContainer(), rb.getString(ALINK_NOTOPICS),
                                          rb.getString(ALINK_TITLE),
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Topic chosen = new TopicChooser(SwingUtilities.getWindowAncestor(getDisplayContainer()),
                                        rb, topics).choose();
        // The chooser returns null when the user cancels or closes it.
        if (chosen != null)
        {
            try
            {
                displayTopic(chosen);
            }
            catch (TopicDisplayException ex)
            {
                // A chosen topic without a URL makes displayTopic throw; the error is only
                // printed.
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Shows the URL in a small window of its own, which closes when it loses focus.
     */
    private void _showPopup(URL url)
    {
        HTMLBrowser popupBrowser;
        try
        {
            // A separate instance leaves the main browser's page untouched; it needs a public
            // no-argument constructor, and on failure no popup is shown.
            popupBrowser = (HTMLBrowser)_browser.getClass().newInstance();
        }
        catch (Exception e)
        {
            System.err.println("Cannot create a popup browser: " + e);
            return;
        }
        JDialog popup = new JDialog(SwingUtilities.getWindowAncestor(getDisplayContainer()));
        popup.getContentPane().add(popupBrowser.getHTMLContainer());
        // The closer both closes the dialog on deactivation and disposes the popup browser once it
        // is closed.
        popup.addWindowListener(new PopupCloser(popupBrowser));
        popupBrowser.setURL(url, true);
        popup.setSize(POPUP_WIDTH, POPUP_HEIGHT);
        popup.setLocationRelativeTo(getDisplayContainer());
        // The dialog is not modal, so this returns at once and the popup lives until it loses
        // focus.
        popup.setVisible(true);
    }

    /**
     * Closes the popup when it loses focus and releases its browser.
     */
    private static class PopupCloser extends WindowAdapter
    {
        PopupCloser(HTMLBrowser browser)
        {
            _popupBrowser = browser;
        }

        public void windowDeactivated(WindowEvent e)
        {
            // Disposing the window leads to windowClosed, which releases the browser.
            e.getWindow().dispose();
        }

        public void windowClosed(WindowEvent e)
        {
            _popupBrowser.dispose();
        }

        private HTMLBrowser _popupBrowser;
    }

    /**
     * The "Topics Found" dialog: a list of topics, Display and Cancel.
     */
    private static class TopicChooser extends JDialog implements ActionListener
    {
        TopicChooser(Window owner, ResourceBundle rb, Vector topics)
        {
            // Application modality makes setVisible in choose block until dispose is called.
            super(owner, rb.getString(ALINK_TITLE), ModalityType.APPLICATION_MODAL);

            // The labels are kept in the same order as the topics, so a list index picks the
            // matching topic.
            Vector labels = new Vector();
            for (int i = 0; i < topics.size(); i++)
                labels.addElement(((Topic)topics.elementAt(i)).getLabel());
            _topics = topics;
            _list = new JList(labels);
            _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The first topic starts selected, and Display is the default button, so Enter
            // displays it.
            _list.setSelectedIndex(0);

            JLabel label = MnemonicUtils.createLabel(rb.getString(ALINK_PROMPT), _list);
            _displayButton = MnemonicUtils.createButton(rb.getString(ALINK_DISPLAY));
            _cancelButton = MnemonicUtils.createButton(rb.getString(ALINK_CANCEL));
            _displayButton.addActionListener(this);
            _cancelButton.addActionListener(this);
            getRootPane().setDefaultButton(_displayButton);
            JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 0));
            buttons.add(_displayButton);
            buttons.add(_cancelButton);
            JPanel south = new JPanel(new BorderLayout());
            south.add(buttons, BorderLayout.EAST);

            JPanel content = new JPanel(new BorderLayout(0, 5));
            content.setBorder(new EmptyBorder(10, 10, 10, 10));
            content.add(label, BorderLayout.NORTH);
            content.add(new JScrollPane(_list), BorderLayout.CENTER);
            content.add(south, BorderLayout.SOUTH);
            getContentPane().add(content);
            setSize(CHOOSER_WIDTH, CHOOSER_HEIGHT);
            setLocationRelativeTo(owner);
        }

        /**
         * Shows the dialog until the user closes it; returns the topic to display or null.
         */
        Topic choose()
        {
            setVisible(true);
            // This is reached only after the dialog is disposed; _chosen is still null unless
            // Display was pressed.
            return _chosen;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Cancel, or Display with no selection, leaves _chosen null.
            if ((e.getSource() == _displayButton) && (_list.getSelectedIndex() >= 0))
                _chosen = (Topic)_topics.elementAt(_list.getSelectedIndex());
            dispose();
        }

        private Vector _topics;
        private JList _list;
        private JButton _displayButton;
        private JButton _cancelButton;
        private Topic _chosen;
    }

    private static String GENERIC_RESOURCE_BUNDLE = "oracle.help.resource.Generic";
    private static String ALINK_TITLE    = "topicDisplay.aLinkPopup.title";
    private static String ALINK_PROMPT   = "topicDisplay.aLinkPopup.prompt";
    private static String ALINK_DISPLAY  = "topicDisplay.aLinkPopup.display";
    private static String ALINK_CANCEL   = "topicDisplay.aLinkPopup.cancel";
    private static String ALINK_NOTOPICS = "topicDisplay.aLinkPopup.notopics";

    /**
     * Dialog sizes in pixels.
     */
    private static int CHOOSER_WIDTH  = 360;
    private static int CHOOSER_HEIGHT = 260;
    private static int POPUP_WIDTH    = 400;
    private static int POPUP_HEIGHT   = 250;

    private HTMLBrowser _browser;
    private Library _library;
    private ListenerManager _listeners = new ListenerManager();
}
