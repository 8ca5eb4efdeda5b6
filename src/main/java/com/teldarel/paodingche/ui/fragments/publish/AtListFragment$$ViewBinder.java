/*
 * Connects an AtListFragment's ryAtList field to the view with id ry_at_list. It returns an
 * unbinder that sets the field back to null on its first unbind call.
 */
package com.teldarel.paodingche.ui.fragments.publish;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class AtListFragment$$ViewBinder<T extends AtListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Raises an error naming ryAtList if the layout lacks this id, rather than leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.ry_at_list, "field 'ryAtList'");
    target.ryAtList = finder.castView(view, R.id.ry_at_list, "field 'ryAtList'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AtListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so repeated calls throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ryAtList = null;
    }
  }
}
