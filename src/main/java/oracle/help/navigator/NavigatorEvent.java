package oracle.help.navigator;

import java.awt.AWTEvent;

import oracle.help.common.Topic;

/**
 * NavigatorEvent is the event passed to a NavigatorListener. Id 2000 reports a
 * selected topic and id 2001 an activated one. The mode tells how an activated topic
 * should be displayed: 1 in the current topic window, 2 in a new window.
 */
public class NavigatorEvent extends AWTEvent
{
  /**
   * Constructs a new NavigatorEvent with the default display mode, 1.
   *
   * @param source the source object firing the event.
   * @param id a valid event id.
   * @param topic the Topic triggering the event.
   */
  public NavigatorEvent(Object source, int id, Topic topic)
  {
    this(source, id, topic, 1);
  }

  /**
   * Constructs a new NavigatorEvent.
   *
   * @param source the source object firing the event.
   * @param id a valid event id.
   * @param topic the Topic triggering the event.
   * @param mode the display mode.
   */
  public NavigatorEvent(Object source, int id, Topic topic, int mode)
  {
    // The id is not checked: listeners treat 2000 as a selection and any other id as an
    // activation.
    super(source, id);
    _topic = topic;
    // The mode is not checked either; only 1 and 2 have a meaning.
    _mode = mode;
  }

  /**
   * Returns the topic of the event; null for a cleared selection.
   */
  public Topic getTopic()
  {
    return _topic;
  }

  public int getMode()
  {
    return _mode;
  }

  private Topic _topic;
  private int _mode;
}
