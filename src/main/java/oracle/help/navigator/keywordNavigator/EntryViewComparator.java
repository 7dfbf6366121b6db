/*
 * Sorts View objects by title with a collator for the static locale context's locale;
 * OHJEntryModelData uses it for the entry table's source column.
 */
package oracle.help.navigator.keywordNavigator;

import java.text.Collator;

import oracle.bali.share.sort.StringComparator;
import oracle.help.common.View;
import oracle.help.common.util.java.StaticLocaleContext;

class EntryViewComparator
    extends StringComparator
{
  EntryViewComparator()
  {
    super(Collator.getInstance(StaticLocaleContext.getLocale()));
  }

  @Override
  public int compare(Object o1,
                     Object o2)
  {
    View view1 = (View)o1;
    View view2 = (View)o2;
    return super.compare(view1.getTitle(),view2.getTitle());
  }
}
