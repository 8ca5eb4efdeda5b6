/*
 * Binds a ChlidHolder's car_img and tv_car_name fields to item views, and returns an unbinder that
 * nulls both. The unbinder keeps the holder only until its first unbind; a second call throws
 * IllegalStateException.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class ChildCarAdapter$ChlidHolder$$ViewBinder<T extends ChildCarAdapter.ChlidHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Both ids are required; if one is missing, the view lookup fails before any later field is
    // set.
    view = finder.findRequiredView(source, R.id.car_img, "field 'car_img'");
    target.car_img = finder.castView(view, R.id.car_img, "field 'car_img'");
    view = finder.findRequiredView(source, R.id.tv_car_name, "field 'tv_car_name'");
    target.tv_car_name = finder.castView(view, R.id.tv_car_name, "field 'tv_car_name'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ChildCarAdapter.ChlidHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * Overriding this lets a subclass clear more fields, while the final unbind() keeps the
     * once-only check.
     */
    protected void unbind(T target) {
      target.car_img = null;
      target.tv_car_name = null;
    }
  }
}
