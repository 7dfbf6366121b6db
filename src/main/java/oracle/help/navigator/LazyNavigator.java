package oracle.help.navigator;

import java.util.ArrayList;

import oracle.help.common.View;

/**
 * A navigator that builds its models and components only when it is first shown.
 * Until then it only collects its views; afterwards added and removed views go
 * straight to <code>addViewNow</code> and <code>removeViewNow</code>.
 */
public abstract class LazyNavigator extends Navigator
{
  public void initNavigator(View[] initialViews)
  {
    _views = new ArrayList();
    for (int i = 0; (initialViews != null) && (i < initialViews.length); i++)
      addView(initialViews[i]);
  }

  public void addView(View view)
  {
    if (_initialized)
      addViewNow(view);
    else if (!_views.contains(view))
      _views.add(view);
  }

  public void removeView(View view)
  {
    if (_initialized)
      removeViewNow(view);
    else
      _views.remove(view);
  }

  /**
   * The first time the navigator is shown, it is initialized.
   */
  public void setVisible(boolean visible)
  {
    if (visible && !_initialized)
    {
      _initialized = true;
      doInitializationNow();
    }
    super.setVisible(visible);
  }

  /**
   * Returns the views given before initialization, less those removed since.
   */
  protected View[] getInitialViewsArray()
  {
    View[] views = new View[_views.size()];
    _views.toArray(views);
    return views;
  }

  /**
   * Adds a view once the navigator is initialized.
   */
  protected abstract void addViewNow(View view);

  /**
   * Removes a view once the navigator is initialized.
   */
  protected abstract void removeViewNow(View view);

  /**
   * Builds the navigator; <code>getInitialViewsArray</code> gives its views.
   */
  protected abstract void doInitializationNow();

  private ArrayList _views;
  private boolean _initialized = false;
}
