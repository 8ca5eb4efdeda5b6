/*
 * Binds the rySearchResult field of the search result activity to its list view and clears it
 * later. bind stores the view in the target and returns an InnerUnbinder holding that target; its
 * unbind nulls the field once and throws on a second call.
 */
package cn.teldarel.paodingche.ui.activitys.serach;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class SerachResultAct$$ViewBinder<T extends SerachResultAct> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, quoting the field description, if the source has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.ry_search_result, "field 'rySearchResult'");
    target.rySearchResult = finder.castView(view, R.id.ry_search_result, "field 'rySearchResult'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SerachResultAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rySearchResult = null;
    }
  }
}
