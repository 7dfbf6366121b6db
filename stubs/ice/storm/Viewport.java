/*
 * Stand-in for the HTML renderer's viewport (outside code that can't be had),
 * written from this program's calls: a named area of a container that shows one
 * page at a time through its pilot and reports its progress as property changes
 * ("location", "contentLoading", "contentRendering", "pilotLoading").
 */
package ice.storm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ice.pilots.html4.ThePilot;

public class Viewport implements HyperlinkListener
{
    Viewport(StormBase storm, String name, Container container)
    {
        _storm = storm;
        _name = name;
        _container = container;
    }

    /**
     * The pilot showing the content; null until content has been cleared or rendered.
     */
    public Pilot getPilot()
    {
        return _pilot;
    }

    /**
     * Every activated link goes back through the renderer's renderContent, with the
     * address resolved when it can be and as written otherwise (e.g. "alink:...").
     */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            String loc = (e.getURL() != null) ? e.getURL().toExternalForm() : e.getDescription();
            _storm.renderContent(loc, null, _name);
        }
    }

    void addPropertyChangeListener(PropertyChangeListener l)
    {
        _changes.addPropertyChangeListener(l);
    }

    URL getLocation()
    {
        return _location;
    }

    /**
     * Empties the viewport; a MIME type also makes sure a pilot is there for it.
     */
    void clear(String mimeType)
    {
        if (mimeType != null)
            _ensurePilot();
        if (_pilot != null)
            _pilot.setDocument(_pilot.getEditorKit().createDefaultDocument());
    }

    /**
     * Loads and shows the page, reporting each stage.
     */
    void render(URL url)
    {
        _fire("contentLoading", "connect");
        _ensurePilot();
        _fire("contentLoading", "begin");
        try
        {
            _pilot.setPage(url);
        }
        catch (IOException e)
        {
            _fire("contentLoading", "error");
            return;
        }
        _location = url;
        _fire("location", url.toExternalForm());
        _fire("contentLoading", "end");
        // setPage has laid out the new document and asked for it to be painted.
        _fire("contentRendering", "begin");
        _fire("contentRendering", "end");
    }

    void dispose()
    {
        if (_pilot != null)
        {
            _pilot.removeHyperlinkListener(this);
            _container.removeAll();
        }
        _pilot = null;
        _storm = null;
    }

    private void _ensurePilot()
    {
        if (_pilot == null)
        {
            _fire("pilotLoading", "begin");
            _pilot = new ThePilot();
            _pilot.addHyperlinkListener(this);
            _container.setLayout(new BorderLayout());
            _container.add(new JScrollPane(_pilot), BorderLayout.CENTER);
            _container.validate();
            _fire("pilotLoading", "end");
        }
    }

    private void _fire(String property, String value)
    {
        // no old value, so a repeated value is still reported
        _changes.firePropertyChange(new PropertyChangeEvent(this, property, null, value));
    }

    private StormBase _storm;
    private String _name;
    private Container _container;
    private ThePilot _pilot;
    private URL _location;
    private PropertyChangeSupport _changes = new PropertyChangeSupport(this);
}
