package oracle.help.navigator;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * The navigator part of a navigator window: the menu bar and the toolbar on top, a
 * tab panel of navigators below them.
 */
public class SimpleNavigatorPanel extends JPanel
{
  /**
   * @param tabPanel the navigators to show, or null for none yet
   * @param menuBar  the window's menu bar
   * @param toolBar  the window's toolbar
   */
  public SimpleNavigatorPanel(NavigatorTabPanel tabPanel, JMenuBar menuBar,
                              NavigatorToolBar toolBar)
  {
    // The top panel takes NORTH and the tab panel later takes CENTER, so the tab panel gets all
    // the space left over.
    setLayout(new BorderLayout());

    JPanel top = new JPanel(new BorderLayout());
    top.add(menuBar, BorderLayout.NORTH);
    top.add(toolBar, BorderLayout.SOUTH);
    add(top, BorderLayout.NORTH);

    setTabPanel(tabPanel);
  }

  /**
   * Shows another tab panel in place of the current one; null shows none.
   */
  public void setTabPanel(NavigatorTabPanel tabPanel)
  {
    // The old panel is removed first so that only the current tab panel stays a child of this
    // panel.
    if (_tabPanel != null)
      remove(_tabPanel);

    _tabPanel = tabPanel;
    if (_tabPanel != null)
      add(_tabPanel, BorderLayout.CENTER);

    // Swapping children after the panel is shown needs a new layout and a repaint to appear.
    revalidate();
    repaint();
  }

  private NavigatorTabPanel _tabPanel;
}
