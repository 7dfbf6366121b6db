/*
 * Stand-in for the UI toolkit's StringComparator (outside code that can't be had),
 * written from this program's calls: compares two strings with a Collator.
 */
package oracle.bali.share.sort;

import java.text.Collator;
import java.util.Comparator;

public class StringComparator implements Comparator
{
  public StringComparator(Collator collator)
  {
    _collator = collator;
  }

  /**
   * Compares two strings with the collator; null counts as the empty string.
   */
  public int compare(Object o1, Object o2)
  {
    String s1 = (o1 == null) ? "" : (String)o1;
    String s2 = (o2 == null) ? "" : (String)o2;
    return _collator.compare(s1, s2);
  }

  private Collator _collator;
}
