/*
 * Stand-in for the UI toolkit's DialogButtonBar (outside code that can't be had), written from
 * this program's calls: the buttons of a dialog in a row at the right, all as wide as the widest.
 */
package oracle.bali.ewt.button;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class DialogButtonBar extends JPanel
{
  public DialogButtonBar()
  {
    super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    super.addImpl(_buttons, null, -1);
  }

  protected void addImpl(Component button, Object constraints, int index)
  {
    _buttons.add(button, constraints, index);
  }

  private JPanel _buttons = new JPanel(new GridLayout(1, 0, 5, 0));
}
