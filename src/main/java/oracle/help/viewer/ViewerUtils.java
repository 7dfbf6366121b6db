package oracle.help.viewer;

/**
 * Platform and preference helpers of the viewer.
 */
public class ViewerUtils
{
  /**
   * Returns the platform: 0 for Windows NT and its successors, 1 for the older Windows
   * (95, 98, Me), 2 for any other system.
   */
  public static int getOS()
  {
    // A missing os.name counts as a system other than Windows.
    String os = System.getProperty("os.name", "");
    if (!os.startsWith("Windows"))
      return 2;
    // "Windows 98" gives 1, "Windows Me" gives 1, "Windows XP" gives 0.
    if ((os.indexOf("95") >= 0) || (os.indexOf("98") >= 0) || os.endsWith("Me"))
      return 1;
    return 0;
  }

  /**
   * Gives every browser preference a value, keeping those already loaded or set: external
   * browsing on, the system's default browser on Windows (the only platform that has one here)
   * and no browser path.
   */
  public static void setPrefDefaults()
  {
    PreferenceManager.setPreferenceNoClobber(Viewer.EXTERNAL_ENABLED, "true");
    // true on either kind of Windows (0 or 1), false elsewhere.
    PreferenceManager.setPreferenceNoClobber(Viewer.USE_DEFAULT_BROWSER,
                                             String.valueOf(getOS() != 2));
    PreferenceManager.setPreferenceNoClobber(Viewer.BROWSER_PATH, "");
  }

  private ViewerUtils()
  {
  }
}
