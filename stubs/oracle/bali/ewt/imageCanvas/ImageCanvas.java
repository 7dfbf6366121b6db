/*
 * Stand-in for the UI toolkit's ImageCanvas (outside code that can't be had), written from this
 * program's calls: paints one image.
 */
package oracle.bali.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class ImageCanvas extends JComponent
{
  public ImageCanvas(Image image)
  {
    _image = image;
  }

  /**
   * 2 scales the image to the canvas; any other mode paints it at its own size, centred.
   */
  public void setScalingMode(int mode)
  {
    _scalingMode = mode;
    repaint();
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(Math.max(0, _image.getWidth(this)), Math.max(0, _image.getHeight(this)));
  }

  protected void paintComponent(Graphics g)
  {
    if (_scalingMode == 2)
      g.drawImage(_image, 0, 0, getWidth(), getHeight(), this);
    else
      g.drawImage(_image, (getWidth() - _image.getWidth(this))/2,
                  (getHeight() - _image.getHeight(this))/2, this);
  }

  private Image _image;
  private int _scalingMode;
}
