/*
 * Builds a find panel over a page's text component and shows it at once. Each button press goes
 * through actionPerformed. Find next reads the page text fresh and moves the component's selection
 * to the next match in the chosen direction. Mark all paints yellow highlights whose tags are kept
 * in _marks. Those marks are removed before the next mark all and when the dialog closes, so the
 * page is left unmarked.
 */
package oracle.help.htmlBrowser.find;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.MnemonicUtils;

/**
 * The find dialog of a page: finds the next match of the text, up or down from the
 * selection and with or without case, or marks every match. The dialog shows itself.
 */
public class FindDialog extends JDialog implements ActionListener
{
    /**
     * @param owner  the window the dialog belongs to; may be null
     * @param search the text of the page
     */
    public FindDialog(Frame owner, JTextComponent search)
    {
        super(owner);
        _search = search;

        // All labels come from the bundle in the help system's locale; a missing key makes
        // getString throw MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle(MISC_RESOURCE_BUNDLE,
                                                     StaticLocaleContext.getLocale());
        setTitle(rb.getString("find.title"));

        _textField = new JTextField(20);
        JLabel prompt = MnemonicUtils.createLabel(rb.getString("find.prompt"), _textField);
        _caseBox = MnemonicUtils.createCheckBox(rb.getString("find.case"));
        _upButton = MnemonicUtils.createRadioButton(rb.getString("find.up"), false);
        _downButton = MnemonicUtils.createRadioButton(rb.getString("find.down"), true);
        ButtonGroup direction = new ButtonGroup();
        direction.add(_upButton);
        direction.add(_downButton);

        _nextButton = MnemonicUtils.createButton(rb.getString("find.next"));
        _markButton = MnemonicUtils.createButton(rb.getString("find.mark"));
        _closeButton = MnemonicUtils.createButton(rb.getString("find.close"));
        _nextButton.addActionListener(this);
        _markButton.addActionListener(this);
        _closeButton.addActionListener(this);
        // With Find next as the default button, pressing Enter in the text field finds the next
        // match.
        getRootPane().setDefaultButton(_nextButton);

        JPanel textPanel = new JPanel(new BorderLayout(5, 0));
        textPanel.add(prompt, BorderLayout.WEST);
        textPanel.add(_textField, BorderLayout.CENTER);

        JPanel directionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        directionPanel.setBorder(new TitledBorder(rb.getString("find.direction")));
        directionPanel.add(_upButton);
        directionPanel.add(_downButton);

        JPanel optionPanel = new JPanel(new BorderLayout(10, 0));
        optionPanel.add(_caseBox, BorderLayout.WEST);
        optionPanel.add(directionPanel, BorderLayout.EAST);

        JPanel leftPanel = new JPanel(new BorderLayout(0, 10));
        leftPanel.add(textPanel, BorderLayout.NORTH);
        leftPanel.add(optionPanel, BorderLayout.SOUTH);

        JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 0, 5));
        buttonPanel.add(_nextButton);
        buttonPanel.add(_markButton);
        buttonPanel.add(_closeButton);
        JPanel eastPanel = new JPanel(new BorderLayout());
        eastPanel.add(buttonPanel, BorderLayout.NORTH);

        JPanel content = new JPanel(new BorderLayout(10, 0));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(leftPanel, BorderLayout.CENTER);
        content.add(eastPanel, BorderLayout.EAST);
        getContentPane().add(content);

        // pack comes first so the size is known when the dialog is centred on the owner. The
        // dialog makes itself visible, so callers only construct it.
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == _nextButton)
            _findNext();
        else if (e.getSource() == _markButton)
            _markAll();
        else if (e.getSource() == _closeButton)
        {
            // Marks are removed before dispose; otherwise the yellow highlights would stay on the
            // page after the dialog is gone.
            _clearMarks();
            dispose();
        }
    }

    /**
     * Selects the next match in the chosen direction, or beeps when there is none.
     */
    private void _findNext()
    {
        String text = _getPageText();
        String what = _textField.getText();
        // Empty search text returns quietly with no beep. So does unreadable page text.
        if ((text == null) || (what.length() == 0))
            return;

        int step = _downButton.isSelected() ? 1 : -1;
        // Down starts at the selection end, so the current match is not found again. Up starts one
        // before the selection start, capped at the last index where a whole match fits. Example:
        // length 10, search length 3, caret at 10 gives min(9, 7) = 7. Selection start 0 gives -1,
        // so the loop never runs and the dialog beeps. There is no wrap-around at either end.
        int from = (step > 0) ? _search.getSelectionEnd()
                              : Math.min(_search.getSelectionStart() - 1, text.length() - what.length());
        for (int i = from; (i >= 0) && (i + what.length() <= text.length()); i += step)
        {
            if (_matchesAt(text, i, what))
            {
                _search.select(i, i + what.length());
                // Keeps the selection painted while focus stays in the dialog's text field.
                _search.getCaret().setSelectionVisible(true);
                try
                {
                    // Only the match's start is scrolled into view; a failed modelToView still
                    // leaves the match selected.
                    Rectangle r = _search.modelToView(i);
                    if (r != null)
                        _search.scrollRectToVisible(r);
                }
                catch (Exception ex)
                {
                }
                return;
            }
        }
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Marks every match, replacing the previous marks.
     */
    private void _markAll()
    {
        _clearMarks();
        String text = _getPageText();
        String what = _textField.getText();
        if ((text == null) || (what.length() == 0))
            return;

        Highlighter highlighter = _search.getHighlighter();
        // The index advances by one, so overlapping matches are all marked: "aa" in "aaa" gets
        // marks at 0 and 1.
        for (int i = 0; i + what.length() <= text.length(); i++)
        {
            if (_matchesAt(text, i, what))
            {
                try
                {
                    // addHighlight returns a tag, and that tag is the only handle _clearMarks can
                    // use to remove the mark. A match that cannot be highlighted is skipped.
                    _marks.addElement(highlighter.addHighlight(i, i + what.length(), MARK_PAINTER));
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    private void _clearMarks()
    {
        // Tags are removed from the component's current highlighter, the one they were added to in
        // _markAll.
        for (int i = 0; i < _marks.size(); i++)
            _search.getHighlighter().removeHighlight(_marks.elementAt(i));
        _marks.removeAllElements();
    }

    private boolean _matchesAt(String text, int index, String what)
    {
        // The case box off means ignoreCase is true, so "Find" matches "find".
        return text.regionMatches(!_caseBox.isSelected(), index, what, 0, what.length());
    }

    private String _getPageText()
    {
        try
        {
            // The whole document text is read, so matches are found in what the component holds
            // now, not in a copy.
            return _search.getDocument().getText(0, _search.getDocument().getLength());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static String MISC_RESOURCE_BUNDLE = "oracle.help.resource.MiscBundle";

    /**
     * One painter is shared by every dialog; it only holds the colour.
     */
    private static Highlighter.HighlightPainter MARK_PAINTER =
        new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);

    private JTextComponent _search;
    private JTextField _textField;
    private JCheckBox _caseBox;
    private JRadioButton _upButton;
    private JRadioButton _downButton;
    private JButton _nextButton;
    private JButton _markButton;
    private JButton _closeButton;
    /**
     * Holds the highlight tags of the current marks; it is empty when nothing is marked.
     */
    private Vector _marks = new Vector();
}
