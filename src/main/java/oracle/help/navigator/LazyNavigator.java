package oracle.help.navigator;

import java.util.ArrayList;

import oracle.help.common.View;

/**
 * A navigator that builds its models and components only when it is first shown.
 * Until then it only collects its views; afterwards added views go straight to
 * <code>addViewNow</code>.
 */
public abstract class LazyNavigator extends Navigator
{
  public void initNavigator(View[] initialViews)
  {
    // Resets the collected views. Duplicates among them are kept once.
    _views = new ArrayList();
    for (int i = 0; (initialViews != null) && (i < initialViews.length); i++)
      addView(initialViews[i]);
  }

  public void addView(View view)
  {
    // Before initialization a duplicate view is ignored. Afterwards every view goes to addViewNow.
    if (_initialized)
      addViewNow(view);
    else if (!_views.contains(view))
      _views.add(view);
  }

  /**
   * The first time the navigator is shown, it is initialized.
   */
  public void setVisible(boolean visible)
  {
    if (visible && !_initialized)
    {
      // Set first, so views added during doInitializationNow go to addViewNow and initialization
      // runs only once.
      _initialized = true;
      doInitializationNow();
    }
    super.setVisible(visible);
  }

  /**
   * Returns the views given before initialization.
   */
  protected View[] getInitialViewsArray()
  {
    // Valid only after initNavigator has run.
    View[] views = new View[_views.size()];
    _views.toArray(views);
    return views;
  }

  /**
   * Adds a view once the navigator is initialized.
   */
  protected abstract void addViewNow(View view);

  /**
   * Builds the navigator; <code>getInitialViewsArray</code> gives its views.
   */
  protected abstract void doInitializationNow();

  private ArrayList _views;
  private boolean _initialized = false;
}
