/*
 * Launches an external browser process for a URL, choosing the command from ViewerUtils.getOS()
 * and the useDefaultBrowser and browserPath preferences. When getOS() returns 0 or 1, it either
 * passes the URL to rundll32 url.dll,FileProtocolHandler or runs the configured browserPath with
 * the URL. Otherwise, a browserPath ending in netscape is first called with -remote and relaunched
 * directly if that exits non-zero. Any other path is launched directly. Process start failures
 * surface as IOException.
 */
package oracle.help.viewer;

import java.io.IOException;

/**
 * Provides a proxy to allow http URLs to be "set" on native
 * platform browsers...
 */
public class ViewerNativeBrowserProxy 
{
    /* Presuming that BrowserPath is executable, then it can
    ** be run.
    */
    public static void setURL(String url) throws IOException 
    {
        // A null URL does nothing; other values are trimmed so surrounding whitespace does not
        // reach the command.
        if (url != null)
        {
            url = url.trim();
            if (ViewerUtils.getOS() == 0)
            {
                String command[];
                if (PreferenceManager.getPreference("useDefaultBrowser").equals("true"))
                {
                    command= new String[] {
                        "rundll32",
                        "url.dll,FileProtocolHandler",
                        url
                    };
                }
                else
                {
                    command = new String[] {
                        PreferenceManager.getPreference("browserPath"),
                        url
                    };
                }

                // exec starts the process and returns without waiting for the browser.
                Runtime.getRuntime().exec(command);
            } 
            else if (ViewerUtils.getOS() == 1)
            {
                String command[];
                if (PreferenceManager.getPreference("useDefaultBrowser").equals("true"))
                {
                    command= new String[] {
                      "rundll32",
                      "url.dll,FileProtocolHandler",
                      url
                    };
                }
                else
                {
                    command = new String[] {
                      PreferenceManager.getPreference("browserPath"),
                      url
                    };
                }

                Runtime.getRuntime().exec(command);
            }
            else if (PreferenceManager.getPreference("browserPath").endsWith("netscape"))
            {
                String command[] = new String[] {
                  PreferenceManager.getPreference("browserPath"),
                  "-remote",
                  "openURL(" + url + ")'"
                };

                // waitFor blocks this thread until the remote call exits. An interrupt is rethrown
                // as IOException carrying its message.
                Process p = Runtime.getRuntime().exec(command);
                try 
                {
                  // fall back to starting the browser directly if the remote call failed
                  if (p.waitFor() != 0)
                  {
                    command = new String[] {
                      PreferenceManager.getPreference("browserPath"),
                      url
                    };
                    Runtime.getRuntime().exec(command);
                  }
                }
                catch (InterruptedException e) 
                {
                  throw new IOException(e.getMessage());
                }
            } 
            else
            {
                String command[] = new String[] {
                  PreferenceManager.getPreference("browserPath"),
                  url
                };

                Runtime.getRuntime().exec(command);
            }
        } 
    }

    private ViewerNativeBrowserProxy() { }
}
