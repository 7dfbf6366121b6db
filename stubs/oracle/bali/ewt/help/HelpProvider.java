/*
 * Stand-in for the UI toolkit's HelpProvider (outside code that can't be had),
 * written from this program's use: oracle.help.Help implements it.
 */
package oracle.bali.ewt.help;

import java.awt.Component;

public interface HelpProvider
{
  /** Shows the topic helpID of helpSet, asked for from invoker. */
  public void showHelp(Object helpSet, String helpID, Component invoker);
}
