/*
 * Stand-in for the HTML renderer (outside code that can't be had), written from this
 * program's calls. It renders with Swing's own HTML support; each viewport is a
 * named area of a container. Link clicks come back through the overridable
 * renderContent(String, String, String), so subclasses can take them over.
 */
package ice.storm;

import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class StormBase
{
    /**
     * Only the Swing toolkit is offered, so the name changes nothing.
     */
    public void setComponentToolkitName(String name)
    {
    }

    /**
     * Makes the whole container the viewport of that name.
     */
    public void setContainer(Container container, String viewportName)
    {
        _viewports.put(viewportName, new Viewport(this, viewportName, container));
    }

    public Viewport findViewportByName(String viewportName)
    {
        return (Viewport)_viewports.get(viewportName);
    }

    public void addPropertyChangeListener(PropertyChangeListener l, String viewportName)
    {
        findViewportByName(viewportName).addPropertyChangeListener(l);
    }

    /**
     * Empties the viewport; with a MIME type the viewport gets ready to show that type.
     */
    public void clearContent(String mimeType, String viewportName)
    {
        findViewportByName(viewportName).clear(mimeType);
    }

    public void renderContent(ContentLoader loader, String viewportName)
    {
        _render(loader.getLocation(), viewportName);
    }

    /**
     * Renders the file, relative to the viewport's page; the MIME type comes from the file.
     */
    public void renderContent(String fileName, String mimeType, String viewportName)
    {
        _render(fileName, viewportName);
    }

    /**
     * Returns once the content is rendered; rendering here always finishes before returning.
     */
    public void renderContentFully(ContentLoader loader, String viewportName)
    {
        _render(loader.getLocation(), viewportName);
    }

    public void dispose()
    {
        Iterator it = _viewports.values().iterator();
        while (it.hasNext())
            ((Viewport)it.next()).dispose();
        _viewports.clear();
    }

    private void _render(String location, String viewportName)
    {
        Viewport viewport = findViewportByName(viewportName);
        try
        {
            viewport.render(new URL(viewport.getLocation(), location));
        }
        catch (MalformedURLException e)
        {
            System.err.println("Cannot render " + location + ": " + e.getMessage());
        }
    }

    private HashMap _viewports = new HashMap();
}
