/*
 * Builds the navigator side of the help viewer: a panel that holds a menu bar, a toolbar and a
 * SimpleNavigatorPanel inside a split pane. The panel can be hosted in a JFrame or a JDialog, and
 * a topic panel can be docked to its right. Tab panels are kept in a combo box model, and the
 * choice listener makes the selected one active. Toolbar buttons, menu items and navigator
 * callbacks all end in _fireNavigatorEvent, which relays events to the registered
 * NavigatorListeners, including the toolbar. The inner menu bar writes its menus straight into
 * this panel's fields, so it must be built before anything reads them. The create and dispose
 * methods keep at most one host window at a time.
 */
package oracle.help.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.share.event.ListenerManager;
import oracle.help.DefaultTopicPanel;
import oracle.help.WindowManager;
import oracle.help.common.Topic;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.AboutBox;
import oracle.help.java.util.ImageLoader;
import oracle.help.java.util.MenuUtils;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorEvent;
import oracle.help.navigator.NavigatorListener;
import oracle.help.navigator.NavigatorTabPanel;
import oracle.help.navigator.NavigatorToolBar;
import oracle.help.navigator.SimpleNavigatorPanel;
import oracle.help.navigator.tocNavigator.TOCNavigator;

public class ViewerNavigatorPanel extends JPanel implements ActionListener, NavigatorListener {
  private static String GENERIC_RESOURCE_BUNDLE = "oracle.help.resource.Generic";
  private static String MENU_RESOURCE_BUNDLE = "oracle.help.resource.MenuLabels";

  private static String NAVIGATOR_WINDOW_TITLE = "defaultNavigatorWindow.title";
  /**
   * Action command set on the View menu's radio items, so the menu bar's action handler can tell
   * them apart from the fixed items.
   */
  private static String VIEW_SELECT = "VIEW_SELECT";
  private NavigatorWindowMenuBar _menuBar;

  private NavigatorToolBar _toolBar;

  private SimpleNavigatorPanel _navPanel;

  private DefaultTopicPanel _dockedPanel;
  private JSplitPane _splitter;
  /**
   * Divider size the split pane had when it was created; the divider is hidden at 0 until a topic
   * panel is docked, and this value is restored then.
   */
  private int _preferredDividerSize;
  private String _defaultTitle = 
      ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE, StaticLocaleContext.getLocale()).getString(NAVIGATOR_WINDOW_TITLE);
  /**
   * Only one of _navFrame and _navDialog is non-null at a time, because each create method
   * disposes of the other window first.
   */
  private JFrame _navFrame;
  private JDialog _navDialog;
  /**
   * True while the panel is hosted in a dialog; in that state "display in new window" stays
   * disabled on both the toolbar and the File menu.
   */
  private boolean _inDialogState;
  private boolean _hasDockedTopicPanel;

  /**
   * Shared by the frame and the dialog, so the same closing behaviour applies to whichever window
   * hosts the panel.
   */
  private NavigatorWindowCloser _navWindowCloser;

  private WindowManager _manager;


  private JComboBox _tabPanelChoice;
  private Component _choiceSeparator;
  /**
   * Tracks whether the combo box and its separator are currently on the toolbar; they appear only
   * while more than one tab panel is registered.
   */
  private boolean _choiceAdded;
  private NavigatorTabPanel _activeTabPanel;
  private TabPanelChoiceListener _choiceListener;
  private TabPanelChoiceModel _tabPanelModel;
  private JButton _displayButton;
  private JButton _displayNewButton;
  private JButton _displayExternalButton;

  private JMenu _fileMenu;
  private JPopupMenu _fileSubMenu;
  private JMenuItem _displayItem;
  private JMenuItem _displayNewItem;
  private JMenuItem _printTopicItem;
  private JMenuItem _displayExternalItem;
  private JMenuItem _printMultipleTopicsItem;
  private JMenuItem _printTreeItem;
  private JMenuItem _closeItem;
  private JMenuItem _exitItem;

  private JMenu _viewMenu;
  private JPopupMenu _viewSubMenu;
  private ButtonGroup _viewTabGroup;

  private JMenu _toolsMenu;
  private JMenuItem _undockItem;
  private JMenuItem _findItem;
  private JMenuItem _optionsItem;

  private JMenu _helpMenu;
  private JMenuItem _helpOnHelpItem;
  private JMenuItem _aboutItem;

  /**
   * Go menu borrowed from the docked topic panel while docked; it is null otherwise.
   */
  private JMenu _sharedGoMenu;

  /**
   * Holds a topic only if it has a target; the Help menu shows the help-on-help item only while
   * this is non-null.
   */
  private Topic _helpOnHelpTopic;

  private ListenerManager _listeners = new ListenerManager();
  private static int DISPLAY          = 0;
  private static int DISPLAY_NEW      = 1;
  private static int DISPLAY_EXTERNAL = 2;


  public ViewerNavigatorPanel() {
    super();
    setLayout(new BorderLayout());

    Color background = UIManager.getColor("darkLook");
    if (background != null) setBackground(background);

    _helpOnHelpTopic = null;
    // Created first because its constructor fills in the File, View, Tools and Help menu fields of
    // this panel.
    _menuBar = new NavigatorWindowMenuBar(this);

    _toolBar = new NavigatorToolBar();
    // The toolbar listens to the events this panel fires, so it can update its selection-dependent
    // buttons.
    addNavigatorWindowListener(_toolBar);

    Insets margin = new Insets(2,2,2,2);
    _tabPanelModel = new TabPanelChoiceModel(this); 
    _tabPanelChoice = new MinimumSizedComboBox(this, _tabPanelModel);
    _tabPanelChoice.setEditable(false);
    _choiceListener = new TabPanelChoiceListener();
    _tabPanelChoice.addItemListener(_choiceListener);
    _choiceAdded = false;

    ImageIcon displayIcon = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/display.gif"));
    _displayButton = new JButton(displayIcon);
    _displayButton.setMargin(margin);
    _toolBar.addItem(_displayButton, null, true);
    _displayButton.addActionListener(this);

    ImageIcon displayNewIcon = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/diswin.gif"));
    _displayNewButton = new JButton(displayNewIcon);
    _displayNewButton.setMargin(margin);
    _toolBar.addItem(_displayNewButton, null, true);
    _displayNewButton.addActionListener(this);

    ImageIcon displayExternalIcon = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/displayexternal.gif"));
    _displayExternalButton = new JButton(displayExternalIcon);
    _displayExternalButton.setMargin(margin);
    _toolBar.addItem(_displayExternalButton, null, true);
    _displayExternalButton.addActionListener(this);

    _choiceSeparator = new JToolBar.Separator();

    String label = MenuUtils.getDefaultMenuLabel("menu.Display");
    label = MenuUtils.removeSpecialMenuChars(label);
    _displayButton.setToolTipText(label);
    label = MenuUtils.getDefaultMenuLabel("menu.Display_New");
    label = MenuUtils.removeSpecialMenuChars(label);
    _displayNewButton.setToolTipText(label);
    label = ViewerMenuUtils.getDefaultMenuLabel("menu.Display_External");
    label = MenuUtils.removeSpecialMenuChars(label);
    _displayExternalButton.setToolTipText(label);

    _navFrame = null;
    _navDialog = null;
    // Must run after the buttons and toolbar exist, since it enables or disables the display-new
    // button through them.
    _setDialogState(false);
    _navWindowCloser = new NavigatorWindowCloser(this);

    _navPanel = new SimpleNavigatorPanel(null, _menuBar, _toolBar);
    _hasDockedTopicPanel = false;
    _dockedPanel = null;
    _manager = null;

    // The navigator starts alone in the split pane with a zero-width divider; dockTopicPanel later
    // fills the right side.
    _splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    _splitter.setLeftComponent(_navPanel);
    _preferredDividerSize = _splitter.getDividerSize();
    _splitter.setDividerSize(0);
    add(_splitter, BorderLayout.CENTER);
  }

  public JFrame createNavigatorFrame() {
    // A frame and a dialog are never kept together; the dialog is disposed of first so this panel
    // can be moved into the frame.
    if (_navDialog != null) {
      disposeNavigatorDialog();
    }

    // An existing frame is reused as is, so size and placement are applied only the first time.
    if (_navFrame == null) {
      _navFrame = new JFrame();

      Image icon = ImageLoader.getIconImage();
      if (icon != null) {
        _navFrame.setIconImage(icon);
      }

      _navFrame.getContentPane().setLayout(new BorderLayout());
      _navFrame.getContentPane().add(this, BorderLayout.CENTER);
      _navFrame.addWindowListener(_navWindowCloser);
      _navFrame.setTitle(_defaultTitle);

      // The sizes come from the viewer resource bundle; a missing key or a non-numeric value
      // throws here.
      ResourceBundle res = ResourceBundle.getBundle("oracle.help.viewer.resource.ViewerResource", StaticLocaleContext.getLocale());
      int navWidth  = Integer.parseInt(res.getString("navigator.width"));
      int navHeight = Integer.parseInt(res.getString("navigator.height"));
      _navFrame.setSize(navWidth, navHeight);
      int topicWidth  = Integer.parseInt(res.getString("topicwin.width"));
      int topicHeight = Integer.parseInt(res.getString("topicwin.height"));

      // Places the frame so that the navigator, a 20-pixel gap and a topic window of the
      // configured width would be centred side by side. For example, with navigator width 250,
      // topic width 600 and a 1024-pixel screen, the total is 870 and left is (1024 - 870) / 2 =
      // 77; on an 800-pixel screen left would be -35, so it falls back to 20.
      int totalWidth = navWidth + 20 + topicWidth;
      int screenWidth = _navFrame.getToolkit().getScreenSize().width;
      int left = (screenWidth - totalWidth)/2;
      if (left < 0) left = 20;

      // centerWindow supplies the vertical position only; the x coordinate is replaced on the next
      // line by the value computed above.
      WindowUtils.centerWindow(_navFrame);
      _navFrame.setLocation(left, _navFrame.getLocation().y);
    }

    return _navFrame;
  }

  public JDialog createNavigatorDialog(Dialog parent) {
    // If we had an existing frame, dispose of it
    if (_navFrame != null) {
      disposeNavigatorFrame();
    }

    // If the current dialog is not associated with this parent, dispose of it so a new one is created
    if ((_navDialog != null) && (_navDialog.getParent() != parent)) {
      disposeNavigatorDialog();
    }

    if (_navDialog == null) {
      _navDialog = new JDialog(parent);
      // Entering dialog state disables the display-new controls while this dialog hosts the panel.
      _setDialogState(true);
      _navDialog.getContentPane().setLayout(new BorderLayout());
      _navDialog.getContentPane().add(this, BorderLayout.CENTER);
      _navDialog.addWindowListener(_navWindowCloser);
      _navDialog.setTitle(_defaultTitle);

      ResourceBundle res = ResourceBundle.getBundle("oracle.help.viewer.resource.ViewerResource", StaticLocaleContext.getLocale());
      int navWidth  = Integer.parseInt(res.getString("navigator.width"));
      int navHeight = Integer.parseInt(res.getString("navigator.height"));
      _navDialog.setSize(navWidth, navHeight);
      int topicWidth  = Integer.parseInt(res.getString("topicwin.width"));
      int topicHeight = Integer.parseInt(res.getString("topicwin.height"));

      // Same horizontal placement rule as the frame: the navigator and topic window together are
      // centred, or left falls back to 20 if they are wider than the screen.
      int totalWidth = navWidth + 20 + topicWidth;
      int screenWidth = _navDialog.getToolkit().getScreenSize().width;
      int left = (screenWidth - totalWidth)/2;
      if (left < 0) left = 20;

      WindowUtils.centerWindow(_navDialog);
      _navDialog.setLocation(left, _navDialog.getLocation().y);
    }

    return _navDialog;
  }

  /**
   * Returns the frame if there is one, otherwise the dialog, or null when the panel has no host
   * window.
   */
  public Window getCurrentNavigatorWindow() {
    if (_navFrame != null) {
      return _navFrame;
    }

    if (_navDialog != null) {
      return _navDialog;
    }

    return null;
  }

  public void setWindowManager(WindowManager manager) {
    _manager = manager;
  }

  public WindowManager getWindowManager() {
    return _manager;
  }

  /**
   * A null panel is not added, but the toolbar and selection checks below still run.
   */
  public void addNavigatorTabPanel(NavigatorTabPanel panel, String title) {
    if (panel != null) {
      _tabPanelModel.addNavigatorTabPanel(panel, title);
      panel.addActiveNavigatorListener(this);
    }

    // The combo box appears on the toolbar only once a second tab panel arrives; with exactly one,
    // that panel is selected so the choice listener makes it active.
    if (_tabPanelModel.getSize() > 1) {
      if (!_choiceAdded) {
        // The second argument places the combo box and then the separator relative to the display
        // button on the toolbar.
        _toolBar.addItem(_tabPanelChoice, _displayButton);
        _toolBar.addItem(_choiceSeparator, _displayButton);
        // The flag keeps later additions from putting a second copy of the combo box on the
        // toolbar.
        _choiceAdded = true;
      }
    }
    else if (_tabPanelModel.getSize() == 1) {
      _tabPanelChoice.setSelectedIndex(0);
    }
  }

  /**
   * Removes every entry for the panel and stops listening to it; the combo box leaves the toolbar
   * once one or no panels remain.
   */
  public void removeNavigatorTabPanel(NavigatorTabPanel panel) {
    if (panel != null) {
      _tabPanelModel.removeNavigatorTabPanel(panel);
      panel.removeActiveNavigatorListener(this);
    }

    if (_tabPanelModel.getSize() <= 1) {
      if (_choiceAdded) {
        _toolBar.removeItem(_tabPanelChoice);
        _toolBar.removeItem(_choiceSeparator);
        _choiceAdded = false;
      }
    }

    // If the removed panel was active, the first remaining panel is selected. When none remain,
    // _selectImpl(-1) is called directly, because an empty combo box fires no selection event.
    // Index -1 yields a null tab panel, which clears the navigator panel and fires a selection
    // event with no topic.
    if (panel == getActiveNavigatorTabPanel()) {
      if (_tabPanelModel.getSize() > 0) {
        _tabPanelChoice.setSelectedIndex(0);
      }
      else {
        _choiceListener._selectImpl(-1);
      }
    }
  }


  public void addNavigatorWindowListener(NavigatorListener newListener) {
    if (newListener != null) {
      _listeners.addListener(newListener);
    }
  }

  public void removeNavigatorWindowListener(NavigatorListener listener) {
    if (listener != null) {
      _listeners.removeListener(listener);
    }
  }

  /**
   * The active tab panel is tracked by the choice listener, not by a field of this class.
   */
  public NavigatorTabPanel getActiveNavigatorTabPanel() {
    return _choiceListener.getActiveNavigatorTabPanel();
  }

  /**
   * Copies the model's tab panels into an array in combo box order.
   */
  public NavigatorTabPanel[] getAllNavigatorTabPanels() {
    NavigatorTabPanel[] array = null;
    Vector vector = _tabPanelModel.getAllNavigatorTabPanels();

    if (vector != null) {
      array = new NavigatorTabPanel[vector.size()];
      vector.copyInto(array);
    }

    return array;
  }


  public Navigator getActiveNavigator() {
    Navigator activeNavigator = null;

    NavigatorTabPanel panel = getActiveNavigatorTabPanel();
    if (panel != null) {
      activeNavigator = panel.getActiveNavigator();
    }

    return activeNavigator;
  }

  /**
   * Searches every tab panel for this exact navigator instance (reference equality). On the first
   * match it selects that tab panel in the combo box, then that navigator's tab inside it. A
   * navigator not held by any panel leaves the selection unchanged.
   */
  public void setActiveNavigator(Navigator navigator) {
    if (navigator == null) {
      return;
    }

    Vector vector = _tabPanelModel.getAllNavigatorTabPanels();
    for (int i=0; i<vector.size(); i++) {
      NavigatorTabPanel tabPanel = (NavigatorTabPanel)vector.elementAt(i);
      if (tabPanel == null) {
        continue;
      }

      Navigator[] array = tabPanel.getNavigators();
      if (array == null) {
        continue;
      }

      for (int j=0; j<array.length; j++) {
        Navigator testMe = array[j];
        if (navigator == testMe) {
          _tabPanelChoice.setSelectedIndex(i);
          tabPanel.setSelectedComponent(testMe);
          return;
        }
      }
    }
  }

  /**
   * Selects the given tab panel by identity. When the panel is null or not registered, the first
   * entry is selected instead.
   */
  public void setActiveNavigatorTabPanel(NavigatorTabPanel activePanel) {
    boolean found = false;

    if (activePanel != null) {
      Vector vector = _tabPanelModel.getAllNavigatorTabPanels();
      for (int i=0; i<vector.size(); i++) {
        NavigatorTabPanel tabPanel = (NavigatorTabPanel)vector.elementAt(i);
        if (tabPanel == activePanel) {
          _tabPanelChoice.setSelectedIndex(i);
          found = true;
          break;
        }
      }
    }

    if (!found) {
      _tabPanelChoice.setSelectedIndex(0);
    }
  }

  /**
   * Returns the navigators of all tab panels as one flat array, in tab panel order and then in
   * each panel's own order.
   */
  public Navigator[] getAllNavigators() {
    Navigator[] array = null;
    Vector vector = _tabPanelModel.getAllNavigators();

    if (vector != null) {
      array = new Navigator[vector.size()];
      vector.copyInto(array);
    }

    return array;
  }

  /**
   * Only TOC navigators take part: each one is asked to select the topic matching the URL; other
   * navigator types are skipped, and a null URL does nothing.
   */
  public void synchronizeNavigators(URL url) {
    if (url != null) {
      Vector vector = _tabPanelModel.getAllNavigators();
      if (vector != null) {
        for (int i=0; i<vector.size(); i++) {
          Navigator navigator = (Navigator)vector.elementAt(i);
          if (navigator instanceof TOCNavigator) {
            ((TOCNavigator)navigator).selectMatchingTopic(url);
          }
        }
      }
    }
  }


  /**
   * A topic without a target is treated like null, so the help-on-help item is shown only for a
   * topic that can be displayed.
   */
  public void setHelpOnHelpTopic(Topic topic) {
    _helpOnHelpTopic = null;

    if ((topic != null) && topic.hasTarget()) {
      _helpOnHelpTopic = topic;
    }

    if (_helpOnHelpTopic == null) {
      _menuBar.setHelpOnHelpVisible(false);
    }
    else {
      _menuBar.setHelpOnHelpVisible(true);
    }
  }


  /**
   * Does nothing without a panel or a host window; an already docked panel is undocked first, so
   * the window shrinks before it grows again.
   */
  public void dockTopicPanel(DefaultTopicPanel panel) {
    Window navWin = getCurrentNavigatorWindow();
    if ((panel == null) || (navWin == null)) return;

    if (hasDockedTopicPanel()) {
      undockTopicPanel();
    }

    // Sizes that are not known yet are estimated from the window sizes
    Dimension windowSize = navWin.getSize();
    Dimension navSize = _navPanel.getSize();
    Dimension panelSize = panel.getSize();
    try {
      ResourceBundle res = ResourceBundle.getBundle("oracle.help.viewer.resource.ViewerResource", StaticLocaleContext.getLocale());
      int topicWidth  = Integer.parseInt(res.getString("topicwin.width"));
      int topicHeight = Integer.parseInt(res.getString("topicwin.height"));

      // Heuristics
      if (navSize.width == 0) navSize.width = windowSize.width - 8;
      if (navSize.height == 0) navSize.height = windowSize.height - 27;
      if (panelSize.width == 0) panelSize.width = topicWidth - 8;
      if (panelSize.height == 0) panelSize.height = topicHeight-27;
    }
    catch (Exception ex) {}

    _splitter.setDividerSize(_preferredDividerSize);
    _splitter.setRightComponent(panel);
    _dockedPanel = panel;
    _hasDockedTopicPanel = true;

    // The window grows by the divider plus the panel width, and its height is set to fit the panel
    // plus the window's non-navigator height, but never less than the current height. For example,
    // a 300 x 500 window with unsized components, topic size 600 x 400 and divider 5 gives a
    // navigator size of 292 x 473 and a panel size of 592 x 373. The width becomes 300 + 5 + 592 =
    // 897 and the height 373 + 27 = 400, raised to 500; the divider is then placed at 293.
    int width  = windowSize.width + _preferredDividerSize + panelSize.width;
    int height = panelSize.height + (windowSize.height - navSize.height);

    if (windowSize.height > height) height = windowSize.height;
    navWin.setSize(width, height);
    // The window is validated before the divider is placed, so the split pane has its new width
    // when setDividerLocation runs.
    navWin.validate();
    _splitter.setDividerLocation(navSize.width + 1);

    // Switches the menu bar into its docked layout, which adds the docked panel's Go menu and the
    // print-topic and undock items.
    _menuBar.setDockedState(true);
  }

  /**
   * Returns the panel that was docked, or null if none was, so the caller can host it elsewhere.
   * The window shrinks by the panel width plus the divider; for example, 897 - (592 + 5) = 300
   * restores the width from the docking example.
   */
  public DefaultTopicPanel undockTopicPanel() {
    DefaultTopicPanel panel = _dockedPanel;

    if (hasDockedTopicPanel()) {
      Dimension panelSize = _dockedPanel.getSize();
      _splitter.remove(_dockedPanel);
      _splitter.setDividerSize(0);

      Window navWin = getCurrentNavigatorWindow();
      Dimension windowSize = navWin.getSize();
      navWin.setSize(windowSize.width - (panelSize.width + _preferredDividerSize), windowSize.height);
      navWin.validate();

      _dockedPanel = null;
      _hasDockedTopicPanel = false;

      _menuBar.setDockedState(false);
    }

    return panel;
  }

  public boolean hasDockedTopicPanel() {
    return _hasDockedTopicPanel;
  }


  /**
   * Handles the three toolbar buttons. Nothing happens unless the active navigator has a current
   * selection. Each button fires an event with ID 2001, which _fireNavigatorEvent sends to
   * topicActivated, and a different mode value per button.
   */
  public void actionPerformed(ActionEvent evt) {
    if (evt == null) return;

    Navigator activeNavigator = getActiveNavigator();
    if (activeNavigator == null) return;

    Topic topicToBeDisplayed = activeNavigator.getCurrentSelection();
    if (topicToBeDisplayed == null) return;

    if (evt.getSource() == _displayButton) {
      _fireNavigatorEvent(new ViewerNavigatorEvent(this, 2001, topicToBeDisplayed, 1));
    }
    else if (evt.getSource() == _displayNewButton) {
      _fireNavigatorEvent(new ViewerNavigatorEvent(this, 2001, topicToBeDisplayed, 2));
    }
    else if (evt.getSource() == _displayExternalButton) {
      _fireNavigatorEvent(new ViewerNavigatorEvent(this, 2001, topicToBeDisplayed, ViewerNavigatorEvent.MODE_EXTERNAL));
    }
  }

  /**
   * Only events whose source is the active tab panel or its active navigator are relayed; events
   * from inactive tab panels are dropped.
   */
  public void topicSelected(NavigatorEvent evt) {
    // Check if we are interested
    if ((evt == null) || 
        ((evt.getSource() != getActiveNavigatorTabPanel()) && (evt.getSource() != getActiveNavigator()))) return;

    _fireNavigatorEvent(evt);
  }

  /**
   * Uses the same active-source filter as topicSelected, then relays the event to this panel's
   * listeners.
   */
  public void topicActivated(NavigatorEvent evt) {
    // Check if we are interested
    if ((evt == null) || 
        ((evt.getSource() != getActiveNavigatorTabPanel()) && (evt.getSource() != getActiveNavigator()))) return;

    _fireNavigatorEvent(evt);
  }

  /**
   * The host windows are disposed of first, because that step still needs the window closer. Then
   * listeners, the combo box, the menu bar, the toolbar and the split pane are emptied and their
   * references cleared.
   */
  public void dispose() {
    if (_navFrame != null) disposeNavigatorFrame();
    if (_navDialog != null) disposeNavigatorDialog();

    removeNavigatorWindowListener(_toolBar);
    _navWindowCloser = null;

    _tabPanelChoice.removeItemListener(_choiceListener);
    _tabPanelChoice.removeAll();
    _tabPanelChoice = null;
    _choiceListener = null;

    _choiceSeparator = null;
    _tabPanelModel = null;
    _activeTabPanel = null;

    _defaultTitle = null;
    _listeners = null;

    _menuBar.removeAll();
    _menuBar = null;

    _toolBar.removeAll();
    _toolBar = null;

    _navPanel.removeAll();
    _navPanel = null;

    _dockedPanel = null;

    _splitter.removeAll();
    _splitter = null;

    _manager = null;

    removeAll();
  }

  public void disposeNavigatorFrame() {
    if (_navFrame != null) {
      _navFrame.setVisible(false);
      // The panel is removed from the frame so it can be added to a dialog or a new frame later.
      _navFrame.remove(this);
      _navFrame.removeWindowListener(_navWindowCloser);
      _navFrame.dispose();
      _navFrame = null;
    }
  }

  public void disposeNavigatorDialog() {
    if (_navDialog != null) {
      _navDialog.setVisible(false);
      _navDialog.remove(this);
      _navDialog.removeWindowListener(_navWindowCloser);
      _navDialog.dispose();
      _navDialog = null;

      // Leaving dialog state re-enables the display-new button according to the current selection.
      _setDialogState(false);
    }
  }

  private void _setDialogState(boolean inDialog) {
    _inDialogState = inDialog;

    if (_inDialogState) {
      _toolBar.enableItemBasedOnSelection(false, _displayNewButton);
      // The button is disabled directly as well as through the toolbar, so it stays off even
      // though the toolbar would enable it for a selected topic.
      _displayNewButton.setEnabled(false);
    }
    else {
      _toolBar.enableItemBasedOnSelection(true, _displayNewButton);
    }
  }

  /**
   * Events with ID 2000 go to topicSelected; every other ID goes to topicActivated. Listeners are
   * notified in the order the ListenerManager enumerates them.
   */
  private void _fireNavigatorEvent(NavigatorEvent e) {
    Enumeration keys = _listeners.getListeners();

    if (keys != null) {
      while (keys.hasMoreElements()) {
        NavigatorListener listener = (NavigatorListener)keys.nextElement();

        if (e.getID() == 2000) {
          listener.topicSelected(e);
        }
        else {
          listener.topicActivated(e);
        }
      }
    }
  }

  /**
   * Combo box model whose elements wrap each tab panel with its title; the wrapper's toString
   * supplies the text the combo box shows.
   */
  private static class TabPanelChoiceModel extends DefaultComboBoxModel {
    private final ViewerNavigatorPanel panel;

    private class TabPanelInfo {
      public NavigatorTabPanel tabPanel = null;
      public String title = null;
  
      public TabPanelInfo(NavigatorTabPanel panel, String panelTitle) {
        tabPanel = panel; title = panelTitle;
      }
  
      public String toString() {
        return title;
      }
    }

    public TabPanelChoiceModel(ViewerNavigatorPanel panel) {
      this.panel = panel;
    }

    /**
     * Returns null for an index outside the model or if the lookup fails, which is how
     * _selectImpl(-1) clears the active panel.
     */
    public NavigatorTabPanel getTabPanel(int index) {
      NavigatorTabPanel selected = null;
      try {
        TabPanelInfo info = (TabPanelInfo)getElementAt(index);
        if (info != null) {
          selected = info.tabPanel;
        }
      }
      catch (Exception ex) {
        selected = null;
      }

      return selected;
    }


    public synchronized void addNavigatorTabPanel(NavigatorTabPanel tabPanel, String title) {
      addElement(new TabPanelInfo(tabPanel, title));
    }

    /**
     * Walks from the end so removing an entry does not shift entries not yet checked; every entry
     * holding the same panel is removed.
     */
    public synchronized void removeNavigatorTabPanel(NavigatorTabPanel tabPanel) {
      TabPanelInfo info;

      for (int i=getSize()-1; i>=0; --i) {
        info = (TabPanelInfo)getElementAt(i);
        if (info.tabPanel == tabPanel) {
          removeElement(info);
        }
      }
    }

    public synchronized Vector getAllNavigatorTabPanels() {
      Vector vector = new Vector();

      for (int i=0; i<getSize(); i++) {
        TabPanelInfo info = (TabPanelInfo)getElementAt(i);

        if (info != null) {
          vector.addElement(info.tabPanel);
        }
      }

      return vector;
    }

    /**
     * Flattens the navigators of every tab panel. For example, panels A with [toc, index] and B
     * with [search] give [toc, index, search]; a panel with no navigator array adds nothing.
     */
    public synchronized Vector getAllNavigators() {
      Vector vector = new Vector();

      for (int i=0; i<getSize(); i++) {
        TabPanelInfo info = (TabPanelInfo)getElementAt(i);
        if (info.tabPanel != null) {
          Navigator[] array = info.tabPanel.getNavigators();
          if (array != null) {
            for (int j=0; j<array.length; j++) {
              vector.addElement(array[j]);
            }
          }
        }
      }

      return vector;
    }
  }


  /**
   * Turns combo box selections into the active tab panel and tells listeners that the selection
   * context changed.
   */
  private class TabPanelChoiceListener implements ItemListener {
    private NavigatorTabPanel _activeTabPanel = null;

    TabPanelChoiceListener() {}

    public void itemStateChanged(ItemEvent e) {
      // A change of selection fires both DESELECTED and SELECTED events; only the SELECTED one is
      // acted on, so each change is handled once.
      if ((e == null) || (e.getStateChange() != ItemEvent.SELECTED)) return;

      int index = _tabPanelChoice.getSelectedIndex();
      _selectImpl(index);
    }

    public NavigatorTabPanel getActiveNavigatorTabPanel() {
      return _activeTabPanel;
    }

    /**
     * Installs the chosen tab panel in the navigator panel, then fires a selection event (ID
     * 2000). It carries the active navigator's current selection when there is one, and otherwise
     * a null topic with this listener as source. Listeners such as the toolbar use it to refresh
     * their enabled state.
     */
    private void _selectImpl(int index) {
      _activeTabPanel = _tabPanelModel.getTabPanel(index);

      _navPanel.setTabPanel(_activeTabPanel);

      Navigator navigator = null;
      if (_activeTabPanel != null) {
        navigator = _activeTabPanel.getActiveNavigator();
      }

      if (navigator != null) {
        _fireNavigatorEvent(new ViewerNavigatorEvent(navigator, 2000, navigator.getCurrentSelection()));
      }
      else {
        _fireNavigatorEvent(new ViewerNavigatorEvent(this, 2000, null));
      }
    }
  }

  /**
   * With a window manager, closing is delegated to it; without one, the window is only hidden, not
   * disposed, so it can be shown again.
   */
  private static class NavigatorWindowCloser extends WindowAdapter {
    private final ViewerNavigatorPanel panel;

    private NavigatorWindowCloser(ViewerNavigatorPanel panel) {
      this.panel = panel;
    }

    public void windowClosing(WindowEvent we) {
      if (panel._manager != null) {
        panel._manager.hideNavigatorWindow();
      }
      else {
        Window w = we.getWindow();
        w.setVisible(false);
      }
    }
  }

  /**
   * Menu bar for the navigator window; it stores every menu and item in the outer panel's fields
   * and dispatches their actions by comparing event sources with those fields.
   */
  private static class NavigatorWindowMenuBar extends JMenuBar implements ActionListener, PopupMenuListener {
    private final ViewerNavigatorPanel panel;

    public NavigatorWindowMenuBar(ViewerNavigatorPanel panel) {
      super();
      this.panel = panel;

      _initMenuBar();
    }

    /**
     * The active tab panel, navigator and selected topic are read once at the start and shared by
     * all the branches below.
     */
    public void actionPerformed(ActionEvent e) {
      NavigatorTabPanel navTabPanel = panel.getActiveNavigatorTabPanel();
      Navigator activeNavigator = panel.getActiveNavigator();
      Topic topic = (activeNavigator != null) ? activeNavigator.getCurrentSelection() : null;

      /* File Menu */
      if (e.getSource() == panel._displayItem) {
        if (topic != null) {
          panel._fireNavigatorEvent(new ViewerNavigatorEvent(this, 2001, topic, 1));
        }
      }
      else if (e.getSource() == panel._displayNewItem) {
        if (topic != null) {
          panel._fireNavigatorEvent(new ViewerNavigatorEvent(this, 2001, topic, 2));
        }
      }
      else if (e.getSource() == panel._displayExternalItem) {
        if (topic != null) {
          panel._fireNavigatorEvent(new ViewerNavigatorEvent(this, 2001, topic, ViewerNavigatorEvent.MODE_EXTERNAL));
        }
      }
      else if (e.getSource() == panel._printTopicItem) {
        // Printing the displayed topic needs a docked topic panel; the item is only in the File
        // menu while one is docked.
        if (panel._dockedPanel != null) {
          panel._dockedPanel.printDisplayedTopic();
        }
      }
      else if (e.getSource() == panel._printTreeItem) {
        if ((activeNavigator != null) && (activeNavigator instanceof TOCNavigator)) {
          ((TOCNavigator)panel.getActiveNavigator()).printNavigator();
        }
      }
      else if (e.getSource() == panel._printMultipleTopicsItem) {
        // Prints every topic in the subtree of the selected TOC node; this needs a window manager,
        // and without one the request is dropped.
        if ((activeNavigator != null) && (activeNavigator instanceof TOCNavigator)) {
          TopicTreeNode node = ((TOCNavigator)panel.getActiveNavigator()).getCurrentSelectionNode();

          if ((node != null) && (panel._manager != null)) {
            panel._manager.printTopics(node.getAllTopicsInSubTree());
          }
        }
      }
      else if (e.getSource() == panel._closeItem) {
        if (panel._manager != null) {
          panel._manager.hideNavigatorWindow();
        }
        else {
          // Without a manager, the window is just hidden, the same as for the Close item.
          panel.getCurrentNavigatorWindow().setVisible(false);
        }
      }
      else if (e.getSource() == panel._exitItem) {
        if (panel._manager != null) {
          panel._manager.hideAllWindows();
        }
        else {
          panel.getCurrentNavigatorWindow().setVisible(false);
        }
      }

      /* Tools Menu */
      else if (e.getSource() == panel._optionsItem) {
        new BrowserDialog(WindowUtils.parentFrame(this)).setVisible(true);
      }
      else if (e.getSource() == panel._aboutItem) {
        AboutBox box = new AboutBox(WindowUtils.parentFrame(this));
        box.setVisible(true);
      }
      else if (e.getSource() == panel._findItem) {
        if (panel._dockedPanel != null) {
          panel._dockedPanel.runFindDialog();
        }
      }
      else if (e.getSource() == panel._undockItem) {
        if (panel._dockedPanel != null) {
          panel._dockedPanel.undockTopicPanel();
        }
      }

      /* Help Menu */
      else if (e.getSource() == panel._helpOnHelpItem) {
        if (panel._helpOnHelpTopic != null) {
          panel._fireNavigatorEvent(new ViewerNavigatorEvent(this, 2001, panel._helpOnHelpTopic, 2));
        }
      }

      /* View Menu */
      else if (VIEW_SELECT.equals(e.getActionCommand())) {
        int tabCount;
        JMenuItem radioItem = (JMenuItem)e.getSource();
        if (navTabPanel != null) {
          tabCount = navTabPanel.getTabCount();

          for (int i=0; i<tabCount; i++) {
            String title = navTabPanel.getTitleAt(i);
            if ((title != null) && (title.equals(radioItem.getText()))) {
              navTabPanel.setSelectedIndex(i);

              return;
            }
          }
        }
      }
    }

    /**
     * Item states are recomputed each time a menu opens, not tracked as the selection changes. The
     * display items need a selected topic with a target, and display-new is also disabled in
     * dialog state. Print tree needs a TOC navigator, and print multiple needs a TOC navigator
     * with a selection.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      NavigatorTabPanel navTabPanel = panel.getActiveNavigatorTabPanel();
      Navigator activeNavigator = panel.getActiveNavigator();
      int tabCount;
      boolean isInstanceOfTOC = false;
      boolean topicExists = false;
      boolean navigated = false;

      if (activeNavigator != null) {
        if (activeNavigator instanceof TOCNavigator) {
          isInstanceOfTOC = true;
        }

        Topic topic = activeNavigator.getCurrentSelection();
        if (topic != null) {
          topicExists = true;
          if (topic.hasTarget()) {
            navigated = true;
          }
        }
      }

      if (e.getSource() == panel._fileSubMenu) {
        panel._displayItem.setEnabled(navigated);
        panel._displayNewItem.setEnabled(navigated && !panel._inDialogState);
        panel._displayExternalItem.setEnabled(navigated);
        panel._printTreeItem.setEnabled(isInstanceOfTOC);
        panel._printMultipleTopicsItem.setEnabled((isInstanceOfTOC && topicExists));
      }

      // The View menu is rebuilt from scratch on each opening, with a new button group. It gets
      // one radio item per titled tab of the active tab panel, and the selected tab is checked.
      if (e.getSource() == panel._viewSubMenu) {
        panel._viewTabGroup = new ButtonGroup();

        panel._viewMenu.removeAll();

        if (navTabPanel != null) {
          tabCount = navTabPanel.getTabCount();

          for (int i=0; i<tabCount; i++) {
            String title = navTabPanel.getTitleAt(i);
            boolean selected = (navTabPanel.getSelectedIndex() == i);

            if (title != null) {
              JRadioButtonMenuItem radioItem = new JRadioButtonMenuItem(title, selected);
              panel._viewTabGroup.add(radioItem);
              radioItem.setActionCommand(VIEW_SELECT);
              radioItem.addActionListener(this);
              panel._viewMenu.add(radioItem);
            }
          }
        }
      }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

    public void popupMenuCanceled(PopupMenuEvent e) {}

    /**
     * Docking moves the docked panel's Go menu into the bar. Tools and Help are removed and added
     * back after it, so the order is Go, Tools, Help. The Tools menu is rebuilt with undock, find
     * and options unless in dialog state. Undocking removes the Go menu, leaves only options in
     * Tools and takes print-topic out of File.
     */
    public void setDockedState(boolean docked) {
      if (docked) { 
        panel._sharedGoMenu = panel._dockedPanel._getGoMenu();

        remove(panel._toolsMenu); remove(panel._helpMenu);

        if (!panel._inDialogState) {
          panel._toolsMenu.removeAll();
          panel._toolsMenu.add(panel._undockItem);
          panel._toolsMenu.add(panel._findItem);
          panel._toolsMenu.addSeparator();
          panel._toolsMenu.add(panel._optionsItem);
        }

        add(panel._sharedGoMenu); add(panel._toolsMenu); add(panel._helpMenu);

        // Finds the print-tree item so print-topic can go right after it. With Display, Display
        // New, Display External, a separator and Print Tree at 0 to 4, loc is 4 and the item is
        // inserted at 5, before Print Topics.
        int loc = 0;
        while ((loc < panel._fileMenu.getItemCount()) && (panel._fileMenu.getItem(loc) != panel._printTreeItem)) loc++;

        panel._fileMenu.insert(panel._printTopicItem, loc+1);
      }
      else { 
        remove(panel._sharedGoMenu); 
        panel._toolsMenu.removeAll(); panel._toolsMenu.add(panel._optionsItem);

        panel._fileMenu.remove(panel._printTopicItem);
      }

      validate();
    }

    public void setHelpOnHelpVisible(boolean visible) {
      if (visible) {
        // An item that was never inserted has no parent, and one in the menu has the menu's popup
        // as parent; these checks keep it from being inserted twice or removed when absent.
        if (panel._helpOnHelpItem.getParent() == null) {
          panel._helpMenu.insert(panel._helpOnHelpItem, 0);
        }
      }
      else {
        if (panel._helpOnHelpItem.getParent() == panel._helpMenu.getPopupMenu()) {
          panel._helpMenu.remove(panel._helpOnHelpItem);
        }
      }
    }

    /**
     * Menus are added in File, View, Tools, Help order; the Go menu slot stays empty until a topic
     * panel is docked.
     */
    private void _initMenuBar() {
      add(_createFileMenu());
      add(_createViewMenu());
      add(_createToolsMenu());
      add(_createHelpMenu());

      panel._sharedGoMenu = null;
    }

    private JMenu _createFileMenu() {
      panel._fileMenu = new JMenu();

      panel._fileSubMenu = panel._fileMenu.getPopupMenu();
      panel._fileSubMenu.addPopupMenuListener(this);

      boolean enableMnemonicSynchronization = false;
      String label = ViewerMenuUtils.getDefaultMenuLabel("menu.File");
      MenuUtils.setMenuAttributes(panel._fileMenu, label, enableMnemonicSynchronization);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Display");
      panel._displayItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._displayItem.addActionListener(this);
      panel._fileMenu.add(panel._displayItem);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Display_New");
      panel._displayNewItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._displayNewItem.addActionListener(this);
      panel._fileMenu.add(panel._displayNewItem);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Display_External");
      panel._displayExternalItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._displayExternalItem.addActionListener(this);
      panel._fileMenu.add(panel._displayExternalItem);

      panel._fileMenu.addSeparator();
      label = ViewerMenuUtils.getDefaultMenuLabel("menu.PrintTree");
      panel._printTreeItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._printTreeItem.addActionListener(this);
      panel._fileMenu.add(panel._printTreeItem);

      // The print-topic item is created but not added here; setDockedState inserts it only while a
      // topic panel is docked.
      label = ViewerMenuUtils.getDefaultMenuLabel("menu.PrintTopic");
      panel._printTopicItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._printTopicItem.addActionListener(this);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.PrintTopics");
      panel._printMultipleTopicsItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._printMultipleTopicsItem.addActionListener(this);
      panel._fileMenu.add(panel._printMultipleTopicsItem);

      panel._fileMenu.addSeparator();
      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Close");
      panel._closeItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._closeItem.addActionListener(this);
      panel._fileMenu.add(panel._closeItem);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Exit");
      panel._exitItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._exitItem.addActionListener(this);
      panel._fileMenu.add(panel._exitItem);

      panel._fileMenu.setEnabled(true);
      return panel._fileMenu;
    }

    private JMenu _createViewMenu() {
      panel._viewMenu = new JMenu();

      // The View menu starts empty; its popup listener fills it each time it opens.
      panel._viewSubMenu = panel._viewMenu.getPopupMenu();
      panel._viewSubMenu.addPopupMenuListener(this);

      boolean enableMnemonicSynchronization = false;
      String label = ViewerMenuUtils.getDefaultMenuLabel("menu.View");
      MenuUtils.setMenuAttributes(panel._viewMenu, label, enableMnemonicSynchronization);

      panel._viewMenu.setEnabled(true);
      return panel._viewMenu;
    }

    private JMenu _createToolsMenu() {
      panel._toolsMenu = new JMenu();

      boolean enableMnemonicSynchronization = false;
      String label = ViewerMenuUtils.getDefaultMenuLabel("menu.Tools");
      MenuUtils.setMenuAttributes(panel._toolsMenu, label, enableMnemonicSynchronization);

      // The undock item is created but not added here; setDockedState adds it when a topic panel
      // is docked.
      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Undock");
      panel._undockItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._undockItem.addActionListener(this);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Find");
      panel._findItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._findItem.addActionListener(this);
      panel._toolsMenu.add(panel._findItem);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.Preferences");
      panel._optionsItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._optionsItem.addActionListener(this);
      panel._toolsMenu.add(panel._optionsItem);

      panel._toolsMenu.setEnabled(true);
      return panel._toolsMenu;
    }

    private JMenu _createHelpMenu() {
      panel._helpMenu = new JMenu();

      boolean enableMnemonicSynchronization = false;
      String label = ViewerMenuUtils.getDefaultMenuLabel("menu.Help");
      MenuUtils.setMenuAttributes(panel._helpMenu, label, enableMnemonicSynchronization);

      // The help-on-help item is kept out of the menu until setHelpOnHelpTopic supplies a topic
      // with a target.
      label = ViewerMenuUtils.getDefaultMenuLabel("menu.HelpOnHelp");
      panel._helpOnHelpItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._helpOnHelpItem.addActionListener(this);

      label = ViewerMenuUtils.getDefaultMenuLabel("menu.About");
      panel._aboutItem = MenuUtils.createItem(label, enableMnemonicSynchronization);
      panel._aboutItem.addActionListener(this);
      panel._helpMenu.add(panel._aboutItem);

      panel._helpMenu.setEnabled(true);
      return panel._helpMenu;
    }
  }
  /**
   * Caps the maximum size at the preferred size, so layouts that honour maximum sizes, such as the
   * toolbar's, do not stretch the combo box.
   */
  private static class MinimumSizedComboBox extends JComboBox {
    private final ViewerNavigatorPanel panel;

    public MinimumSizedComboBox(ViewerNavigatorPanel panel, ComboBoxModel model) {
      super(model);
      this.panel = panel;
    }

    public Dimension getMaximumSize() {
      return getPreferredSize();
    }
  }
}
