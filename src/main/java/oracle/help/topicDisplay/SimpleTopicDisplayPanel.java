/*
 * Wraps a TopicDisplay in a Swing panel, with the given menu bar and toolbar stacked at the top
 * and the display's own container filling the center. The display, URL, print-job and listener
 * calls pass straight through to the wrapped display. After dispose the display reference is null,
 * so any later call that goes through to the display throws NullPointerException.
 */
package oracle.help.topicDisplay;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import oracle.help.common.Topic;
import oracle.help.topicDisplay.print.TopicPrintJob;

/**
 * A panel with a menu bar and a toolbar on top of a topic display.
 */
public class SimpleTopicDisplayPanel extends JPanel
{
    public SimpleTopicDisplayPanel(TopicDisplay topicDisplay, JMenuBar menuBar,
                                   JToolBar toolBar)
    {
        _topicDisplay = topicDisplay;
        setLayout(new BorderLayout());
        // BorderLayout holds one component per region, so the two bars share the outer NORTH slot
        // through this nested panel, with the menu bar above the toolbar.
        JPanel bars = new JPanel(new BorderLayout());
        bars.add(menuBar, BorderLayout.NORTH);
        bars.add(toolBar, BorderLayout.SOUTH);
        add(bars, BorderLayout.NORTH);
        add(_topicDisplay.getDisplayContainer(), BorderLayout.CENTER);
    }

    public void displayTopic(Topic topic) throws TopicDisplayException
    {
        _topicDisplay.displayTopic(topic);
    }

    public URL getCurrentURL()
    {
        return _topicDisplay.getCurrentURL();
    }

    public TopicPrintJob getTopicPrintJob()
    {
        return _topicDisplay.getTopicPrintJob();
    }

    public void addDisplayListener(TopicDisplayListener l)
    {
        _topicDisplay.addDisplayListener(l);
    }

    public void removeDisplayListener(TopicDisplayListener l)
    {
        _topicDisplay.removeDisplayListener(l);
    }

    /**
     * Releases the topic display and empties the panel.
     */
    public void dispose()
    {
        _topicDisplay.dispose();
        _topicDisplay = null;
        removeAll();
    }

    private TopicDisplay _topicDisplay;
}
