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
        if (url != null)
        {
            url = url.trim();
            if (ViewerUtils.getOS() == 0)
            {
                String open_url[];
                if (((String)PreferenceManager.getPreference("useDefaultBrowser")).equals("true"))
                {
                    open_url= new String[] {
                        "rundll32",
                        "url.dll,FileProtocolHandler",
                        url
                    };
                }
                else
                {
                    open_url = new String[] {
                        (String)PreferenceManager.getPreference("browserPath"),
                        url
                    };
                }

                Runtime.getRuntime().exec(open_url);
            } 
            else if (ViewerUtils.getOS() == 1)
            {
                String open_url[];
                if (((String)PreferenceManager.getPreference("useDefaultBrowser")).equals("true"))
                {
                    open_url= new String[] {
                      "rundll32",
                      "url.dll,FileProtocolHandler",
                      url
                    };
                }
                else
                {
                    open_url = new String[] {
                      (String)PreferenceManager.getPreference("browserPath"),
                      url
                    };
                }

                Runtime.getRuntime().exec(open_url);
            }
            else if (((String)PreferenceManager.getPreference("browserPath")).endsWith("netscape"))
            {
                String open_url[] = new String[] {
                  (String)PreferenceManager.getPreference("browserPath"),
                  "-remote",
                  "openURL(" + url + ")'"
                };

                Process p = Runtime.getRuntime().exec(open_url);
                try 
                {
                  // fall back to starting the browser directly if the remote call failed
                  if (p.waitFor() != 0)
                  {
                    open_url = new String[] {
                      (String)PreferenceManager.getPreference("browserPath"),
                      url
                    };
                    Runtime.getRuntime().exec(open_url);
                  }
                }
                catch (InterruptedException e) 
                {
                  throw new IOException(e.getMessage());
                }
            } 
            else
            {
                String open_url[] = new String[] {
                  (String)PreferenceManager.getPreference("browserPath"),
                  url
                };

                Runtime.getRuntime().exec(open_url);
            }
        } 
    }

    private ViewerNativeBrowserProxy() { }
}
