package oracle.help.navigator.tocNavigator;

import java.awt.AWTEvent;
import java.awt.Point;

import oracle.help.common.Topic;

/**
 *  Event to notify a listener that the user requested a run-time popup.
 */
public class TOCPopupEvent extends AWTEvent
{

  /**
  * TOC Event, user-initiated popup request.
  * Value == 0x7D0
  */
  public static final int POPUP_REQUESTED      = AWTEvent.RESERVED_ID_MAX + 1;

  /**
  * Creates a popup request event.
  *
  * @param source     the object where the event occurred.
  * @param id         A value of POPUP_REQUESTED
  * @param topic      the topic (the topic object of that node).
  * @param location   the mouse location
  */
   public TOCPopupEvent(Object source, int id, Topic topic, Point location)
   {
     super(source, id);
     _topic = topic;
     // Kept in tree coordinates; the receiver converts to viewport coordinates.
     _location = location;
   }

   
  /**
  * Gets the Topic for this event.
  *
  * @return the topic
  */
  public Topic getTopic()
  {
    return(_topic);
  }

  /**
  * Gets the mouse coordinates for this event.
  *
  * @return a point object with coordinates of mouse location
  */
  public Point getLocation()
  {
    return(_location);
  }

  
  private Topic _topic;
  /**
   * Never assigned or read.
   */
  private int _mode;
  private Point _location;
}
