package oracle.help.common.navigator.keywordNavigator;

import oracle.help.common.View;

/**
 * The list side of a KeywordModel: it serves the model's keyword list to the user
 * interface and tells the list's listeners when it changes.
 */
public interface KeywordModelData
{
  /**
   * Sets the model whose keywords this data serves; the model calls it when it is
   * created.
   */
  public void setKeywordModel(KeywordModel keywordModel);

  /**
   * Has the keyword model merge the keywords of the views into its list.
   *
   * @param views     the keyword views
   * @param postEvent whether the listeners are told of the change
   */
  public void scheduleKeywordMerge(View[] views, boolean postEvent);

  /**
   * Records that the list item at an index changed. Changes may be held back and
   * gathered until <code>fireCurrentDataEvent</code>.
   */
  public void handleDataEvent(int requestedIndex);

  /**
   * Tells the listeners of the changes recorded so far.
   */
  public void fireCurrentDataEvent();
}
