/*
 * Stand-in for the HTML renderer's locale setting (outside code that can't be had),
 * written from this program's calls.
 */
package ice.storm;

import java.util.Locale;

public class StormLocaleUtils
{
    /**
     * The locale for the renderer's own strings; the default locale until one is set.
     */
    public static Locale getLocale()
    {
        return (_locale != null) ? _locale : Locale.getDefault();
    }

    public static void setLocale(Locale locale)
    {
        _locale = locale;
    }

    private static Locale _locale;
}
