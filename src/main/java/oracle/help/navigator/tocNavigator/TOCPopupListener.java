package oracle.help.navigator.tocNavigator;

import java.util.EventListener;

/**
 * 
 * The TOC Popup listener.  Called to notify that a user-initiated
 * popup will be displayed.
 */
public interface TOCPopupListener extends EventListener
{
/**
 * Called When a TOC Item Popup is requested by the user.
 *
 * @param evt A TOCPopupEvent.
 */
  public void popupRequested(TOCPopupEvent evt);
}
