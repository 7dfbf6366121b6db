package oracle.help.common.util.java;

import java.util.Locale;

/**
 * Process-wide locale and default encoding of the help system.
 */
public class StaticLocaleContext
{
    private StaticLocaleContext()
    {
    }

    /**
     * Returns the locale set, or the default locale of the JVM if none was set.
     */
    public static Locale getLocale()
    {
        Locale locale = _locale;
        if (locale == null)
        {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Null makes getLocale follow the JVM default again, read on each call.
     */
    public static void setLocale(Locale locale)
    {
        _locale = locale;
    }

    /**
     * Returns the default encoding for help files, or null for the
     * platform default.
     */
    public static String getEncoding()
    {
        return _encoding;
    }

    /**
     * Null means the platform default encoding.
     */
    public static void setEncoding(String encoding)
    {
        _encoding = encoding;
    }

    private static Locale _locale = null;

    private static String _encoding = null;
}
