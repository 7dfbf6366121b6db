package oracle.help.java.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the images of the help windows, fully, so they can be measured at once.
 */
public class ImageLoader
{
  /**
   * Loads an image that lies beside a class.
   * @param c the class the name is resolved against
   * @param name the image's resource name, e.g. "images/print.gif"
   * @return the image; a blank one if there is no such resource
   */
  public static Image loadImage(Class c, String name)
  {
    return loadImage(c.getResource(name));
  }

  /**
   * Loads an image from a URL.
   * @return the image; a blank one if the URL is null or holds no image
   */
  public static Image loadImage(URL url)
  {
    if (url != null)
    {
      ImageIcon icon = new ImageIcon(url);
      // ImageIcon waits for loading to end. A failed load reports width -1, so a broken image also
      // gets the blank one.
      if (icon.getIconWidth() > 0)
        return icon.getImage();
    }
    // A 1x1 transparent image, so callers never get null.
    return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
  }

  /**
   * Returns the icon of the help windows: the one set, else the help system's own.
   */
  public static Image getIconImage()
  {
    // Loaded once. Setting null makes the next call load the default again.
    if (_iconImage == null)
      _iconImage = loadImage(ImageLoader.class, "images/icon.gif");
    return _iconImage;
  }

  public static void setIconImage(Image image)
  {
    _iconImage = image;
  }

  private static Image _iconImage;

  private ImageLoader()
  {
  }
}
