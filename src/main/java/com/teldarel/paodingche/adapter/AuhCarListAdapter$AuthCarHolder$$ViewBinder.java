/*
 * Binds an AuthCarHolder's carImg, tv_auth_car_name and tv_car_status fields to views found in
 * source, and hands back an InnerUnbinder that clears the same three fields. Each field is filled
 * by a required lookup followed by a cast, so a missing id or a wrong view type stops binding at
 * that field.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

public class AuhCarListAdapter$AuthCarHolder$$ViewBinder<T extends AuhCarListAdapter.AuthCarHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The field name in quotes differs from the id name; it is only the label used if the lookup
    // or cast fails.
    view = finder.findRequiredView(source, R.id.car_img, "field 'carImg'");
    target.carImg = finder.castView(view, R.id.car_img, "field 'carImg'");
    view = finder.findRequiredView(source, R.id.tv_auth_car_name, "field 'tv_auth_car_name'");
    target.tv_auth_car_name = finder.castView(view, R.id.tv_auth_car_name, "field 'tv_auth_car_name'");
    view = finder.findRequiredView(source, R.id.tv_car_status, "field 'tv_car_status'");
    target.tv_car_status = finder.castView(view, R.id.tv_car_status, "field 'tv_car_status'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own InnerUnbinder whose unbind(T) also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AuhCarListAdapter.AuthCarHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Fields are cleared before target is dropped, because unbind(T) needs the holder reference.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.carImg = null;
      target.tv_auth_car_name = null;
      target.tv_car_status = null;
    }
  }
}
