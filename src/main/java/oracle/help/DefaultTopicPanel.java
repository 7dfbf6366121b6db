/*
 * Builds the help viewer's topic panel: a topic display area with a toolbar and a menu bar, which
 * can sit in its own frame or dialog or be docked through a window manager. Navigation events from
 * the wrapped TopicDisplay push URLs onto a DocumentStack, and that stack drives the enabled state
 * of the Back and Forward buttons and menu items. The nested menu bar class fills the panel's menu
 * fields itself, so it must be built before anything reads them. At most one window holds the
 * panel at a time: creating a frame disposes any dialog, and the reverse. A closing window is
 * handed back to the manager through a shared window listener.
 */
package oracle.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;

import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.share.event.ListenerManager;
import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.Topic;
import oracle.help.common.WindowCoordinate;
import oracle.help.common.WindowType;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.ImageLoader;
import oracle.help.java.util.MenuUtils;
import oracle.help.topicDisplay.DocumentStack;
import oracle.help.topicDisplay.SimpleTopicDisplayPanel;
import oracle.help.topicDisplay.TopicDisplay;
import oracle.help.topicDisplay.TopicDisplayEvent;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.help.topicDisplay.TopicDisplayListener;
import oracle.help.topicDisplay.print.TopicPrintJob;

public
class DefaultTopicPanel extends JPanel
                        implements TopicDisplay, ActionListener, TopicDisplayListener
{
  /**
   * The manager may be null; the panel then gets no navigator button and no dock or undock
   * buttons, and docking requests do nothing. A null topicDisplay is rejected because every
   * display call is delegated to it.
   */
  public DefaultTopicPanel(TopicDisplay topicDisplay,
                           DefaultWindowManager manager)
  {
    if (topicDisplay == null)
      throw new
      IllegalArgumentException("Default Topic Window:  Null argument passed in constructor");

    _manager = manager;
    _topicDisplay = topicDisplay;
    // The panel listens on the wrapped display so that URL and window-type changes reach
    // topicDisplayChanged.
    _topicDisplay.addDisplayListener(this);

    ResourceBundle rb = ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE,
                                            StaticLocaleContext.getLocale());
    _defaultTitle = rb.getString (TOPIC_WINDOW_TITLE);
    _listeners = new ListenerManager();

    // first setup the layout
    setLayout(new BorderLayout());

    // Now setup the menu bar
    _menuBar = new TopicWindowMenuBar(this);

    // now setup the toolbar
    _toolBar = new JToolBar();

    Insets buttonInsets = new Insets(2, 2, 2, 2);

    // The icons are static and shared by all instances, so they are loaded only by the first
    // construction, or again if the navigator icon failed to load.
    if (_navImage == null)
    {
      _loadImages();
    }

    if (_manager != null)
    {
      _navigatorButton = new JButton(_navImage);
      _navigatorButton.setMargin(buttonInsets);
      _toolBar.add(_navigatorButton);
      _navigatorButton.addActionListener(this);
      _navigatorButton.setEnabled(true);
    }

    _navSeparator = new JToolBar.Separator();
    _toolBar.add(_navSeparator);

    /* Create the back and forward button */
    _backButton = new JButton(_larrowImage);
    _backButton.setMargin(buttonInsets);

    _toolBar.add(_backButton);
    _backButton.addActionListener(this);
    _backButton.setEnabled(false);

    _forwardButton = new JButton(_rarrowImage);
    _forwardButton.setMargin(buttonInsets);
    _toolBar.add(_forwardButton);
    _forwardButton.addActionListener(this);
    _forwardButton.setEnabled(false);
    _toolBar.add(new JToolBar.Separator());

    _printButton = new JButton(_printImage);
    _printButton.setMargin(buttonInsets);
    _toolBar.add(_printButton);
    _printButton.addActionListener(this);

    // This separator and the dock radio buttons after it are hidden together when the panel sits
    // in a dialog.
    _dockToolBarSeparator = new JToolBar.Separator();
    _toolBar.add(_dockToolBarSeparator);

    if (_manager != null)
    {
      // The button group makes Dock and Undock mutually exclusive; Undock starts selected because
      // a new panel is not docked.
      ButtonGroup group = new ButtonGroup();
      _dockButton = new JRadioButton(_dockImage);
      _dockButton.setMargin(buttonInsets);
      group.add(_dockButton);
      _toolBar.add(_dockButton);
      _dockButton.addActionListener(this);
      _dockButton.setSelected(false);

      _undockButton = new JRadioButton(_undockImage);
      _undockButton.setMargin(buttonInsets);
      group.add(_undockButton);
      _toolBar.add(_undockButton);
      _undockButton.addActionListener(this);
      _undockButton.setSelected(true);
    }

    // Tooltips reuse the menu labels with their special menu characters removed. The null checks
    // cover the buttons that exist only when there is a manager.
    String s = MenuUtils.getDefaultMenuLabel("menu.Navigator");
    s = MenuUtils.removeSpecialMenuChars(s);
    if (_navigatorButton != null)
      _navigatorButton.setToolTipText(s);

    s = MenuUtils.getDefaultMenuLabel("menu.Back");
    s = MenuUtils.removeSpecialMenuChars(s);
    _backButton.setToolTipText(s);

    s = MenuUtils.getDefaultMenuLabel("menu.Forward");
    s = MenuUtils.removeSpecialMenuChars(s);
    _forwardButton.setToolTipText(s);

    s = MenuUtils.getDefaultMenuLabel("menu.PrintTopic");
    s = MenuUtils.removeSpecialMenuChars(s);
    _printButton.setToolTipText(s);

    s = MenuUtils.getDefaultMenuLabel("menu.Dock");
    s = MenuUtils.removeSpecialMenuChars(s);
    if (_dockButton != null)
      _dockButton.setToolTipText(s);

    s = MenuUtils.getDefaultMenuLabel("menu.Undock");
    s = MenuUtils.removeSpecialMenuChars(s);
    if (_undockButton != null)
      _undockButton.setToolTipText(s);

    _topicFrame = null;
    _topicDialog = null;
    // This must come after the separator and menu bar exist, since it changes both. Passing false
    // shows the dock controls and re-adds the Dock menu item.
    _setDialogState(false);

    _reclaimListener = new TopicPanelReclaimer(this);

    _topicPanel = new SimpleTopicDisplayPanel(_topicDisplay, _menuBar, _toolBar);
    // The document stack drives navigation on the topic panel; topicDisplayChanged keeps it in
    // sync with each new URL.
    _documentStack = new DocumentStack(_topicPanel);
    _currentlyDocked = false;

    add(_topicPanel, BorderLayout.CENTER);
  }

  /**
   * Returns the single frame for this panel and builds it on first use. A dialog is disposed first
   * because the panel can have only one parent window. A NumberFormatException is thrown if the
   * size entries in the Defaults bundle are not integers.
   */
  public JFrame createTopicWindowFrame()
  {
    // get rid of old window, if any
    if (_topicDialog != null)
    {
      disposeTopicDialog();
    }

    // create frame if it doesn't exist
    if (_topicFrame == null)
    {
      _topicFrame = new JFrame();
      _setDialogState(false);
      WindowUtils.registerWindow(_topicFrame);

      if (ImageLoader.getIconImage() != null)
        _topicFrame.setIconImage(ImageLoader.getIconImage());

      Container cpane = _topicFrame.getContentPane();
      cpane.setLayout(new BorderLayout());
      cpane.add(this, BorderLayout.CENTER);

      // The reclaim listener saves the window-type bounds and hands the panel back to the manager
      // when the window closes.
      _topicFrame.addWindowListener(_reclaimListener);
      _topicFrame.setTitle(_defaultTitle);

      ResourceBundle rb = ResourceBundle.getBundle( "oracle.help.resource.Defaults",
                                                    StaticLocaleContext.getLocale());
      String widthStr = rb.getString("topicwin.width");
      String heightStr = rb.getString("topicwin.height");
      _topicFrame.setSize(Integer.parseInt(widthStr), Integer.parseInt(heightStr));
    }

    return _topicFrame;
  }

  /**
   * Reuses the current dialog only if it already belongs to owner; otherwise it is disposed and
   * rebuilt under the new owner. Dialog state hides the dock controls and removes the Dock menu
   * item.
   */
  public JDialog createTopicWindowDialog(Dialog owner)
  {
    // get rid of old window, if any
    if (_topicFrame != null)
    {
      disposeTopicFrame();
    }
    // A Window's parent is its owner, so this compares the dialog's owner with the requested one.
    if (_topicDialog != null && _topicDialog.getParent() != owner)
    {
      disposeTopicDialog();
    }

    // create dialog if it doesn't exist
    if (_topicDialog == null)
    {
      _topicDialog = new JDialog ( owner );
      _setDialogState(true);
      WindowUtils.registerWindow(_topicDialog);

      Container cpane = _topicDialog.getContentPane();
      cpane.setLayout(new BorderLayout());
      cpane.add(this, BorderLayout.CENTER);

      _topicDialog.addWindowListener(_reclaimListener);
      _topicDialog.setTitle(_defaultTitle);

      ResourceBundle rb = ResourceBundle.getBundle( "oracle.help.resource.Defaults",
                                                    StaticLocaleContext.getLocale());
      String widthStr = rb.getString("topicwin.width");
      String heightStr = rb.getString("topicwin.height");
      _topicDialog.setSize(Integer.parseInt(widthStr), Integer.parseInt(heightStr));
    }

    return _topicDialog;
  }

  /**
   * Returns null before either create method has run or after both windows are disposed. Callers
   * such as the close handler must allow for that.
   */
  public Window getCurrentTopicWindow()
  {
    if (_topicFrame != null)
      return _topicFrame;
    else
    if (_topicDialog != null)
      return _topicDialog;
    else
      return null;
  }

  /**
   * Dispatch is by source identity. Buttons that were never created are null and so never match a
   * non-null source. Print errors are swallowed, so a failed print leaves the viewer running with
   * no message.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e != null)
    {
      if (e.getSource() == _printButton)
      {
        try
        {
          printDisplayedTopic();
        }catch(Exception ex)
        {}
      }
      else
      if (e.getSource() == _navigatorButton)
      {
        if (_manager != null)
          _manager.showNavigatorWindow();
      }
      else
      if (e.getSource() == _forwardButton)
       _documentStack.goForward();
      else
      if (e.getSource() == _backButton)
       _documentStack.goBack();
      else
      if (e.getSource() == _dockButton)
       dockTopicPanel();
      else
      if (e.getSource() == _undockButton)
       undockTopicPanel();
    }
  }

  /**
   * Handles two cases of event ID 2000. Type 0 records a new URL in the history. Type 1 applies a
   * new WindowType's geometry and title to the current window. Other IDs and change types are
   * ignored.
   */
  public void topicDisplayChanged(TopicDisplayEvent e)
  {
    // 2000: the displayed URL changed
    if (e.getID() == 2000)
    {
      // 0: a new document was displayed
      if (e.getChangeType() == 0)
      {

          // Adding to the stack may drop the forward history, so both directions are recomputed
          // after every push, for the buttons and the menu items alike.
          _documentStack.addElement(e.getURL());
          _backButton.setEnabled(_documentStack.canGoBack());
          _backItem.setEnabled(_documentStack.canGoBack());
          _forwardButton.setEnabled(_documentStack.canGoForward());
          _forwardItem.setEnabled(_documentStack.canGoForward());
      }
      else
      // 1: the window type changed
      if (e.getChangeType() == 1)
      {
        // With no window nothing is applied, and _currentWindowType stays as it was, so the same
        // type is applied again once a window exists.
        Window w = getCurrentTopicWindow();
        if (w != null)
        {
          WindowType winType = e.getWindowType();
          Rectangle r = w.getBounds();
          if (winType != _currentWindowType)
          {
            // The outgoing type stores the window's current bounds, so switching back to it later
            // restores where the user left that window.
            if (_currentWindowType != null)
            {
              _currentWindowType.setBounds(r);
            }

            _currentWindowType = winType;
            if (winType != null)
            {
              // Width and height are resolved before x and y, because the x and y coordinates take
              // the new width and height as their first argument.
              WindowCoordinate coord = winType.getHeight();
              if (coord != null)
              {
                r.height = coord.getValue(0, w);
              }

              coord = winType.getWidth();
              if (coord != null)
              {
                r.width = coord.getValue(0, w);
              }

              coord = winType.getX();
              if (coord != null)
              {
                r.x = coord.getValue(r.width, w);
              }

              coord = winType.getY();
              if (coord != null)
              {
                r.y = coord.getValue(r.height, w);
              }

              // Any coordinate the type leaves null keeps the window's existing value.
              w.setBounds(r);
              w.validate();

              String title = winType.getTitle();
              if (title == null)
              {
                title = _defaultTitle;
              }

              if (w instanceof Frame)
              {
                ((Frame)w).setTitle(title);
              }
              else
              if (w instanceof Dialog)
              {
                ((Dialog)w).setTitle(title);
              }

            }
          }
          else
          if (winType == null)
          {
            // With no type the bounds stay as they are and the title reverts to the default. The
            // same type again keeps the window's bounds and the type's title.
            if (w instanceof Frame)
            {
              ((Frame)w).setTitle(_defaultTitle);
            }
            else
            if (w instanceof Dialog)
            {
              ((Dialog)w).setTitle(_defaultTitle);
            }

          }
        }

      }
    }
  }

  /**
   * Tears down the windows, the listener registration and the UI, and nulls most fields. It must
   * be the last call on the panel, because later calls that touch these fields throw
   * NullPointerException.
   */
  public void dispose()
  {
    if (_topicFrame != null)
      disposeTopicFrame();
    if (_topicDialog != null)
      disposeTopicDialog();

    _topicDisplay.removeDisplayListener(this);
    _listeners  = null;
    _defaultTitle = null;

    // The stack is cleared while it is still assigned, since clearDocumentStack dereferences it.
    clearDocumentStack();
    _documentStack = null;

    _menuBar.removeAll();
    _menuBar = null;

    _toolBar.removeAll();
    _toolBar = null;

    _manager = null;
    _topicPanel.dispose();
    _topicPanel = null;
    _topicDisplay = null;

    _reclaimListener = null;

    removeAll();
  }

  /**
   * Empties the history and disables Back and Forward on both the toolbar and the Go menu, so they
   * agree with the empty stack.
   */
  public void clearDocumentStack()
  {
    _documentStack.clearStack();
    _backButton.setEnabled(false);
    _backItem.setEnabled(false);
    _forwardButton.setEnabled(false);
    _forwardItem.setEnabled(false);
  }

  // topic display impl

  public void displayTopic(Topic topic) throws TopicDisplayException {
    _topicPanel.displayTopic(topic);
  }

  public TopicPrintJob getTopicPrintJob() {
    return _topicPanel.getTopicPrintJob();
  }

  /**
   * Wraps the current URL in a SimpleTopic with an empty title for the print job. Nothing is
   * printed when no URL is shown or no print job is available.
   */
  public void printDisplayedTopic()
  {
    TopicPrintJob job = getTopicPrintJob();
    URL u = getCurrentURL();

    if ((u!=null) && (job != null)) {
      SimpleURLTarget target = new SimpleURLTarget(null, u.toString());
      SimpleTopic topic = new SimpleTopic("", target, null);
      job.printTopic(topic);
    }
  }

  public JPanel getDisplayContainer() {
    return _topicPanel;
  }
  public URL getCurrentURL() {
    return _topicPanel.getCurrentURL();
  }

  public void addDisplayListener(TopicDisplayListener l) {
    _topicPanel.addDisplayListener(l);
  }

  public void removeDisplayListener(TopicDisplayListener l)
  {
    _topicPanel.removeDisplayListener(l);
  }

    // dispose of a previous window
  public void disposeTopicFrame()
  {
    if (_topicFrame != null)
    {
      _topicFrame.setVisible(false);
      _topicFrame.remove(this);
      _topicFrame.removeWindowListener(_reclaimListener);
      WindowUtils.unregisterWindow(_topicFrame);
      _topicFrame.dispose ();
      _topicFrame = null;
    }
  }

  // dispose of a previous window
  public void disposeTopicDialog() {
    if (_topicDialog != null)
    {
      _topicDialog.setVisible(false);
      _topicDialog.remove(this);
      _topicDialog.removeWindowListener(_reclaimListener);
      WindowUtils.unregisterWindow(_topicDialog);
      _topicDialog.dispose ();
      _topicDialog = null;
    }
  }
  /**
   * Works only with a manager and only when not already docked, so repeated calls do nothing. The
   * navigator button and its separator leave the toolbar while docked, and the menu bar shrinks to
   * its docked form.
   */
  public void dockTopicPanel() {
    if (_manager != null && !_currentlyDocked)
    {
      _menuBar.setDockedState(true);
      _dockButton.setSelected(true);
      _toolBar.remove(_navigatorButton);
      _toolBar.remove(_navSeparator);
      _manager.dockTopicPanel(this);
      _currentlyDocked = true;
    }
  }

  public void undockTopicPanel() {
    if (_manager != null && _currentlyDocked)
    {
      _undockButton.setSelected(true);
      // Both are inserted at index 0, separator first, so the navigator ends up first: [nav, sep,
      // back, ...].
      _toolBar.add(_navSeparator, 0);
      _toolBar.add(_navigatorButton, 0);
      // The manager undocks before the menu bar is restored, the reverse of the order used in
      // dockTopicPanel.
      _manager.undockTopicPanel();
      _menuBar.setDockedState(false);
      _currentlyDocked = false;
    }
  }

  public JMenu _getGoMenu()
  {
    return _goMenu;
  }
  /**
   * The null check on _dockButton covers the no-manager case; _undockButton is created and left
   * null together with it.
   */
  private void _setDialogState(boolean state)
  {
    _inDialogState = state;
    if (_inDialogState)
    {
      _dockToolBarSeparator.setVisible(false);
      if (_dockButton != null)
      {
        _dockButton.setVisible(false);
        _undockButton.setVisible(false);
      }
    }
    else
    {
      _dockToolBarSeparator.setVisible(true);
      if (_dockButton != null)
      {
        _dockButton.setVisible(true);
        _undockButton.setVisible(true);
      }
    }
    _menuBar.setMenuDialogState(_inDialogState);
  }

  /**
   * Find is delegated to the wrapped display rather than to the topic panel.
   */
  public void runFindDialog() {
    _topicDisplay.runFindDialog();
  }

  /**
   * If the first icon fails to load, _navImage stays null and the next construction retries. A
   * failure on a later icon leaves that icon and the rest null with no retry, and the buttons are
   * then created without icons.
   */
  private void _loadImages()
  {
      try
      {
          _navImage = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/navigator.gif"));
          _larrowImage = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/leftarrow.gif"));
          _rarrowImage = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/rightarrow.gif"));
          _printImage = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/print.gif"));
          _dockImage = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/dock.gif"));
          _undockImage = new ImageIcon(ImageLoader.loadImage(this.getClass(), "images/undock.gif"));
      }
      catch (Exception e)
      {
          System.err.println(
            "DefaultTopicPanel:: Could not load toolbar images.");
      }
  }

  /**
   * Shared by the frame and the dialog, and also called directly by the Close and Exit menu items
   * with a synthetic WINDOW_CLOSING event.
   */
  private static class TopicPanelReclaimer extends WindowAdapter
  {
    private DefaultTopicPanel _topicPanel;

    public TopicPanelReclaimer(DefaultTopicPanel panel)
    {
      _topicPanel = panel;
    }

    public void windowClosing(WindowEvent e)
    {
      Window w = e.getWindow();
      if (w != null)
      {
        // Saves the closing window's bounds into the active type, then clears the type so the next
        // type event counts as a change and applies its geometry again.
        if (_topicPanel._currentWindowType != null)
        {
          _topicPanel._currentWindowType.setBounds(w.getBounds());
        }
        _topicPanel._currentWindowType = null;

      }

      // With a manager the panel is reclaimed; without one the window is only hidden, so it can be
      // shown again with its content intact.
      if (_topicPanel._manager != null)
        _topicPanel._manager.reclaimTopicPanel(_topicPanel);
      else
        if (w != null)
          w.setVisible(false);
    }

  }

  ///////////////////////////////////////////////////////////////////////////
  //  Main Menu Bar
  ///////////////////////////////////////////////////////////////////////////

  private static class TopicWindowMenuBar extends JMenuBar
                                          implements ActionListener
  {
    public TopicWindowMenuBar(DefaultTopicPanel topicPanel)
    {
      panel = topicPanel;
      _initMenuBar();
    }

    /**
     * Close and Exit without a manager both go through the reclaimer, so they behave like the
     * window's close box. The reclaimer is null only after dispose. The Options item has no
     * handler.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (e.getSource() == panel._printItem)
      {
        try
        {
          panel.printDisplayedTopic();
        }catch(Exception ex)
        {}
      }
      else
      if (e.getSource() == panel._closeItem)
      {
        // This is null when the panel has no window, and the reclaimer's windowClosing accepts a
        // null window.
        Window w = panel.getCurrentTopicWindow();
        if (panel._reclaimListener != null)
          panel._reclaimListener.windowClosing(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        else
          w.setVisible(false);
      }
      else
      if (e.getSource() == panel._exitItem)
      {
        if (panel._manager != null)
          panel._manager.hideAllWindows();
        else
        {
          Window w = panel.getCurrentTopicWindow();
          if (panel._reclaimListener != null)
            panel._reclaimListener.windowClosing(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
          else
            w.setVisible(false);
        }
      }
      else
      if (e.getSource() == panel._backItem)
       panel._documentStack.goBack();
      else
      if (e.getSource() == panel._forwardItem)
       panel._documentStack.goForward();
      else
      if (e.getSource() == panel._navigatorItem)
      {
       if (panel._manager != null)
        panel._manager.showNavigatorWindow();
      }
      else
      if (e.getSource() == panel._findItem)
        panel.runFindDialog();
      else
      if (e.getSource() == panel._dockItem)
        panel.dockTopicPanel();
      else
      if (e.getSource() == panel._optionsItem)
      {
        // options dialog is not implemented
      }

    }

    /**
     * Docked, File and Tools are hidden, Go is removed and a blank item takes its place. Undocking
     * removes Tools and appends Go then Tools, so the order returns to File, Go, Tools, because
     * the hidden File menu never left index 0.
     */
    public void setDockedState(boolean state)
    {
      if (state)
      {
        panel._fileMenu.setVisible(false);
        panel._toolsMenu.setVisible(false);
        remove(panel._goMenu);
        add(panel._emptyItem);
      }
      else
      {
        remove(panel._emptyItem);
        remove(panel._toolsMenu);
        add(panel._goMenu);
        add(panel._toolsMenu);
        panel._fileMenu.setVisible(true);
        panel._toolsMenu.setVisible(true);
      }
      validate();
    }

    /**
     * In dialog state the Dock item and its separator are taken out of Tools. Otherwise they are
     * appended again; since a Swing component has one parent, re-adding them moves them rather
     * than duplicating them.
     */
    public void setMenuDialogState(boolean state)
    {
      if (state)
      {
        panel._toolsMenu.remove(panel._dockSeparator);
        panel._toolsMenu.remove(panel._dockItem);
      }
      else
      {
        panel._toolsMenu.add(panel._dockSeparator);
        panel._toolsMenu.add(panel._dockItem);
      }
      this.validate();
    }

    // private methods

    private void _initMenuBar ()
    {
      // Create the file menu
      add(_createFileMenu ());

      // Create the Go menu
      add(_createGoMenu ());

      // Create the Tools menu
      add(_createToolsMenu ());

      panel._emptyItem = new JMenuItem(" ");
    }

    // create File menu

    private JMenu _createFileMenu()
    {
      panel._fileMenu = new JMenu();
      String itemLabel = null;

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.File");
      MenuUtils.setMenuAttributes(panel._fileMenu, itemLabel, false);

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.PrintTopic");
      panel._printItem = MenuUtils.createItem(itemLabel, false);
      panel._printItem.addActionListener(this);
      panel._fileMenu.add(panel._printItem);
      panel._fileMenu.addSeparator();

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Close");
      panel._closeItem = MenuUtils.createItem(itemLabel, false);
      panel._closeItem.addActionListener(this);
      panel._fileMenu.add(panel._closeItem);

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Exit");
      panel._exitItem = MenuUtils.createItem(itemLabel, false);
      panel._exitItem.addActionListener(this);
      panel._fileMenu.add(panel._exitItem);

      panel._fileMenu.setEnabled(true);

      return panel._fileMenu;
    }

    // create Go menu

    private JMenu _createGoMenu()
    {
      panel._goMenu = new JMenu();
      String itemLabel = null;

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Go");
      MenuUtils.setMenuAttributes(panel._goMenu, itemLabel, false);

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Back");
      panel._backItem = MenuUtils.createItem(itemLabel, false);
      panel._backItem.addActionListener(this);
      panel._backItem.setEnabled(false);
      panel._goMenu.add(panel._backItem);

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Forward");
      panel._forwardItem = MenuUtils.createItem(itemLabel, false);
      panel._forwardItem.addActionListener(this);
      panel._forwardItem.setEnabled(false);
      panel._goMenu.add(panel._forwardItem);

      panel._goMenu.setEnabled(true);

      return panel._goMenu;
    }

    // create Tools menu

    private JMenu _createToolsMenu()
    {
      panel._toolsMenu = new JMenu();
      String itemLabel = null;

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Tools");
      MenuUtils.setMenuAttributes(panel._toolsMenu, itemLabel, false);


      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Navigator");
      panel._navigatorItem = MenuUtils.createItem(itemLabel, false);
      panel._navigatorItem.addActionListener(this);
      panel._toolsMenu.add(panel._navigatorItem);

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Find");
      panel._findItem = MenuUtils.createItem(itemLabel, false);
      panel._findItem.addActionListener(this);
      panel._toolsMenu.add(panel._findItem);

      panel._dockSeparator = new JPopupMenu.Separator();
      panel._toolsMenu.add(panel._dockSeparator);

      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Dock");
      panel._dockItem = MenuUtils.createItem(itemLabel, false);
      panel._dockItem.addActionListener(this);
      panel._toolsMenu.add(panel._dockItem);

      // the options item is created but not added to the menu
      itemLabel = MenuUtils.getDefaultMenuLabel("menu.Preferences");
      panel._optionsItem = MenuUtils.createItem(itemLabel, false);
      panel._optionsItem.addActionListener(this);

      panel._toolsMenu.setEnabled(true);

      return panel._toolsMenu;
    }

    private DefaultTopicPanel panel;
  }

  /**
   * This bundle supplies the default window title, which is used whenever a window type has no
   * title of its own.
   */
  private static String GENERIC_RESOURCE_BUNDLE ="oracle.help.resource.Generic";
  private static String MENU_RESOURCE_BUNDLE    ="oracle.help.resource.MenuLabels";

  private static String TOPIC_WINDOW_TITLE  = "defaultTopicWindow.title";

  private TopicWindowMenuBar _menuBar;
  private SimpleTopicDisplayPanel _topicPanel;
  private JFrame _topicFrame;
  private JDialog _topicDialog;
  /**
   * True while the panel lives in a dialog; in that state the dock controls are hidden.
   */
  private boolean  _inDialogState;
  /**
   * Holds the single listener attached to whichever window holds the panel; it is nulled on
   * dispose.
   */
  private TopicPanelReclaimer _reclaimListener;
  private String _defaultTitle;
  private DefaultWindowManager _manager;
  /**
   * The last WindowType applied to the window, or null when none is applied or after the window
   * closes; it is compared by identity in topicDisplayChanged.
   */
  private WindowType _currentWindowType;
  /**
   * Guards dockTopicPanel and undockTopicPanel so each acts only once per change of state.
   */
  private boolean _currentlyDocked;

  private TopicDisplay _topicDisplay;

  private JToolBar _toolBar ;

  /**
   * Kept as fields so docking can remove them from the toolbar and undocking can put them back at
   * the front.
   */
  private Component _navSeparator;
  private Component _dockToolBarSeparator;

  private JButton _navigatorButton;
  private JButton _backButton;
  private JButton _forwardButton;
  private JButton _printButton;

  private JRadioButton _dockButton;
  private JRadioButton _undockButton;

  private DocumentStack _documentStack;

  private ListenerManager _listeners;

  private static ImageIcon _navImage;
  private static ImageIcon _larrowImage;
  private static ImageIcon _rarrowImage;
  private static ImageIcon _printImage;
  private static ImageIcon _dockImage;
  private static ImageIcon _undockImage;

  // menu item variables

  private JMenu _fileMenu;
  private JMenu _goMenu;
  private JMenu _toolsMenu;

  private JMenuItem _printItem;
  private JMenuItem _closeItem;
  private JMenuItem _exitItem;

  private JMenuItem _backItem;
  private JMenuItem _forwardItem;

  private JMenuItem _navigatorItem;
  private JMenuItem _findItem;
  private JPopupMenu.Separator _dockSeparator;
  private JMenuItem _dockItem;
  private JMenuItem _optionsItem;

  /**
   * The placeholder menu shown in place of the Go menu while docked.
   */
  private JMenuItem _emptyItem;
}
