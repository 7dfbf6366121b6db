/*
 * Stand-in for the HTML renderer's content request (outside code that can't be had),
 * written from this program's calls: the address of the content to render.
 */
package ice.storm;

import java.net.URL;

public class ContentLoader
{
    /**
     * @param url      the content's address
     * @param referrer the page the request comes from; this program always passes null
     */
    public ContentLoader(URL url, String referrer)
    {
        _location = url.toExternalForm();
    }

    public String getLocation()
    {
        return _location;
    }

    private String _location;
}
