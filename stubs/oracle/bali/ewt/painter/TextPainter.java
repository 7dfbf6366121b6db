/*
 * Stand-in for the UI toolkit's TextPainter (outside code that can't be had),
 * written from this program's calls: paints a cell's value as text.
 */
package oracle.bali.ewt.painter;

import javax.swing.table.DefaultTableCellRenderer;

public class TextPainter extends DefaultTableCellRenderer
{
}
