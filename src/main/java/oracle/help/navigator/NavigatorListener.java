package oracle.help.navigator;

import java.util.EventListener;

/**
 * Listener for the topics a navigator selects and activates.
 */
public interface NavigatorListener extends EventListener
{
  /**
   * Called when a topic is selected in a navigator (event id 2000). The topic is null
   * when the selection is cleared.
   *
   * @param e the event naming the topic
   */
  public void topicSelected(NavigatorEvent e);

  /**
   * Called when a topic is activated in a navigator (event id 2001): the user asked to
   * see it.
   *
   * @param e the event naming the topic and how to display it
   */
  public void topicActivated(NavigatorEvent e);
}
