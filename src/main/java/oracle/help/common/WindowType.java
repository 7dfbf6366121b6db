package oracle.help.common;

import java.awt.Color;
import java.awt.Rectangle;

import oracle.help.library.Book;

/**
 * A window type of a book: the name topics refer to it by, and the size,
 * position, title and colours of the topic window it stands for. Each
 * value is null when the book does not give it.
 */
public class WindowType
{
    public WindowType(Book book)
    {
        _book = book;
    }

    public void setDefault(boolean isDefault)
    {
        _default = isDefault;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public WindowCoordinate getHeight()
    {
        return _height;
    }

    /**
     * Sets the height from text: pixels, a percentage of the screen
     * ("50%"), or a negative number of pixels less than the screen.
     * Text that is no number leaves the height unset.
     */
    public void setHeight(String height)
    {
        // Unparsable text gives null, which replaces any height set before.
        _height = _parseCoordinate(height, false);
    }

    public WindowCoordinate getWidth()
    {
        return _width;
    }

    /**
     * Sets the width, as <code>setHeight</code>.
     */
    public void setWidth(String width)
    {
        _width = _parseCoordinate(width, true);
    }

    public WindowCoordinate getX()
    {
        return _x;
    }

    /**
     * Sets the x position: pixels from the left, a percentage of the
     * screen, or a negative number of pixels between the right edges of
     * the window and of the screen.
     */
    public void setX(String x)
    {
        _x = _parseCoordinate(x, true);
    }

    public WindowCoordinate getY()
    {
        return _y;
    }

    /**
     * Sets the y position, as <code>setX</code> from the top or bottom.
     */
    public void setY(String y)
    {
        _y = _parseCoordinate(y, false);
    }

    /**
     * Remembers the bounds a window of this type had, so the next window
     * of the type takes them.
     */
    public void setBounds(Rectangle bounds)
    {
        // The bounds are stored as plain pixels, so a percentage or edge-relative value given
        // before is replaced by the window's actual bounds.
        _x = new WindowCoordinate(bounds.x, false, true);
        _y = new WindowCoordinate(bounds.y, false, false);
        _width = new WindowCoordinate(bounds.width, false, true);
        _height = new WindowCoordinate(bounds.height, false, false);
    }

    public Color getTextFG()
    {
        return _textFG;
    }

    /**
     * Sets the text colour from "#RRGGBB", "0xRRGGBB" or a decimal number.
     * Other text leaves it unset.
     */
    public void setTextFG(String textFG)
    {
        _textFG = _parseColor(textFG);
    }

    public Color getLinkFG()
    {
        return _linkFG;
    }

    /**
     * Sets the link colour, as <code>setTextFG</code>.
     */
    public void setLinkFG(String linkFG)
    {
        _linkFG = _parseColor(linkFG);
    }

    public Color getPageBG()
    {
        return _pageBG;
    }

    /**
     * Sets the page background colour, as <code>setTextFG</code>.
     */
    public void setPageBG(String pageBG)
    {
        _pageBG = _parseColor(pageBG);
    }

    public String getTitle()
    {
        return _title;
    }

    public void setTitle(String title)
    {
        _title = title;
    }

    public void setToolbar(String toolbar)
    {
        _toolbar = toolbar;
    }

    private static WindowCoordinate _parseCoordinate(String text,
                                                     boolean horizontal)
    {
        if (text == null)
        {
            return null;
        }
        text = text.trim();
        // "50%" and "50 %" are both read as 50 percent. A fraction such as "50.5%" is no integer
        // and gives null.
        boolean percent = text.endsWith("%");
        if (percent)
        {
            text = text.substring(0, text.length() - 1).trim();
        }
        try
        {
            return new WindowCoordinate(Integer.parseInt(text), percent,
                                        horizontal);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private static Color _parseColor(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            // Color.decode reads the text as Integer.decode does: "#" and "0x" introduce hex, and
            // a leading 0 means octal, so "010" is 8, not 10.
            return Color.decode(text.trim());
        }
        catch (NumberFormatException e)
        {
            // Text that is no number gives null, replacing any colour set before.
            return null;
        }
    }

    private Book _book;

    private boolean _default = false;

    private String _name = null;

    private WindowCoordinate _height = null;

    private WindowCoordinate _width = null;

    private WindowCoordinate _x = null;

    private WindowCoordinate _y = null;

    private Color _textFG = null;

    private Color _linkFG = null;

    private Color _pageBG = null;

    private String _title = null;

    private String _toolbar = null;
}
