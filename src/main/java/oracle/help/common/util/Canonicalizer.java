package oracle.help.common.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The Canonicalizer class, provides API support for converting a URL or a filename to
 * the canonical form.
 *
 */
public class Canonicalizer {
  private Canonicalizer() {}

  /**
   * Fixes a pathname with missing trailing '/' or file separator.
   *
   * @param  pathname   The pathname (generally of java.net.URL type)
   * @return pathname with appended '/' or file separator.
   */
  public static String fixPathname (String pathname) {
    // Make sure pathnames always end with Separator
    char lastChar = pathname.charAt (pathname.length()-1);
    // Either '/' or the platform separator counts as already terminated. Otherwise the platform
    // separator is added.
    if (lastChar != '/' && lastChar != _sSeparator)
      pathname += _sSeparator;
    return pathname;
  }

  /**
   * Fixes a url name by replacing all occurrences of '\\' by '/'
   *
   * @param  url   The url.
   * @return url with all '\\' replaced by '/'.
   */
  public static String fixSeparators(String url) {
    int i;
    StringBuffer urlBuffer = new StringBuffer(url);
    // Example: "docs\\a.html" becomes "docs/a.html".
    for (i = 0; i < urlBuffer.length(); i++)
      if (urlBuffer.charAt(i) == '\\')
	urlBuffer.setCharAt(i, '/');
    return urlBuffer.toString();
  }

  /**
   * Appends the relative path to the absolute path, with correct separator
   *
   * @param  abspath   The absolute path; a trailing '/' is added if missing
   * @param  relpath   The relative path; a leading '/' is removed
   * @return the appended path, absolute + relative.
   */
  public static String appendFileToPath(String abspath, String relpath) {
    abspath = fixSeparators(abspath);
    relpath = fixSeparators(relpath);
    
    // The two parts are joined with exactly one '/' when each has at most one at the seam. "a/" +
    // "/b" gives "a/b", but "a" + "//b" gives "a//b".
    if (abspath.length() > 0) {
      char lastChar = abspath.charAt(abspath.length()-1);
      if (lastChar != '/') abspath += '/';
    }
    if (relpath.length() > 0) {
      char firstChar = relpath.charAt(0);
      if (firstChar == '/') relpath = relpath.substring(1);
    }
    return abspath + relpath;
  }

  /**
   * Gets canonical form of a URL/filename, with urlName appended to baseURL
   *
   * @param   baseURL     Absolute Path for the URL/filename; Often this is the
   *                      topic's baseURL.
   * @param   urlName  The relative path, to be appended to baseURL, to 
   *                      get to the required URL/filename.
   * @return  The canonical value of baseURL + urlName combination.
   */
  public static URL getAbsoluteURL(String baseURL, String urlName)
          throws MalformedURLException {
    URL url = null;
    
    if (urlName != null) {
      try {
	// An urlName that already parses as a URL is returned as is, and baseURL is ignored.
	url = new URL(urlName);
      } catch(MalformedURLException e1) {
	if (baseURL == null) {
	  throw new MalformedURLException("Canonicalizer.getAbsoluteURL: " +
					  "cannot resolve URL " +
					  e1.getMessage());
	}
	try {
	  // This is plain string appending, not URL resolution. "../" segments are kept verbatim, and
	  // a base ending in a file name gets urlName added after it. For example, "file:/help/" +
	  // "t.html" gives "file:/help/t.html".
	  url = new URL(appendFileToPath(baseURL, urlName));
	}
	catch (MalformedURLException e2) {
	  throw new MalformedURLException("Canonicalizer.getAbsoluteURL: " +
					  "cannot resolve URL " +
					  e2.getMessage());
	}
      }
      return url;
    }

    // A null urlName always fails, even when baseURL is given.
    throw new MalformedURLException("Canonicalizer.getAbsoluteURL: " +
				    "cannot resolve NULL URL "); 
  }

  /**
   * The separator is read once at class load, and only its first character is used.
   */
  private static char _sSeparator = System.getProperty("file.separator").charAt(0);
}
