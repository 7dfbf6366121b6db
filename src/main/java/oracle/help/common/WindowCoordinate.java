package oracle.help.common;

import java.awt.Dimension;
import java.awt.Window;

/**
 * One coordinate or extent of a window type: a number of pixels, a
 * percentage of the screen, or (when negative) pixels counted back from
 * the right or bottom edge of the screen.
 */
public class WindowCoordinate
{
    /**
     * @param value the pixels, or the percentage
     * @param percent true if the value is a percentage of the screen
     * @param horizontal true for an x coordinate or a width
     */
    public WindowCoordinate(int value, boolean percent, boolean horizontal)
    {
        _value = value;
        _percent = percent;
        _horizontal = horizontal;
    }

    /**
     * Returns the coordinate in pixels on the screen of the window.
     *
     * @param size the extent of the window along this coordinate, used to
     * place it from the far edge; 0 for a width or height
     * @param window the window the coordinate is applied to; its screen
     * is only asked for when the value depends on it
     */
    public int getValue(int size, Window window)
    {
        // Non-negative plain pixels need no screen, so for them window may be null.
        if (!_percent && (_value >= 0))
        {
            return _value;
        }

        Dimension screen = window.getToolkit().getScreenSize();
        int screenSize = _horizontal ? screen.width : screen.height;
        if (_percent)
        {
            // Integer arithmetic truncates: 33% of a 1024-pixel screen is 33792 / 100 = 337.
            return screenSize * _value / 100;
        }
        // A negative value counts back from the far edge. With value -20, screen width 1024 and
        // window width 300, x is 1024 - 20 - 300 = 704; for a width, size 0 gives 1004.
        return screenSize + _value - size;
    }

    private int _value;

    private boolean _percent;

    private boolean _horizontal;
}
