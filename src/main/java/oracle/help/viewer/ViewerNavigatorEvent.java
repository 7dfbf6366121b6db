package oracle.help.viewer;

import oracle.help.common.Topic;
import oracle.help.navigator.NavigatorEvent;

/**
 * NavigatorEvent is the event that should be 
 * passed whenever a NavigatorListeners navigationChanged method
 * is invoked.
 */
public class ViewerNavigatorEvent extends NavigatorEvent
{
    /**
     * The mode to indicate how the Viewer should Display TOPIC_DISPLAY events
     */
    public final static int MODE_EXTERNAL = 3;

    /**
     * Constructs a new NavigatorEvent with the default display mode.
     *
     * @param source the source object firing the event.
     * @param id a valid event id. 
     * @param topic the Topic triggering the event.
     */
     public ViewerNavigatorEvent(Object source, int id, Topic topic) 
     { 
         // Uses the superclass's default display mode.
         super(source, id, topic);
     }

    /**
     * Constructs a new NavigatorEvent.
     *
     * @param source the source object firing the event.
     * @param id a valid event id. 
     * @param topic the Topic triggering the event.
     * @param mode the mode.
     */
     public ViewerNavigatorEvent(Object source, int id, Topic topic, int mode) 
     { 
         // The mode is passed through unchanged, for example MODE_EXTERNAL (3).
         super(source, id, topic, mode);
     }
}
