/*
 * Binds SerachAct's searchView field to the view with id searchView in source, and clears it on
 * unbind. Binding throws if the layout lacks that id, and unbind can run only once, since the
 * stored target is nulled afterwards.
 */
package com.teldarel.paodingche.ui.activity.serach;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.teldarel.paodingche.R;

public class SerachAct$$ViewBinder<T extends com.teldarel.paodingche.ui.activity.serach.SerachAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.teldarel.paodingche.ui.activity.serach.SerachAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Setting the field to null stops the activity from holding the view after unbinding.
     */
    protected void unbind(T target) {
      target.searchView = null;
    }
  }
}
