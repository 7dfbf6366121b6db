/*
 * Stand-in for the UI toolkit's DTree (outside code that can't be had), written from this
 * program's calls: a tree of DTreeItems on Swing's JTree. The root is not shown. Every
 * change of the selection is announced as the property "selection"; a double click or
 * Enter on an item activates it.
 */
package oracle.bali.ewt.dTree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.share.event.ListenerManager;

public class DTree extends JTree
{
  public DTree()
  {
    super(new DefaultTreeModel(null, true));
    setRootVisible(false);
    setShowsRootHandles(true);
    _selectionManager = new DTreeSelectionManager(this);

    addTreeSelectionListener(new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          firePropertyChange("selection", null, getSelection());
        }
      });
    addMouseListener(new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          _passToItem(e);
        }

        public void mouseReleased(MouseEvent e)
        {
          _passToItem(e);
        }

        public void mouseClicked(MouseEvent e)
        {
          if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
          {
            DTreeItem item = _itemAt(e);
            if (item != null)
              _fireActivate(item);
          }
        }
      });
    addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          DTreeItem item = getSelection().getFirstItem();
          if (e.getKeyCode() == KeyEvent.VK_ENTER && item != null)
          {
            _fireActivate(item);
            e.consume();
          }
        }
      });
  }

  public void setRoot(DTreeItem root)
  {
    root.setTree(this);
    setModel(new DefaultTreeModel(root, true));
  }

  /**
   * Returns the selected items; never null.
   */
  public DTreeSelection getSelection()
  {
    TreePath[] paths = getSelectionPaths();
    DTreeItem[] items = new DTreeItem[(paths == null) ? 0 : paths.length];
    for (int i = 0; i < items.length; i++)
      items[i] = (DTreeItem)paths[i].getLastPathComponent();
    return new DTreeSelection(items);
  }

  public void setSelection(DTreeSelection selection)
  {
    DTreeItem[] items = selection.getItems();
    TreePath[] paths = new TreePath[items.length];
    for (int i = 0; i < items.length; i++)
      paths[i] = items[i].getTreePath();
    if (paths.length == 0)
      clearSelection();
    else
      setSelectionPaths(paths);
  }

  public DTreeSelectionManager getSelectionManager()
  {
    return _selectionManager;
  }

  /**
   * Expands the item's ancestors and scrolls the item into view.
   */
  public void makeVisible(DTreeItem item)
  {
    scrollPathToVisible(item.getTreePath());
  }

  public void addActivateListener(DTreeActivateListener listener)
  {
    _activateListeners.addListener(listener);
  }

  private DTreeItem _itemAt(MouseEvent e)
  {
    TreePath path = getPathForLocation(e.getX(), e.getY());
    return (path == null) ? null : (DTreeItem)path.getLastPathComponent();
  }

  private void _passToItem(MouseEvent e)
  {
    DTreeItem item = _itemAt(e);
    if (item != null)
      item.processMouseEvent(e);
  }

  private void _fireActivate(DTreeItem item)
  {
    DTreeItemEvent event = new DTreeItemEvent(this, DTreeItemEvent.ITEM_ACTIVATE, item);
    Enumeration listeners = _activateListeners.getListeners();
    while (listeners.hasMoreElements())
      ((DTreeActivateListener)listeners.nextElement()).dTreeItemActivate(event);
  }

  private DTreeSelectionManager _selectionManager;
  private ListenerManager _activateListeners = new ListenerManager();
}
