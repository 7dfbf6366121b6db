package oracle.help.navigator;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.JPanel;

import oracle.bali.share.event.ListenerManager;
import oracle.help.common.Topic;
import oracle.help.common.View;

/**
 * A navigator shows the views of one type (contents, index, ...) and reports the
 * topics the user selects and activates in them to its NavigatorListeners.
 * <p>
 * A view's type is the class name of the navigator that shows it, and
 * <code>createNavigator</code> makes a navigator from that name.
 */
public abstract class Navigator extends JPanel
{
  /**
   * Creates and initializes the navigator for views of a type.
   *
   * @param type  the views' type: the full class name of a Navigator subclass
   * @param label the tab label, or null to use the navigator's default label
   * @param image the tab image, or null
   * @return the navigator, initialized with no views
   * @exception ClassNotFoundException if there is no class of that name
   * @exception InstantiationException if the class cannot be created
   * @exception IllegalAccessException if its constructor is not public
   */
  public static Navigator createNavigator(String type, String label, Image image)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    // The type must name a concrete Navigator subclass with a public no-argument constructor;
    // otherwise newInstance or the cast fails.
    Class navigatorClass = Class.forName(type);

    Navigator navigator = (Navigator)navigatorClass.newInstance();
    // Set on the new instance directly, so the fields are in place before initNavigator runs.
    navigator._type = type;
    // A null label or image is kept as null; NavigatorTabPanel falls back to getDefaultLabel for
    // the title.
    navigator._label = label;
    navigator._labelImage = image;
    // Initialized before any caller adds it to a tab panel, which hides and shows it.
    navigator.initNavigator(new View[0]);
    return navigator;
  }

  /**
   * Returns the type of views this navigator shows.
   */
  public String getType()
  {
    return _type;
  }

  /**
   * Returns the label the navigator was created with, possibly null.
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Returns the image the navigator was created with, possibly null.
   */
  public Image getLabelImage()
  {
    return _labelImage;
  }

  public void addNavigatorListener(NavigatorListener listener)
  {
    _listeners.addListener(listener);
  }

  /**
   * Initializes the navigator with its first views.
   */
  public abstract void initNavigator(View[] initialViews);

  /**
   * Adds a view for the navigator to show.
   */
  public abstract void addView(View view);

  /**
   * Returns the selected topic, or null.
   */
  public abstract Topic getCurrentSelection();

  /**
   * Returns the label used when the navigator was created without one.
   */
  public abstract String getDefaultLabel();

  /**
   * Hands an event to the listeners: id 2000 as a selection, any other as an activation.
   */
  protected void fireNavigatorEvent(NavigatorEvent e)
  {
    dispatchNavigatorEvent(_listeners, e);
  }

  /**
   * Hands an event to a set of NavigatorListeners: id 2000 as a selection, any other as
   * an activation.
   */
  static void dispatchNavigatorEvent(ListenerManager listenerManager, NavigatorEvent e)
  {
    // Package access lets NavigatorTabPanel hand events to its own listeners by the same rule.
    Enumeration listeners = listenerManager.getListeners();
    while (listeners.hasMoreElements())
    {
      NavigatorListener l = (NavigatorListener)listeners.nextElement();
      if (e.getID() == 2000)
        l.topicSelected(e);
      else
        l.topicActivated(e);
    }
  }

  private String _type;
  private String _label;
  private Image _labelImage;
  private ListenerManager _listeners = new ListenerManager();
}
