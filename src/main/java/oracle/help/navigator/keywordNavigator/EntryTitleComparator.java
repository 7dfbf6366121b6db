/*
 * Sorts Topic objects by label, passing both labels to the base string comparator, which is built
 * with a collator for the static locale context's locale.
 */
package oracle.help.navigator.keywordNavigator;

import java.text.Collator;

import oracle.bali.share.sort.StringComparator;
import oracle.help.common.Topic;
import oracle.help.common.util.java.StaticLocaleContext;

class EntryTitleComparator
    extends StringComparator
{
  EntryTitleComparator()
  {
    super(Collator.getInstance(StaticLocaleContext.getLocale()));
  }

  @Override
  public int compare(Object o1,
                     Object o2)
  {
    // Arguments that are not Topic objects throw ClassCastException.
    Topic item1 = (Topic)o1;
    Topic item2 = (Topic)o2;
    String title1 = item1.getLabel();
    String title2 = item2.getLabel();
    return super.compare(title1,title2);
  }
}
