/*
 * Stand-in for the UI toolkit's BusyBar (outside code that can't be had), written from this
 * program's calls: an indeterminate Swing progress bar with a text.
 */
package oracle.bali.ewt.busyBar;

import javax.swing.JProgressBar;

public class BusyBar extends JProgressBar
{
  public void setText(String text)
  {
    setString(text);
    setStringPainted(text != null);
  }

  /** Starts the busy animation. */
  public void start()
  {
    setIndeterminate(true);
  }

  public void stop()
  {
    setIndeterminate(false);
  }
}
