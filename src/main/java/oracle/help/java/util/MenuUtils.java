package oracle.help.java.util;

import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import oracle.help.common.util.java.StaticLocaleContext;

/**
 * Menu labels of the help system and the menu items made from them.
 * <p>
 * A label is written as in <code>oracle.help.resource.MenuLabels</code>: "&amp;"
 * followed by the mnemonic letter and then the whole label, so "&amp;WDisplay in New
 * Window" reads "Display in New Window" with the mnemonic W. A label without "&amp;"
 * has no mnemonic.
 */
public class MenuUtils
{
  /**
   * Returns the label for a token from the menu label bundle of the current locale.
   *
   * @param menuLabelToken the key, e.g. "menu.File"
   * @return the label, still holding its mnemonic marker
   * @exception java.util.MissingResourceException if the bundle has no such key
   */
  public static String getDefaultMenuLabel(String menuLabelToken)
  {
    // The locale is read on every call, so a locale change applies to the next label.
    ResourceBundle bundle = ResourceBundle.getBundle(MENU_RESOURCE_BUNDLE,
                                                     StaticLocaleContext.getLocale());
    return bundle.getString(menuLabelToken);
  }

  /**
   * Returns the text of a label without its mnemonic marker.
   */
  public static String removeSpecialMenuChars(String label)
  {
    // Drops the "&" and the mnemonic letter: "&WDisplay in New Window" gives "Display in New
    // Window".
    if (_hasMnemonic(label))
      return label.substring(2);
    return label;
  }

  /**
   * Gives a menu or menu item the text and the mnemonic of a label.
   *
   * @param item  the menu or menu item
   * @param label the label, with its mnemonic marker
   * @param enableMnemonicSynchronization if true, the mnemonic is set only when its
   *        letter appears in the text, so the key always matches an underlined letter
   */
  public static void setMenuAttributes(JMenuItem item, String label,
                                       boolean enableMnemonicSynchronization)
  {
    String text = removeSpecialMenuChars(label);
    item.setText(text);
    if (_hasMnemonic(label))
    {
      // The letter right after "&"; it need not occur in the text.
      char mnemonic = label.charAt(1);
      // Case is ignored: in "Display in New Window", W matches. When synchronizing, a letter Z
      // would not be set.
      if (!enableMnemonicSynchronization ||
          text.toUpperCase().indexOf(Character.toUpperCase(mnemonic)) != -1)
        item.setMnemonic(mnemonic);
    }
  }

  /**
   * Creates a menu item with the text and the mnemonic of a label.
   *
   * @see #setMenuAttributes
   */
  public static JMenuItem createItem(String label,
                                     boolean enableMnemonicSynchronization)
  {
    JMenuItem item = new JMenuItem();
    setMenuAttributes(item, label, enableMnemonicSynchronization);
    return item;
  }

  private static boolean _hasMnemonic(String label)
  {
    // A null label has no mnemonic. "&W" counts as one and leaves empty text.
    return (label != null) && (label.length() >= 2) && (label.charAt(0) == '&');
  }

  private static String MENU_RESOURCE_BUNDLE = "oracle.help.resource.MenuLabels";
}
