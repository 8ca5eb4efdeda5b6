/*
 * Binds an AllCarHolder's tvLetter, car_img and tv_car_name fields to views in an item layout, and
 * returns an unbinder that later clears them. bind creates the unbinder first and then looks up
 * and casts each view in turn; unbind may be called only once per bind.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class AllCarAdapter$AllCarHolder$$ViewBinder<T extends AllCarAdapter.AllCarHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error; castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
    target.tvLetter = finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
    view = finder.findRequiredView(source, R.id.car_img, "field 'car_img'");
    target.car_img = finder.castView(view, R.id.car_img, "field 'car_img'");
    view = finder.findRequiredView(source, R.id.tv_car_name, "field 'tv_car_name'");
    target.tv_car_name = finder.castView(view, R.id.tv_car_name, "field 'tv_car_name'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AllCarAdapter.AllCarHolder> implements Unbinder {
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
      // Nulling target makes any second unbind call throw rather than touch a released holder.
      target = null;
    }

    protected void unbind(T target) {
      target.tvLetter = null;
      target.car_img = null;
      target.tv_car_name = null;
    }
  }
}
