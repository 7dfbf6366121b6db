/*
 * Stand-in for the UI toolkit's look and feel (outside code that can't be had), written from
 * this program's calls: Swing's Metal look, plus the "darkLook" colour the windows read.
 */
package oracle.bali.ewt.olaf;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class OracleLookAndFeel extends MetalLookAndFeel
{
  protected void initSystemColorDefaults(UIDefaults table)
  {
    super.initSystemColorDefaults(table);
    table.put("darkLook", new ColorUIResource(getControlShadow()));
  }
}
