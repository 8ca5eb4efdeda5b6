/*
 * Binds UserCarListFragment's list view field from the given source and returns an Unbinder that
 * clears it. No click listeners are attached here.
 */
package cn.teldarel.paodingche.ui.fragments.account;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class UserCarListFragment$$ViewBinder<T extends UserCarListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Throws if list_mycar is missing from the layout, and the description string is used only in
    // that error message.
    view = finder.findRequiredView(source, R.id.list_mycar, "field 'listMycar'");
    target.listMycar = finder.castView(view, R.id.list_mycar, "field 'listMycar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserCarListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listMycar = null;
    }
  }
}
