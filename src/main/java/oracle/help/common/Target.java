package oracle.help.common;

import java.net.URL;

/**
 * The place a topic or image is found at.
 */
public interface Target
{
    /**
     * Returns the URL of the target, or null if it cannot be resolved.
     */
    public URL getURL();
}
