package oracle.help.library.helpbook;

/**
 *
 * <P>Exception for HelpBook API
 */

public class HelpBookException extends Exception
{
	/**
	 * <p> Constructor that takes one parameter - a detailed message.
	 *
	 */
	public HelpBookException (String s)
	{
		// The message is the only detail carried; no cause is attached.
		super(s);
	}
}
