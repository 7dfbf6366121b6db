package oracle.help.common.navigator.keywordNavigator;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.help.common.TopicTree;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.navigator.keywordNavigator.KeywordListItem;

/**
 * Defines the data layer for the keyword navigator: the keywords of the known views as
 * one sorted list. A keyword nested in another follows it, indented, and is found by
 * its sorting label "keyword, subkeyword". A keyword present in several views is one
 * list item that knows the node of each view.
 */
public class KeywordModel
{
  /**
   * Construct a <code>KeywordModel</code> for the <code>View</code>s given in
   * <code>initialViews</code>.
   * @param keywordModelData
   *       <code>KeywordModelData</code> implementation that serves the list
   * @param initialViews
   *       the keyword views, whose view data are <code>TopicTree</code>s
   */
  public KeywordModel(KeywordModelData keywordModelData, View[] initialViews)
  {
    Locale locale = StaticLocaleContext.getLocale();
    ResourceBundle bundle = ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE, locale);

    _locale = locale;
    _collator = Collator.getInstance(locale);
    // A space follows the separator. With "," from the bundle, keyword "printer" under "print"
    // sorts as "print, printer".
    _separator = bundle.getString(WORD_LIST_SEPARATOR) + " ";
    _keywordModelData = keywordModelData;
    _views = new Vector();
    _topEntries = new ArrayList();
    _listItems = new ArrayList();

    // The data object gets the model before the merge is scheduled, so it can call back into it.
    _keywordModelData.setKeywordModel(this);
    _keywordModelData.scheduleKeywordMerge(initialViews, false);
  }

  /**
   * Returns the data object supplied at construction.
   */
  public KeywordModelData getKeywordModelData()
  {
    return _keywordModelData;
  }

  /**
   * Get the number of keywords in the list.
   */
  public int getItemCount()
  {
    return _listItems.size();
  }

  /**
   * Get the text shown for a keyword: its label, indented if it is nested.
   */
  public Object getData(int index)
  {
    KeywordListItem item = (KeywordListItem)_listItems.get(index);
    // Only one level of indent: a nested keyword at any depth gets the same four spaces.
    return item.indented ? INDENT + item.displayLabel : item.displayLabel;
  }

  /**
   * Get the keyword at an index; null for an index outside the list, such as -1.
   */
  public KeywordListItem getKeywordListItemForIndex(int index)
  {
    if ((index < 0) || (index >= _listItems.size()))
      return null;
    return (KeywordListItem)_listItems.get(index);
  }

  /**
   * Get the sorting label of the keyword at an index; null for an index outside the
   * list.
   */
  public String getSortingLabelForIndex(int index)
  {
    KeywordListItem item = getKeywordListItemForIndex(index);
    return (item != null) ? item.sortingLabel : null;
  }

  /**
   * Finds the keyword closest to typed text: the first whose sorting label begins with
   * it, ignoring case, else the first that sorts after it.
   * @return the index of the keyword, or -1 if there is none
   */
  public int findClosestListItem(String label)
  {
    // The first pass matches a prefix of the lower-cased sorting label, so typing "print, p" finds
    // a nested keyword.
    String converted = label.toLowerCase(_locale);
    for (int i = 0; i < _listItems.size(); i++)
    {
      if (((KeywordListItem)_listItems.get(i)).convertedLabel.startsWith(converted))
        return i;
    }
    // The second pass falls back to collation order against the typed text. It returns -1 if every
    // label sorts before it.
    for (int i = 0; i < _listItems.size(); i++)
    {
      if (_collator.compare(((KeywordListItem)_listItems.get(i)).sortingLabel, label) > 0)
        return i;
    }
    return -1;
  }

  /**
   * Adds the keywords of a view, if the model does not know the view yet.
   */
  public synchronized void addView(View view)
  {
    // A view already known is left alone, so adding it twice does not duplicate its node infos.
    if (!_views.contains(view))
      mergeKeywordIndices(new View[] { view }, true);
  }

  /**
   * Removes the keywords of a view; keywords that no other view has leave the list.
   */
  public synchronized void removeView(View view)
  {
    if (_views.contains(view))
    {
      _views.removeElement(view);
      // The old size is taken before the list changes, so _rebuildList can report rows that
      // disappear.
      int oldCount = _listItems.size();
      _removeView(_topEntries, view);
      _rebuildList(oldCount, true);
    }
  }

  /**
   * Merges the keywords of the views into the list. Views the model already knows,
   * and views without a keyword tree, are skipped.
   * @param views
   *       the keyword views
   * @param postEvent
   *       whether the keyword model data tells its listeners of the change
   */
  public synchronized void mergeKeywordIndices(View[] views, boolean postEvent)
  {
    int oldCount = _listItems.size();

    // A null array merges nothing but still rebuilds the list.
    for (int i = 0; (views != null) && (i < views.length); i++)
    {
      if (!_views.contains(views[i]))
      {
        TopicTree tree = _getTopicTree(views[i]);
        // A view with no keyword tree is not recorded, so it is tried again if passed later.
        if (tree != null)
        {
          _views.addElement(views[i]);
          _mergeNodes(_topEntries, tree.getRoot().getChildren(), null, views[i]);
        }
      }
    }

    _rebuildList(oldCount, postEvent);
  }

  /**
   * Merges nodes into a sorted list of entries, and their children into the entries'
   * sub-entries.
   */
  private void _mergeNodes(ArrayList entries, ArrayList nodes, String parentSortingLabel,
                           View view)
  {
    for (int i = 0; (nodes != null) && (i < nodes.size()); i++)
    {
      TopicTreeNode node = (TopicTreeNode)nodes.get(i);
      // Every node below the root must have a topic. A null label sorts as "".
      String label = node.getTopic().getLabel();
      if (label == null)
        label = "";
      // Nested labels carry every ancestor: "c" under "b" under "a" sorts as "a, b, c".
      String sortingLabel = (parentSortingLabel == null) ? label
                             : parentSortingLabel + _separator + label;
      // Matching ignores case, so "Print" from one view and "print" from another become one item
      // that shows the label seen first.
      String convertedLabel = sortingLabel.toLowerCase(_locale);

      // find the keyword, or the place for it
      int pos = 0;
      KeywordEntry entry = null;
      // Entries stay in collation order of their display labels. The scan stops at the first entry
      // that sorts after the new label, which is where a new entry goes, so a match must lie
      // before it.
      while ((pos < entries.size()) && (entry == null))
      {
        KeywordEntry anEntry = (KeywordEntry)entries.get(pos);
        if (anEntry.item.convertedLabel.equals(convertedLabel))
          entry = anEntry;
        else if (_collator.compare(anEntry.item.displayLabel, label) > 0)
          break;
        else
          pos++;
      }

      if (entry == null)
      {
        entry = new KeywordEntry(new KeywordListItem(label, sortingLabel, convertedLabel,
                                                     parentSortingLabel != null));
        entries.add(pos, entry);
      }
      // The item gets one node info per merged node. The node's children merge into this entry's
      // sub-entries under its full sorting label.
      entry.item.addNodeInfo(node, view);
      _mergeNodes(entry.subEntries, node.getChildren(), sortingLabel, view);
    }
  }

  private void _removeView(ArrayList entries, View view)
  {
    // The walk goes backwards, so removing an entry does not shift the ones still to visit.
    for (int i = entries.size() - 1; i >= 0; i--)
    {
      KeywordEntry entry = (KeywordEntry)entries.get(i);
      entry.item.removeNodeInfosForView(view);
      _removeView(entry.subEntries, view);
      // A sub-entry exists only for a view that also gave its parent, so once the parent has no
      // node infos, its sub-entries are gone too.
      if (entry.item.getNodeInfoCount() == 0)
        entries.remove(i);
    }
  }

  /**
   * Lays the entries out as the list, each keyword followed by its sub-keywords, and
   * tells of the change through the keyword model data when asked to.
   */
  private void _rebuildList(int oldCount, boolean postEvent)
  {
    // The list is rebuilt from the entry tree each time, and the earlier items are dropped.
    _listItems = new ArrayList();
    _addToList(_topEntries);

    if (postEvent)
    {
      // Events cover the larger of the old and new sizes, so shrinking from 10 to 7 rows still
      // reports rows 7 to 9. fireCurrentDataEvent follows the row events.
      int count = Math.max(oldCount, _listItems.size());
      for (int i = 0; i < count; i++)
        _keywordModelData.handleDataEvent(i);
      _keywordModelData.fireCurrentDataEvent();
    }
  }

  private void _addToList(ArrayList entries)
  {
    for (int i = 0; i < entries.size(); i++)
    {
      KeywordEntry entry = (KeywordEntry)entries.get(i);
      _listItems.add(entry.item);
      _addToList(entry.subEntries);
    }
  }

  /**
   * A helper method to get the keyword tree from the View.
   */
  private TopicTree _getTopicTree(View aView)
  {
    TopicTree theTree = null;

    if (aView != null)
    {
      try
      {
        // A view whose data is not a TopicTree throws ClassCastException here; it is printed and
        // treated as no tree. A null view or null data also give null.
        theTree = (TopicTree)aView.getViewData();
      }
      catch (Exception e)
      {
        System.err.println("View passed to KeywordModel does not " +
                           "contain data in TopicTree format.");
        e.printStackTrace();
        theTree = null;
      }
    }
    return theTree;
  }

  /**
   * A keyword and the keywords nested in it, sorted.
   */
  private class KeywordEntry
  {
    public KeywordEntry(KeywordListItem item)
    {
      this.item = item;
    }

    public KeywordListItem item = null;
    public ArrayList subEntries = new ArrayList();
  }

  private static String GENERIC_RESOURCE_BUNDLE =
    "oracle.help.resource.Generic";
  private static String WORD_LIST_SEPARATOR =
    "navigator.keywordNavigator.wordListSeparator";
  private static String INDENT = "    ";

  private Locale _locale;
  private Collator _collator;
  private String _separator;
  private KeywordModelData _keywordModelData;
  private Vector _views;
  private ArrayList _topEntries;
  private ArrayList _listItems;
}
