/*
 * Binds the fragment's recyclerView_msg field with ButterKnife. bind looks up the required view
 * with id recyclerView_msg in source, casts it, stores it on the target and returns an
 * InnerUnbinder holding that target. A later unbind clears the field and releases the target, and
 * is allowed once per binding.
 */
package cn.teldarel.paodingche.ui.fragments.main.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class NewMessageFragment$$ViewBinder<T extends NewMessageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_msg, "field 'recyclerView_msg'");
    target.recyclerView_msg = finder.castView(view, R.id.recyclerView_msg, "field 'recyclerView_msg'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewMessageFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and fails here instead of silently clearing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.recyclerView_msg = null;
    }
  }
}
