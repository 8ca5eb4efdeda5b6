/*
 * Attaches a DigListHolder's dig_user_img field to the view with that id under the given source,
 * and returns an unbinder that clears it again. bind finds the view as required, casts it into the
 * field and returns an InnerUnbinder that keeps the target until unbind runs.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class DigListAdapter$DigListHolder$$ViewBinder<T extends DigListAdapter.DigListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.dig_user_img, "field 'dig_user_img'");
    target.dig_user_img = finder.castView(view, R.id.dig_user_img, "field 'dig_user_img'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DigListAdapter.DigListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the holder be collected and marks this unbinder as spent.
      target = null;
    }

    protected void unbind(T target) {
      target.dig_user_img = null;
    }
  }
}
