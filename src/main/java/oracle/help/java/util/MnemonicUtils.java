package oracle.help.java.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Labels, buttons, radio buttons and check boxes made from labels that mark their mnemonic as in
 * <code>oracle.help.resource.Generic</code> and <code>MiscBundle</code>: "&amp;" comes
 * right before the mnemonic character, so "Cl&amp;ose" reads "Close" with the mnemonic
 * o. A label without "&amp;" has no mnemonic.
 */
public class MnemonicUtils
{
  /**
   * Creates a label showing the text and mnemonic of a marked label.
   */
  public static JLabel createLabel(String label)
  {
    // The label must not be null.
    JLabel jlabel = new JLabel(_removeMarker(label));
    int index = _mnemonicIndex(label);
    if (index != -1)
    {
      // In "Cl&ose" the index is 2 and the mnemonic is 'o', which is underlined at 2 in "Close".
      jlabel.setDisplayedMnemonic(label.charAt(index + 1));
      jlabel.setDisplayedMnemonicIndex(index);
    }
    return jlabel;
  }

  /**
   * Creates a label whose mnemonic moves the focus to <code>labelFor</code>.
   */
  public static JLabel createLabel(String label, Component labelFor)
  {
    JLabel jlabel = createLabel(label);
    jlabel.setLabelFor(labelFor);
    return jlabel;
  }

  public static JButton createButton(String label)
  {
    JButton button = new JButton();
    _setButtonAttributes(button, label);
    return button;
  }

  public static JRadioButton createRadioButton(String label, boolean selected)
  {
    JRadioButton button = new JRadioButton();
    _setButtonAttributes(button, label);
    button.setSelected(selected);
    return button;
  }

  public static JCheckBox createCheckBox(String label)
  {
    JCheckBox box = new JCheckBox();
    _setButtonAttributes(box, label);
    return box;
  }

  private static void _setButtonAttributes(AbstractButton button, String label)
  {
    button.setText(_removeMarker(label));
    int index = _mnemonicIndex(label);
    if (index != -1)
    {
      button.setMnemonic(label.charAt(index + 1));
      button.setDisplayedMnemonicIndex(index);
    }
  }

  /**
   * Returns the position of the "&amp;" that marks the mnemonic, which is also the
   * position of the mnemonic in the text without it; -1 if there is none.
   */
  private static int _mnemonicIndex(String label)
  {
    // Only the first "&" counts; a later one stays in the text, so "a&b&c" reads "ab&c".
    int index = label.indexOf('&');
    // A trailing "&", an empty label or a label without "&" gives -1.
    return (index < label.length() - 1) ? index : -1;
  }

  private static String _removeMarker(String label)
  {
    int index = _mnemonicIndex(label);
    if (index == -1)
      return label;
    return label.substring(0, index) + label.substring(index + 1);
  }
}
