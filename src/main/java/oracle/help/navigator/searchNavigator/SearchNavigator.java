/*
 * Lazily builds a full-text search panel: a query field with search and stop buttons, a choice of
 * all words, any word or boolean search, a case box, a results table backed by a
 * SearchTableModelData, a status label and an open button. Pressing search, or Enter in the field,
 * parses the query on the event thread and runs the SearchModel search on a new thread. That
 * thread hands _searchFinished back to the event thread to report the count and allow another
 * search. A non-null _searchThread marks a running search. Selecting a row fires a selection
 * event, and opening it fires an activation event.
 */
package oracle.help.navigator.searchNavigator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.common.navigator.searchNavigator.SearchModel;
import oracle.help.common.search.BooleanExpression;
import oracle.help.common.search.SearchExpression;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.MnemonicUtils;
import oracle.help.navigator.LazyNavigator;
import oracle.help.navigator.NavigatorEvent;

/**
 * <code>SearchNavigator</code> is a <code>Navigator</code> that runs
 * full-text searches over the search <code>View</code> objects and lists
 * the topics found, ranked.
 */
public class SearchNavigator
  extends LazyNavigator
  implements ActionListener, ListSelectionListener
{
  /**
   * Retrieves the currently selected <code>Topic</code>.
   */
  public Topic getCurrentSelection()
  {
    // Null until the results table has been created during initialization.
    Topic aTopic = null;
    // A selected row of -1 means nothing is selected.
    if ((_resultTable != null) && (_resultTable.getSelectedRow() != -1))
    {
      // No row sorter is installed, so the table's row index is also the model's row index.
      aTopic = _model.getTopicForRow(_resultTable.getSelectedRow());
    }
    return aTopic;
  }

  /**
   * Retrieves the default label of this navigator from the generic
   * resource bundle.
   */
  public String getDefaultLabel()
  {
    // The bundle is looked up on every call, so the label follows the current static locale.
    return _getBundle().getString(DEFAULT_LABEL_ID);
  }

  ///////////////////////////////////////////////////////////////////////////
  // ActionListener methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Part of the <code>ActionListener</code> interface
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e != null)
    {
      // Enter in the text field starts a search like the search button.
      if ((e.getSource() == _searchButton) || (e.getSource() == _searchField))
      {
        // Repeated clicks are ignored while a search runs, because only _searchFinished clears the
        // thread field.
        if (_searchThread == null)
        {
          _startSearch();
        }
      }
      else if (e.getSource() == _stopButton)
      {
        // Only the model is told to stop here; the buttons are reset by _searchFinished once the
        // search thread's call returns.
        _model.stopSearch();
      }
      else if (e.getSource() == _openButton)
      {
        Topic selectedTopic = getCurrentSelection();
        // Opening with nothing selected does nothing.
        if (selectedTopic != null)
        {
          _fireTopicActivated(selectedTopic);
        }
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // ListSelectionListener methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Part of the <code>ListSelectionListener</code> interface
   */
  public void valueChanged(ListSelectionEvent e)
  {
    // Intermediate events during a mouse drag are skipped, so listeners hear only the settled
    // selection.
    if (!e.getValueIsAdjusting())
    {
      Topic selectedTopic = getCurrentSelection();
      // A cleared selection gives a null topic, which disables the open button and is still
      // reported to listeners.
      _openButton.setEnabled(selectedTopic != null);
      _fireTopicSelected(selectedTopic);
    }
  }

  /**
   * Adds a search <code>View</code> to the data model.
   *<P>
   * @param view the <code>View</code> which has just been added to
   * the <code>Navigator</code>
   */
  protected void addViewNow(View view)
  {
    // Only views whose type string equals this class's fully qualified name reach the model; any
    // other view is ignored.
    if ((view != null) && view.getType().equals(TYPE_SEARCH_NAVIGATOR))
    {
      _model.addView(view);
    }
  }

  /**
   * Creates the data model and the components of the navigator.
   */
  protected void doInitializationNow()
  {
    // One instance is shared: the search model writes result rows into it and the JTable reads
    // them.
    SearchTableModelData modelData = new SearchTableModelData();
    _model = new SearchModel(modelData, getInitialViewsArray());
    ResourceBundle bundle = _getBundle();

    // With the constants below, regions are 4 pixels apart inside an 8-pixel border.
    setLayout(new BorderLayout(0, SPACE_SIZE));
    setBorder(new EmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));

    // The query: text field, search and stop buttons, kind of search, case.
    _searchField = new JTextField();
    _searchField.addActionListener(this);
    _searchButton = MnemonicUtils.createButton(bundle.getString(BUTTON_SEARCH));
    _searchButton.addActionListener(this);
    _stopButton = MnemonicUtils.createButton(bundle.getString(BUTTON_STOP));
    _stopButton.addActionListener(this);
    // Stop is usable only while a search thread runs.
    _stopButton.setEnabled(false);
    JPanel fieldPanel = new JPanel(new BorderLayout(SPACE_SIZE, 0));
    fieldPanel.add(_searchField, BorderLayout.CENTER);
    JPanel buttonPanel = new JPanel(new GridLayout(1, 2, SPACE_SIZE, 0));
    buttonPanel.add(_searchButton);
    buttonPanel.add(_stopButton);
    fieldPanel.add(buttonPanel, BorderLayout.EAST);

    // All words starts selected, and the ButtonGroup keeps exactly one of the three choices
    // selected.
    _allWordsButton = MnemonicUtils.createRadioButton(bundle.getString(RADIO_ALLWORDS), true);
    _anyWordButton = MnemonicUtils.createRadioButton(bundle.getString(RADIO_ANYWORD), false);
    _booleanButton = MnemonicUtils.createRadioButton(bundle.getString(RADIO_BOOLEAN), false);
    _caseSensitiveBox = MnemonicUtils.createCheckBox(bundle.getString(CHECK_CASE));
    ButtonGroup group = new ButtonGroup();
    group.add(_allWordsButton);
    group.add(_anyWordButton);
    group.add(_booleanButton);

    // Seven rows, one for each component added below, in that order.
    JPanel northPanel = new JPanel(new GridLayout(7, 1, 0, 0));
    northPanel.add(MnemonicUtils.createLabel(bundle.getString(LABEL_FIELD),
                                             _searchField));
    northPanel.add(fieldPanel);
    northPanel.add(new JLabel(bundle.getString(LABEL_SEARCHFOR)));
    northPanel.add(_allWordsButton);
    northPanel.add(_anyWordButton);
    northPanel.add(_booleanButton);
    northPanel.add(_caseSensitiveBox);
    add(northPanel, BorderLayout.NORTH);

    // The results: Rank, Topic Title and Source.
    _resultTable = new JTable(modelData);
    // The header order must match the model's column indexes 0 to 2, since header i goes to column
    // i.
    String[] headers = {bundle.getString(COLUMN_RANK),
                        bundle.getString(COLUMN_TITLE),
                        bundle.getString(COLUMN_SOURCE)};
    for (int i = 0; i < headers.length; i++)
    {
      _resultTable.getColumnModel().getColumn(i).setHeaderValue(headers[i]);
    }
    _resultTable.getColumnModel().getColumn(SearchModel.COLUMN_RANK).setPreferredWidth(40);
    _resultTable.getColumnModel().getColumn(SearchModel.COLUMN_TITLE).setPreferredWidth(250);
    _resultTable.getColumnModel().getColumn(SearchModel.COLUMN_SOURCE).setPreferredWidth(100);
    // Reordering is disabled so that column indexes, and the constants used above, stay fixed.
    _resultTable.getTableHeader().setReorderingAllowed(false);
    _resultTable.setShowGrid(false);
    // Single selection matches getCurrentSelection, which reads only one selected row.
    _resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _resultTable.getSelectionModel().addListSelectionListener(this);
    // A double click or Enter on a result acts like pressing the open button.
    _resultTable.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() > 1)
        {
          // Going through the button keeps one path for opening; actionPerformed ignores it when
          // no topic is selected.
          _openButton.doClick();
        }
      }
    });
    // This binding replaces the table's own Enter action in that map, so Enter opens the result
    // instead of moving the selection.
    _resultTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OPEN);
    _resultTable.getActionMap().put(ACTION_OPEN, new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        _openButton.doClick();
      }
    });
    JPanel centerPanel = new JPanel(new BorderLayout(0, SPACE_SIZE));
    centerPanel.add(MnemonicUtils.createLabel(bundle.getString(LABEL_SELECT),
                                              _resultTable),
                    BorderLayout.NORTH);
    // The scroll pane also shows the table's column headers.
    centerPanel.add(new JScrollPane(_resultTable), BorderLayout.CENTER);
    add(centerPanel, BorderLayout.CENTER);

    // The outcome of the last search and the open button.
    _statusLabel = new JLabel(" ");
    _openButton = MnemonicUtils.createButton(bundle.getString(BUTTON_OPEN));
    _openButton.addActionListener(this);
    // Open stays disabled until valueChanged sees a selected topic.
    _openButton.setEnabled(false);
    JPanel southPanel = new JPanel(new BorderLayout(SPACE_SIZE, 0));
    southPanel.add(_statusLabel, BorderLayout.CENTER);
    southPanel.add(_openButton, BorderLayout.EAST);
    add(southPanel, BorderLayout.SOUTH);
    validate();
  }

  /**
   * Starts a search for the text of the field on a thread of its own, so
   * that the stop button can end it.
   */
  private void _startSearch()
  {
    // All options are read on the event thread before the worker starts; the worker uses only
    // these final copies.
    final boolean caseSensitive = _caseSensitiveBox.isSelected();
    final boolean allWords = _allWordsButton.isSelected();
    final String[] words;
    final SearchExpression expression;
    String text = _searchField.getText();

    if (_booleanButton.isSelected())
    {
      words = null;
      try
      {
        // For boolean searches, case sensitivity is built into the expression tree rather than
        // passed to the search.
        expression = BooleanExpression.buildExpressionTree(text, caseSensitive);
      }
      catch (IllegalArgumentException e)
      {
        // A malformed expression is shown to the user instead of the results.
        _model.resetModel();
        // The parser's message takes the place of the results; no thread was started, so the
        // buttons are left as they were.
        _statusLabel.setText(e.getMessage());
        return;
      }
    }
    else
    {
      expression = null;
      // The text is split on whitespace: "java  swing" gives {"java", "swing"}. Blank text gives
      // an empty array, and the search still runs.
      StringTokenizer tokens = new StringTokenizer(text);
      words = new String[tokens.countTokens()];
      for (int i = 0; i < words.length; i++)
      {
        words[i] = tokens.nextToken();
      }
    }

    // The buttons are switched before the thread starts, so a second click cannot slip in.
    _searchButton.setEnabled(false);
    _stopButton.setEnabled(true);
    _statusLabel.setText(_getBundle().getString(STATUS_SEARCHING));
    _searchThread = new Thread(new Runnable()
    {
      public void run()
      {
        if (expression != null)
        {
          _model.startSearch(expression);
        }
        else
        {
          _model.startSearch(words, allWords, caseSensitive);
        }
        // Swing components must be updated on the event thread, so the finishing step is posted
        // there.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            _searchFinished();
          }
        });
      }
    });
    _searchThread.start();
  }

  /**
   * Reports the number of topics found and makes a new search possible.
   */
  private void _searchFinished()
  {
    // Clearing the field first lets actionPerformed accept the next search.
    _searchThread = null;
    _searchButton.setEnabled(true);
    _stopButton.setEnabled(false);
    int count = _model.getSearchModelData().getRowCount();
    if (count == 0)
    {
      _statusLabel.setText(_getBundle().getString(STATUS_FAILED));
    }
    else
    {
      // The count fills the bundle's format pattern; for example, 12 results put 12 into the
      // found-topics message.
      _statusLabel.setText(String.format(_getBundle().getString(STATUS_FOUND), count));
    }
  }

  private static ResourceBundle _getBundle()
  {
    return ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE,
                                    StaticLocaleContext.getLocale());
  }

  private void _fireTopicActivated(Topic aTopic)
  {
    // Event id 2001 marks activation, mode 1 displays the topic in the current window.
    fireNavigatorEvent(new NavigatorEvent(this, 2001, aTopic, 1));
  }

  private void _fireTopicSelected(Topic aTopic)
  {
    // Selection uses event id 2000 with no display mode; the topic is null when the selection is
    // cleared.
    fireNavigatorEvent(new NavigatorEvent(this, 2000, aTopic));
  }

  private static int BORDER_SIZE = 8;
  private static int SPACE_SIZE = BORDER_SIZE / 2;
  private static String GENERIC_RESOURCE_BUNDLE =
    "oracle.help.resource.Generic";
  /**
   * addViewNow compares view types against this string.
   */
  private static String TYPE_SEARCH_NAVIGATOR =
    "oracle.help.navigator.searchNavigator.SearchNavigator";
  private static String DEFAULT_LABEL_ID =
    "navigator.searchNavigator.default_label";
  private static String LABEL_FIELD = "navigator.searchNavigator.fieldlabel";
  private static String LABEL_SEARCHFOR = "navigator.searchNavigator.searchfor";
  private static String LABEL_SELECT = "navigator.searchNavigator.selectinfo";
  private static String BUTTON_SEARCH = "navigator.searchNavigator.search";
  private static String BUTTON_STOP = "navigator.searchNavigator.stopsearch";
  private static String BUTTON_OPEN = "navigator.searchNavigator.openbutton";
  private static String RADIO_ALLWORDS = "navigator.searchNavigator.allwords";
  private static String RADIO_ANYWORD = "navigator.searchNavigator.anyword";
  private static String RADIO_BOOLEAN = "navigator.searchNavigator.boolean";
  private static String CHECK_CASE = "navigator.searchNavigator.casesensitive";
  private static String COLUMN_RANK = "navigator.searchNavigator.rank";
  private static String COLUMN_TITLE = "navigator.searchNavigator.topictitle";
  private static String COLUMN_SOURCE = "navigator.searchNavigator.source";
  private static String STATUS_SEARCHING = "navigator.searchNavigator.searching";
  private static String STATUS_FAILED = "navigator.searchNavigator.searchfailed";
  private static String STATUS_FOUND = "navigator.searchNavigator.foundtopics";
  /**
   * This key links the Enter entry in the input map to the action in the action map.
   */
  private static String ACTION_OPEN = "open";

  // Data members

  private JTextField _searchField;
  private JButton _searchButton;
  private JButton _stopButton;
  private JRadioButton _allWordsButton;
  private JRadioButton _anyWordButton;
  private JRadioButton _booleanButton;
  private JCheckBox _caseSensitiveBox;
  private JTable _resultTable;
  private JLabel _statusLabel;
  private JButton _openButton;
  private SearchModel _model;
  /**
   * Non-null only from _startSearch until _searchFinished runs on the event thread.
   */
  private Thread _searchThread;
}
