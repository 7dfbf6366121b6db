/*
 * Builds a keyword index panel with a search field, a keyword list, and a sortable two-column
 * table of topics with an Open button. Keyword-type views are added to a KeywordModel. Choosing a
 * keyword, by typing or by clicking the list, repopulates the EntryModel behind the table. Two
 * counters stop the field and the list from updating each other in a loop. Selecting a table row
 * enables Open and fires a topic-selected event, while Open, double-click or Enter fire a
 * topic-activated event. The components and models exist only after doInitializationNow, so
 * methods that touch them need it to have run.
 */
package oracle.help.navigator.keywordNavigator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.grid.CellInputHandler;
import oracle.bali.ewt.grid.GeneralGridSelectionManager;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.GeneralHeaderSelectionManager;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.ArrayOneDModel;
import oracle.bali.ewt.model.OneDListModel;
import oracle.bali.ewt.model.SortableTwoDModel;
import oracle.bali.ewt.model.TwoDModelAdapter;
import oracle.bali.ewt.model.TwoDModelEvent;
import oracle.bali.ewt.painter.TextPainter;
import oracle.bali.ewt.selection.TwoDSelection;
import oracle.bali.ewt.table.SpreadTable;
import oracle.bali.ewt.table.TableEvent;
import oracle.bali.ewt.table.TableResizeListener;
import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.common.navigator.keywordNavigator.EntryModel;
import oracle.help.common.navigator.keywordNavigator.KeywordModel;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.MnemonicUtils;
import oracle.help.navigator.LazyNavigator;
import oracle.help.navigator.NavigatorEvent;

/**
 * <code>KeywordNavigator</code> is a <code>Navigator</code> that represents
 * keyword data from <code>View</code> objects.
 */
public class KeywordNavigator
  extends LazyNavigator
  implements ListSelectionListener, DocumentListener, ActionListener
{
  /**
   * Retrieves the currently selected <code>Topic</code>.
   */
  public Topic getCurrentSelection()
  {
    // Stays null before doInitializationNow, because the selection listener is created together
    // with the entry table; a null listener makes this return null rather than fail.
    Topic aTopic = null;
    if (_selectionListener != null)
    {
      aTopic = _selectionListener.getSelectedTopic();
    }
    return aTopic;
  }

  /**
   * Retrieves the default label of this navigator from the generic
   * resource bundle.
   */
  public String getDefaultLabel()
  {
    // The bundle is fetched on every call with the current static locale, so the label follows
    // that locale; ResourceBundle throws MissingResourceException if the bundle or the key is
    // absent.
    ResourceBundle bundle =
      ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE,
                               StaticLocaleContext.getLocale());
    return bundle.getString(DEFAULT_LABEL_ID);
  }

  /**
   * Shows or hides the "Open" button within the
   * <code>KeywordNavigator</code>.
   *<P>
   * @param value whether or not the open button should be visible
   */
  public void showOpenButton(boolean value)
  {
    // Needs doInitializationNow to have run, since _openButton is null until then.
    _openButton.setVisible(value);
  }

  ///////////////////////////////////////////////////////////////////////////
  // DocumentListener methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Part of the <code>DocumentListener</code> interface
   */
  public void insertUpdate(DocumentEvent e)
  {
    // Skipped while valueChanged is writing the list item's label into the field, so that
    // programmatic text does not start a new search of the list.
    if (_syncingTextWithList == 0)
    {
      _syncListWithTextField();
    }
  }

  /**
   * Part of the <code>DocumentListener</code> interface
   */
  public void removeUpdate(DocumentEvent e)
  {
    if (_syncingTextWithList == 0)
    {
      _syncListWithTextField();
    }
  }

  /**
   * Part of the <code>DocumentListener</code> interface
   */
  public void changedUpdate(DocumentEvent e)
  {
    if (_syncingTextWithList == 0)
    {
      _syncListWithTextField();
    }
  }

  /**
   * Selects the list item closest to the text typed in the text field.
   */
  private void _syncListWithTextField()
  {
    // Raised before the list changes so that valueChanged, fired by setSelectedIndex below, does
    // nothing; otherwise it would replace the text being typed with the item's sorting label.
    _syncingListWithText++;
    String searchLabel = _typeField.getText();
    if (searchLabel != null)
    {
      // The cast relies on doInitializationNow having built the KeywordModel with an
      // OHJKeywordModelData; an empty index leaves the list and the table untouched.
      if (((OHJKeywordModelData)_dataModel.getKeywordModelData()).getItemCount() > 0)
      {
        int closest = _dataModel.findClosestListItem(searchLabel);
        // A result of -1 means no closest item, and the current selection then stays as it is.
        if (closest != -1)
        {
          _keywordList.ensureIndexIsVisible(closest);
          _keywordList.setSelectedIndex(closest);
          // The table must be refreshed here, because the suppressed valueChanged will not do it.
          _updateEntryTable(_dataModel.getKeywordListItemForIndex(closest));
        }
      }
    }
    _syncingListWithText--;
  }

  ///////////////////////////////////////////////////////////////////////////
  // ListSelectionListener methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Part of the <code>ListSelectionListener</code> interface
   */
  public void valueChanged(ListSelectionEvent e)
  {
    // Acts only on selection changes that did not come from typing in the field.
    if (_syncingListWithText == 0)
    {
      _syncingTextWithList++;
      int selIndex = _keywordList.getSelectedIndex();
      // setText fires document events; the raised _syncingTextWithList counter makes the document
      // listener methods ignore them.
      _typeField.setText(_dataModel.getSortingLabelForIndex(selIndex));
      _updateEntryTable(_dataModel.getKeywordListItemForIndex(selIndex));
      _syncingTextWithList--;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // ActionListener methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Part of the <code>ActionListener</code> interface
   */
  public void actionPerformed(ActionEvent e)
  {
    // Only events whose source is the Open button act; EntryTableInputHandler builds its events
    // with that source, so double-click and Enter share this path.
    if (e != null)
    {
      if (e.getSource() == _openButton)
      {
        // Null when no table row with a topic is selected, and then no event is fired.
        Topic selectedTopic = _selectionListener.getSelectedTopic();
        if (selectedTopic != null)
        {
          _fireTopicActivated(selectedTopic);
        }
      }
    }
  }

  /**
   * Adds a keyword <code>View</code> to the data model.
   *<P>
   * @param view the <code>View</code> which has just been added to
   * the <code>Navigator</code>
   */
  protected void addViewNow(View view)
  {
    // Views whose type differs from TYPE_KEYWORD_NAVIGATOR are ignored, here and in removeViewNow.
    if ((view != null) && view.getType().equals(TYPE_KEYWORD_NAVIGATOR))
    {
      _dataModel.addView(view);
    }
  }

  /**
   * Removes a keyword <code>View</code> from the data model and
   * clears the entry table.
   *<P>
   * @param view the <code>View</code> which was just removed from the
   * <code>Navigator</code>
   */
  protected void removeViewNow(View view)
  {
    if ((view != null) && view.getType().equals(TYPE_KEYWORD_NAVIGATOR))
    {
      _dataModel.removeView(view);
      // Passing null makes _updateEntryTable call populateModel(null) unless the entry model's
      // list item is already null.
      _updateEntryTable(null);
    }
  }

  /**
   * Creates the data models and the components of the navigator.
   */
  protected void doInitializationNow()
  {
    // Get the initial views
    _dataModel = new KeywordModel(new OHJKeywordModelData(),
                                  getInitialViewsArray());
    _entryModelData = new OHJEntryModelData();
    _entryModel = new EntryModel(_entryModelData);
    // EntryTableDataListener clears the table selection when rows holding the selected topic are
    // removed during repopulation.
    _entryModelData.addModelListener(new EntryTableDataListener(this));
    ResourceBundle bundle =
      ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE,
                               StaticLocaleContext.getLocale());

    // Create the visual presentation of the navigator
    setLayout(new BorderLayout(0, BORDER_SIZE));
    // BORDER_SIZE, 8 pixels, serves as the outer margin and as the vertical gap in this layout and
    // the south panel's.
    setBorder(new EmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
    _typeField = new JTextField();
    _typeField.getDocument().addDocumentListener(this);
    JPanel northPanel = new JPanel();
    // Two stacked rows, label over field, separated by SPACE_SIZE, half of BORDER_SIZE, so 4
    // pixels.
    northPanel.setLayout(new GridLayout(2, 1, 0, SPACE_SIZE));
    northPanel.add(MnemonicUtils.createLabel(
        bundle.getString(LABEL_INSTRUCTION),
        _typeField));
    northPanel.add(_typeField);
    add(northPanel, BorderLayout.NORTH);
    _keywordList = new JList(new OneDListModel((OHJKeywordModelData)_dataModel.getKeywordModelData()));
    // The prototype string gives JList one fixed cell width and height, so it need not measure
    // every keyword.
    _keywordList.setPrototypeCellValue(PROTOTYPE_CELL);
    _keywordList.addListSelectionListener(this);
    add(new JScrollPane(_keywordList), BorderLayout.CENTER);

    JPanel southPanel = new JPanel();
    // Must run before the label below, because that label is tied to _entryTable, which this call
    // assigns; any earlier and it would still be null.
    JComponent entryTableComponent = _createEntryTableComponent(bundle);
    southPanel.setLayout(new BorderLayout(0, BORDER_SIZE));
    southPanel.add(MnemonicUtils.createLabel(
                     bundle.getString(LABEL_SELECT),
                     _entryTable),
                   BorderLayout.NORTH);
    southPanel.add(entryTableComponent, BorderLayout.CENTER);

    JPanel subPanel = new JPanel();
    subPanel.setLayout(new BorderLayout());
    _openButton = MnemonicUtils.createButton(bundle.getString(BUTTON_OPEN));
    _openButton.addActionListener(this);
    // Starts disabled; EntryTableSelectionListener enables it once a row with a topic is selected.
    _openButton.setEnabled(false);
    subPanel.add(_openButton, BorderLayout.EAST);
    southPanel.add(subPanel, BorderLayout.SOUTH);
    add(southPanel, BorderLayout.SOUTH);
    // Both counters start at zero, meaning no sync is in progress, so the listeners react to the
    // first user change.
    _syncingListWithText = 0;
    _syncingTextWithList = 0;
    validate();
  }

  /**
   * Repopulates the entry table if the selected list item changed.
   */
  private void _updateEntryTable(KeywordListItem selectedItem)
  {
    // Compared by reference: choosing the same keyword again leaves the table's rows, sort order
    // and selection as they are.
    if (_entryModel.getListItem() != selectedItem)
    {
      _entryModel.populateModel(selectedItem);
    }
  }

  /**
   * Builds the table of topics for the selected keyword, wrapped in a
   * scroll pane.
   */
  private JComponent _createEntryTableComponent(ResourceBundle bundle)
  {
    // Column 0 holds topic titles and column 1 the view source, matching the comparators
    // OHJEntryModelData assigns to those columns.
    ArrayOneDModel headerDs = new ArrayOneDModel(
      new String[]{
        bundle.getString("navigator.keywordNavigator.topictitle"),
        bundle.getString("navigator.keywordNavigator.source")});
    _entryTable = new SpreadTable((SortableTwoDModel)_entryModel.getEntryModelData(),
                                  headerDs, null);
    _entryTable.setHorizontalSeparatorsVisible(false);
    _entryTable.setVerticalSeparatorsVisible(false);
    _entryTable.setScrollByRow(true);

    Header header = _entryTable.getColumnHeader();
    header.setCanMoveItems(false);
    // With a null header selection manager a header click selects nothing; _entryModelData handles
    // the click instead, sorting that column and reversing the direction when the same header is
    // clicked again.
    header.setHeaderSelectionManager(GeneralHeaderSelectionManager.getNullHeaderSelectionManager());
    header.setItemInputHandler(_entryModelData);
    Grid grid = _entryTable.getGrid();
    // Single-row selection lets the selection listener read the chosen row with getSingleRow.
    grid.setGridSelectionManager(GeneralGridSelectionManager.createSingleRowSelectionManager());
    grid.setPreferredRowsOnScreen(3);
    grid.setColumnPainter(0,new TextPainter());
    grid.setColumnPainter(1,new TextPainter());
    grid.setDefaultInputHandler(new EntryTableInputHandler(this));
    // One TableResizer serves both as the table's column resize listener and, below, as the scroll
    // pane's component listener.
    TableResizer resizeListener = new TableResizer(this);
    _entryTable.addResizeListener(resizeListener);
    // Initial widths, kept until the scroll pane first reports a resize and TableResizer splits
    // its width.
    _entryTable.setColumnWidth(0,250);
    _entryTable.setColumnWidth(1,100);
    _selectionListener = new EntryTableSelectionListener();
    _entryTable.addPropertyChangeListener(_selectionListener);
    // No horizontal scroll bar, because TableResizer keeps the columns within the visible width.
    JComponent component = new JScrollPane(_entryTable,
                                           JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    component.addComponentListener(resizeListener);
    return component;
  }

  private void _fireTopicActivated(Topic aTopic)
  {
    // Event id 2001 marks activation; the trailing 1 is the display mode, the current window.
    NavigatorEvent e = new NavigatorEvent(this,
                                          2001,
                                          aTopic,
                                          1);
    fireNavigatorEvent(e);
  }

  private void _fireTopicSelected(Topic aTopic)
  {
    // Id 2000 marks selection; a null topic tells listeners that the selection was cleared.
    NavigatorEvent e = new NavigatorEvent(this,
                                          2000,
                                          aTopic);
    fireNavigatorEvent(e);
  }

  /**
   * Keeps the two entry columns sized to the table's visible width.
   */
  private static class TableResizer
    extends ComponentAdapter
    implements TableResizeListener
  {
    private final KeywordNavigator navigator;
    
    public TableResizer(KeywordNavigator navigator)
    {
      this.navigator = navigator;
    }

    
    public void componentResized(ComponentEvent event)
    {
      // Uses the parent's size, which is the scroll pane's viewport, giving 70% to titles and 30%
      // to sources; the casts truncate, so a 333-pixel width gives 233 and 99, one pixel short.
      Dimension size = navigator._entryTable.getParent().getSize();
      int titleWidth = (int)(.7 * size.width);
      int sourceWidth = (int)(.3 * size.width);
      navigator._entryTable.setColumnWidth(0,titleWidth);
      navigator._entryTable.setColumnWidth(1,sourceWidth);
    }


    public void columnResizing(TableEvent e)
    {
    }


    public void columnResized(TableEvent e)
    {
      // After the user resizes column 0, column 1 takes the rest of the table's width: a 400-pixel
      // table with a 300-pixel title column leaves 100.
      if (e != null)
      {
        Dimension size = navigator._entryTable.getSize();
        int titleWidth = navigator._entryTable.getColumnWidth(0);
        int sourceWidth = size.width - titleWidth;
        navigator._entryTable.setColumnWidth(1,sourceWidth);
      }
    }


    public void rowResizing(TableEvent e)
    {
    }


    public void rowResized(TableEvent e)
    {
    }
  }

  /**
   * Not static, because it reads _entryTable and _entryModel and toggles _openButton of the
   * enclosing navigator; it keeps the selected row and topic for getCurrentSelection and the Open
   * action.
   */
  private class EntryTableSelectionListener
    implements PropertyChangeListener
  {
    private Topic _selectedTopic = null;
    private int _selectedRow = -1;

    public EntryTableSelectionListener()
    {
    }

    
    public void propertyChange(PropertyChangeEvent evt)
    {
      if (evt != null)
      {
        if (evt.getPropertyName() == "selection")
        {

          TwoDSelection newSel = _entryTable.getSelection();
          if (newSel != null)
          {
            _selectedRow = newSel.getSingleRow();
          }
          else
          {
            _selectedRow = -1;
          }

          // A row of -1 means nothing is selected, so the topic is cleared instead of looked up.
          if (_selectedRow != -1)
          {
            _selectedTopic = _entryModel.getTopicForRow(_selectedRow);
          }
          else
          {
            _selectedTopic = null;
          }
          // Both branches fire an event, so listeners also hear when the selection goes away.
          if (_selectedTopic != null)
          {
            _openButton.setEnabled(true);
            _fireTopicSelected(_selectedTopic);
          }
          else
          {
            _openButton.setEnabled(false);
            _fireTopicSelected(null);
          }
        }
      }
    }

    public Topic getSelectedTopic()
    {
      return _selectedTopic;
    }

    public int getSelectedRowIndex()
    {
      return _selectedRow;
    }

    public void clearSelection()
    {
      // Acts only if a topic was selected, so repeated clears fire no duplicate null events.
      if (_selectedTopic != null)
      {
        _openButton.setEnabled(false);
        _selectedTopic = null;
        _selectedRow = -1;
        _fireTopicSelected(null);
      }
    }
  }

  /**
   * Listens to the entry model data so that a selection does not outlive its row.
   */
  private static class EntryTableDataListener
      extends TwoDModelAdapter
  {
    private final KeywordNavigator navigator;

    private EntryTableDataListener(KeywordNavigator navigator)
    {
      this.navigator = navigator;
    }

    
    public void rowsRemoved(TwoDModelEvent e)
    {
      if (e != null)
      {
        int currentSel = navigator._selectionListener.getSelectedRowIndex();

        int start = e.getRowStartIndex();
        int count = e.getRowCount();
        // The removed range runs from start to start + count - 1: removing 3 rows from row 2
        // covers rows 2 to 4, so a selection on row 4 is cleared and one on row 5 is kept; with
        // start at 0 or above, -1 never falls in the range.
        if ((start <= currentSel) && ((start + count) > currentSel))
        {
          navigator._selectionListener.clearSelection();
        }
      }
    }
  }

  /**
   * Double-click and Enter on a table cell go through actionPerformed as if Open were pressed, so
   * they work even while the button is hidden or disabled.
   */
  private static class EntryTableInputHandler
      extends CellInputHandler
  {
    private final KeywordNavigator navigator;

    public EntryTableInputHandler(KeywordNavigator navigator)
    {
      this.navigator = navigator;
    }

    
    public void mouseClicked(MouseEvent e, Grid grid, int column, int row)
    {
      // Every click after the first in a quick series counts, so a triple click activates twice.
      if (e.getClickCount() > 1)
      {
        ActionEvent event = new ActionEvent(navigator._openButton, 
                                             ActionEvent.ACTION_PERFORMED, "");
        navigator.actionPerformed(event);
      }
      // Passed on to the base handler after activation so the default cell handling still runs.
      super.mouseClicked(e, grid, column, row);
    }

    public void keyPressed(KeyEvent e, Grid grid, int column, int row)
    {
      if (e != null)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          ActionEvent event = 
            new ActionEvent(navigator._openButton,ActionEvent.ACTION_PERFORMED, 
                            "");
          navigator.actionPerformed(event);
          // Consumed so later handlers treat Enter as already used, though the base handler below
          // still receives it.
          e.consume();
        }
        super.keyPressed(e, grid, column, row);
      }
    }
  }

  /**
   * Margin and gap size in pixels; SPACE_SIZE is derived as 8 / 2 = 4.
   */
  private static int BORDER_SIZE = 8;
  private static int SPACE_SIZE = BORDER_SIZE / 2;
  private static String GENERIC_RESOURCE_BUNDLE =
    "oracle.help.resource.Generic";
  private static String MENU_RESOURCE_BUNDLE =
    "oracle.help.resource.MenuLabels";
  /**
   * Matched against View.getType() to accept or ignore views.
   */
  private static String TYPE_KEYWORD_NAVIGATOR =
    "oracle.help.navigator.keywordNavigator.KeywordNavigator";
  private static String DEFAULT_LABEL_ID =
    "navigator.keywordNavigator.default_label";
  private static String LABEL_INSTRUCTION =
    "navigator.keywordNavigator.instruct";
  private static String LABEL_SELECT = "navigator.keywordNavigator.select";
  private static String BUTTON_OPEN = "navigator.keywordNavigator.open";
  /**
   * Used only as the JList prototype cell, so its rendered width sets the list's cell width.
   */
  private static String PROTOTYPE_CELL = "This is a long index item";
  // Data members

  private JTextField _typeField;
  private JList _keywordList;
  private JList _entryList;
  private JButton _openButton;
  private KeywordModel _dataModel;
  /**
   * Nonzero while the list is being set from typed text; checked by valueChanged.
   */
  private int _syncingListWithText;
  /**
   * Nonzero while the field is being set from the list; checked by the document listener methods.
   */
  private int _syncingTextWithList;
  private SpreadTable _entryTable;
  private EntryModel _entryModel;
  private OHJEntryModelData _entryModelData;
  private EntryTableSelectionListener _selectionListener;
}
