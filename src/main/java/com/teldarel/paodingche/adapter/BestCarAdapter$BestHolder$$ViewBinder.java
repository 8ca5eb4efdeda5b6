/*
 * Fills a BestHolder's four view fields (tv_carNum, tv_car_area, tv_car_value and
 * ry_carnNum_stars) from the item view passed as source, then returns an unbinder. Calling that
 * unbinder's unbind nulls the same four fields and releases the holder, so the holder must not be
 * used for views afterwards. A second unbind call throws.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class BestCarAdapter$BestHolder$$ViewBinder<T extends BestCarAdapter.BestHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built before any lookup, but it is returned only if all four required views
    // are found and cast.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_carNum, "field 'tv_carNum'");
    target.tv_carNum = finder.castView(view, R.id.tv_carNum, "field 'tv_carNum'");
    view = finder.findRequiredView(source, R.id.tv_car_area, "field 'tv_car_area'");
    target.tv_car_area = finder.castView(view, R.id.tv_car_area, "field 'tv_car_area'");
    view = finder.findRequiredView(source, R.id.tv_car_value, "field 'tv_car_value'");
    target.tv_car_value = finder.castView(view, R.id.tv_car_value, "field 'tv_car_value'");
    view = finder.findRequiredView(source, R.id.ry_carnNum_stars, "field 'ry_carnNum_stars'");
    target.ry_carnNum_stars = finder.castView(view, R.id.ry_carnNum_stars, "field 'ry_carnNum_stars'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends BestCarAdapter.BestHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard is what enforces a single unbind per bind; repeated calls fail loudly instead
      // of silently doing nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * Exactly the fields set in bind are cleared, so a field added there must also be nulled here.
     */
    protected void unbind(T target) {
      target.tv_carNum = null;
      target.tv_car_area = null;
      target.tv_car_value = null;
      target.ry_carnNum_stars = null;
    }
  }
}
