/*
 * Stand-in for the UI toolkit's StatusBar (outside code that can't be had), written from this
 * program's calls: items in one row, in component order; expandable items share the spare width.
 */
package oracle.bali.ewt.statusBar;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class StatusBar extends JPanel
{
  /**
   * @param gap pixels between two items
   */
  public StatusBar(int gap)
  {
    super(new GridBagLayout());
    _gap = gap;
  }

  /**
   * Items are expandable when added.
   */
  public void setExpandable(Component item, boolean expandable)
  {
    GridBagLayout layout = (GridBagLayout)getLayout();
    GridBagConstraints c = layout.getConstraints(item);
    c.weightx = expandable ? 1.0 : 0.0;
    layout.setConstraints(item, c);
    revalidate();
  }

  protected void addImpl(Component item, Object constraints, int index)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.insets = new Insets(0, 0, 0, _gap);
    super.addImpl(item, c, index);
  }

  private int _gap;
}
