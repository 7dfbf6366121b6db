package oracle.help.topicDisplay;

import java.net.URL;
import java.util.Vector;

import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;

/**
 * The history of the URLs shown in a topic display panel, for Back and Forward.
 */
public class DocumentStack
{
    public DocumentStack(SimpleTopicDisplayPanel panel)
    {
        _panel = panel;
    }

    /**
     * Records a URL just shown. The URL the history stands at is not recorded again,
     * so going back or forward keeps the history; any other URL drops the URLs ahead.
     */
    public void addElement(URL url)
    {
        if ((url == null) ||
            ((_index >= 0) && url.toExternalForm().equals(_current().toExternalForm())))
            return;
        // Cuts the list back to the current URL, dropping those ahead; while the history is empty
        // (_index -1) this sets the size to 0, so the first URL goes at 0.
        _urls.setSize(_index + 1);
        _urls.addElement(url);
        _index++;
    }

    public boolean canGoBack()
    {
        return _index > 0;
    }

    public boolean canGoForward()
    {
        return _index < _urls.size() - 1;
    }

    public void goBack()
    {
        if (canGoBack())
        {
            // The index moves before the display, so a failed display still leaves the history one
            // step back.
            _index--;
            _show();
        }
    }

    public void goForward()
    {
        if (canGoForward())
        {
            _index++;
            _show();
        }
    }

    public void clearStack()
    {
        _urls.removeAllElements();
        _index = -1;
    }

    private URL _current()
    {
        return (URL)_urls.elementAt(_index);
    }

    private void _show()
    {
        try
        {
            _panel.displayTopic(new SimpleTopic("", new SimpleURLTarget(null,
                                                  _current().toExternalForm()), null));
        }
        catch (TopicDisplayException e)
        {
            System.err.println(e.getMessage());
        }
    }

    private SimpleTopicDisplayPanel _panel;
    private Vector _urls = new Vector();
    /**
     * -1 while there is no history, otherwise between 0 and size - 1.
     */
    private int _index = -1;
}
