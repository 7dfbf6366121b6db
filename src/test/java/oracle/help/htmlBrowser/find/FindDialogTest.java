/*
 * Opens the sample intro page in a ViewerICEBrowser, starts its find dialog, and drives the dialog
 * by setting its text field and clicking its buttons on the Swing event thread. Each step checks
 * the editor pane's highlights or selection against offsets computed from the page text. The
 * dialog's settings for direction and case persist between steps, so the assertions depend on the
 * order of the presses.
 */
package oracle.help.htmlBrowser.find;

import static oracle.help.navigator.NavigatorTestSupport.button;
import static oracle.help.navigator.NavigatorTestSupport.find;
import static oracle.help.navigator.NavigatorTestSupport.window;
import static org.junit.Assert.*;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.help.viewer.ViewerICEBrowser;

import org.junit.Test;

public class FindDialogTest
{
    /**
     * The editor pane that shows the page; it is set inside invokeAndWait and read afterwards on
     * the test thread.
     */
    private JEditorPane _page;
    private FindDialog _dialog;

    @Test
    public void findsNextUpOrDownWithOrWithoutCaseAndMarksAll() throws Exception
    {
        // The browser and dialog are created on the event thread, and invokeAndWait blocks until
        // both fields are set.
        SwingUtilities.invokeAndWait(() -> {
            ViewerICEBrowser browser = new ViewerICEBrowser();
            browser.setURL(FindDialogTest.class.getResource("/sample/html/intro.html"));
            // The browser's first child is a scroll pane, and the view inside its viewport is the
            // pane that holds the page text.
            _page = (JEditorPane)((JScrollPane)browser.getComponent(0)).getViewport().getView();
            browser.runFindDialog();
            // The dialog is looked up as an open window of type FindDialog, because runFindDialog
            // does not return it.
            _dialog = (FindDialog)window(FindDialog.class);
        });
        // This copy of the page text supplies the expected offsets, via indexOf, for the Find Next
        // checks.
        String text = _page.getDocument().getText(0, _page.getDocument().getLength());

        // Mark All: every match, with or without case; marking again replaces the marks
        _type("set");
        _press("Mark All");
        // Without case, "set" occurs twice on the page; once Case-sensitive is pressed, one
        // occurrence remains.
        assertEquals(2, _page.getHighlighter().getHighlights().length);
        _press("Case-sensitive");
        _press("Mark All");
        assertEquals(1, _page.getHighlighter().getHighlights().length);

        // Find Next down from the start, then on
        _type("the");
        _press("Find Next");
        int first = text.indexOf("the");
        assertEquals(first, _page.getSelectionStart());
        assertEquals("the", _page.getSelectedText());
        _press("Find Next");
        // The second press continues from the current match, so it lands on the next "the" after
        // offset first.
        assertEquals(text.indexOf("the", first + 1), _page.getSelectionStart());

        // up: back to the first, then nothing further up
        _press("Up");
        _press("Find Next");
        assertEquals(first, _page.getSelectionStart());
        // Searching up from the first match finds nothing further, so the selection stays where it
        // was.
        _press("Find Next");
        assertEquals(first, _page.getSelectionStart());

        // case: "welcome" only without case
        _press("Down");
        // The selection is cleared to the start of the page, so the next search begins from offset
        // 0.
        _page.select(0, 0);
        _type("welcome");
        _press("Find Next");
        // Case sensitivity is still on from the earlier press, so the lower-case text does not
        // match "Welcome".
        assertNull(_page.getSelectedText());
        // This second press turns case sensitivity off again, and the search then finds "Welcome".
        _press("Case-sensitive");
        _press("Find Next");
        assertEquals("Welcome", _page.getSelectedText());

        // Close drops the marks
        _press("Close");
        assertFalse(_dialog.isShowing());
        assertEquals(1, _page.getHighlighter().getHighlights().length);
    }

    private void _type(String s) throws Exception
    {
        // The dialog's first text field holds the search text, and it is set on the event thread.
        SwingUtilities.invokeAndWait(() -> find(_dialog, JTextField.class).get(0).setText(s));
    }

    private void _press(String label) throws Exception
    {
        // The button is found by its label and clicked on the event thread; invokeAndWait makes
        // the test wait for the click's effects.
        SwingUtilities.invokeAndWait(button(_dialog, label)::doClick);
    }
}
