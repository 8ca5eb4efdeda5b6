/*
 * Binds the fragment's ry_find_tag field to the view with id ry_find_tag found in the source, and
 * returns an unbinder that later clears that field. findRequiredView fails if the layout lacks
 * that id.
 */
package cn.teldarel.paodingche.ui.fragments.findmaster;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class FindTagItemFragment$$ViewBinder<T extends FindTagItemFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ry_find_tag, "field 'ry_find_tag'");
    target.ry_find_tag = finder.castView(view, R.id.ry_find_tag, "field 'ry_find_tag'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FindTagItemFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference is nulled after the first clear, so a second unbind call throws
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ry_find_tag = null;
    }
  }
}
