/*
 * Stand-in for the UI toolkit's HelpUtils (outside code that can't be had),
 * written from this program's calls: a component's help ID and help set,
 * kept as client properties of the JComponent.
 */
package oracle.bali.ewt.help;

import java.awt.Component;

import javax.swing.JComponent;

public class HelpUtils
{
  public static void setHelpID(JComponent component, String helpID)
  {
    component.putClientProperty(_HELP_ID, helpID);
  }

  /** The component's help ID, or null when none is set. */
  public static String getHelpID(Component component)
  {
    return (String)_get(component, _HELP_ID);
  }

  public static void setHelpSet(JComponent component, Object helpSet)
  {
    component.putClientProperty(_HELP_SET, helpSet);
  }

  /** The component's help set, or null when none is set. */
  public static Object getHelpSet(Component component)
  {
    return _get(component, _HELP_SET);
  }

  private static Object _get(Component component, String key)
  {
    if (component instanceof JComponent)
      return ((JComponent)component).getClientProperty(key);
    return null;
  }

  private static final String _HELP_ID = "HelpUtils.helpID";
  private static final String _HELP_SET = "HelpUtils.helpSet";
}
