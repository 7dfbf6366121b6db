/*
 * Stand-in for the UI toolkit's HelpProvider (outside code that can't be had),
 * written from this program's use: oracle.help.Help implements it.
 */
package oracle.bali.ewt.help;

public interface HelpProvider
{
}
