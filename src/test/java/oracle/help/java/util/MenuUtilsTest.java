package oracle.help.java.util;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

public class MenuUtilsTest
{
  @Test
  public void menuLabelsAndDialogLabelsMarkMnemonicsTheirOwnWay()
  {
    // menu labels: "&", the mnemonic, then the whole text
    JMenuItem item = MenuUtils.createItem(MenuUtils.getDefaultMenuLabel("menu.Display_New"),
                                          false);
    assertEquals("Display in New Window", item.getText());
    assertEquals(KeyEvent.VK_W, item.getMnemonic());
    assertEquals("About...", MenuUtils.removeSpecialMenuChars(
                   MenuUtils.getDefaultMenuLabel("menu.About")));
    assertEquals(KeyEvent.VK_Q, MenuUtils.createItem("&QClose", false).getMnemonic());
    assertEquals(0, MenuUtils.createItem("&QClose", true).getMnemonic());
    try
    {
      MenuUtils.getDefaultMenuLabel("menu.Display_External");
      fail();
    }
    catch (MissingResourceException e)
    {
    }

    // dialog labels: "&" before the mnemonic
    JButton button = MnemonicUtils.createButton("Cl&ose");
    assertEquals("Close", button.getText());
    assertEquals(KeyEvent.VK_O, button.getMnemonic());
    assertEquals(2, button.getDisplayedMnemonicIndex());
    JTextField field = new JTextField();
    JLabel label = MnemonicUtils.createLabel("&Type a word", field);
    assertEquals("Type a word", label.getText());
    assertEquals(KeyEvent.VK_T, label.getDisplayedMnemonic());
    assertSame(field, label.getLabelFor());
    assertEquals(0, MnemonicUtils.createRadioButton("Go", true).getMnemonic());
  }
}
