/*
 * Resolves a menu label by token, trying the MenuUtils defaults first. If that throws
 * MissingResourceException, it tries ViewerResource in the StaticLocaleContext locale. If both
 * miss, the stack trace is printed and null is returned.
 */
package oracle.help.viewer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.MenuUtils;

/**
 * ViewerMenuUtils extends MenuUtils to add some
 * viewer-specific menu locators.
 */

public class ViewerMenuUtils extends MenuUtils 
{
    /**
     * Key that getDefaultMenuLabel can resolve through either bundle.
     */
    public static final String DISPLAY_EXTERNAL = "menu.Display_External";

    private static String MENU_RESOURCE_BUNDLE_SUPPLEMENT = "oracle.help.viewer.resource.ViewerResource";

    public static String getDefaultMenuLabel(String menuLabelToken)
    {
        String menuLabelText;

        try 
        {
            menuLabelText = MenuUtils.getDefaultMenuLabel(menuLabelToken);
        }
        catch (MissingResourceException e) 
        {
            try 
            {
                ResourceBundle bundle = ResourceBundle.getBundle(MENU_RESOURCE_BUNDLE_SUPPLEMENT, 
                                                                 StaticLocaleContext.getLocale());
                menuLabelText = bundle.getString(menuLabelToken); 
            }
            catch (MissingResourceException ee) 
            {
                // Callers receive null here and must handle a missing label.
                ee.printStackTrace();
                menuLabelText = null;
            }
        }

        return menuLabelText;
    }
}
