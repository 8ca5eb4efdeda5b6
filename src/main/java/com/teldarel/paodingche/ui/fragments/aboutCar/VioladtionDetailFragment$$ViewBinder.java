/*
 * Connects a VioladtionDetailFragment to its inflated layout. bind looks up six required views by
 * id, casts each one, and stores it in the matching field. It attaches no listeners, so the
 * returned InnerUnbinder keeps only the target. Its unbind nulls those six fields once and throws
 * IllegalStateException on any later call.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class VioladtionDetailFragment$$ViewBinder<T extends VioladtionDetailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the error raised when the id is missing from source.
    view = finder.findRequiredView(source, R.id.iv_violation_car_bg, "field 'iv_violation_car_bg'");
    target.iv_violation_car_bg = finder.castView(view, R.id.iv_violation_car_bg, "field 'iv_violation_car_bg'");
    view = finder.findRequiredView(source, R.id.tv_car_violation_name, "field 'tv_car_violation_name'");
    target.tv_car_violation_name = finder.castView(view, R.id.tv_car_violation_name, "field 'tv_car_violation_name'");
    view = finder.findRequiredView(source, R.id.iv_car_violation_head, "field 'iv_car_violation_head'");
    target.iv_car_violation_head = finder.castView(view, R.id.iv_car_violation_head, "field 'iv_car_violation_head'");
    view = finder.findRequiredView(source, R.id.tv_rmb_violation, "field 'tv_rmb_violation'");
    target.tv_rmb_violation = finder.castView(view, R.id.tv_rmb_violation, "field 'tv_rmb_violation'");
    view = finder.findRequiredView(source, R.id.tv_point_violation, "field 'tv_point_violation'");
    target.tv_point_violation = finder.castView(view, R.id.tv_point_violation, "field 'tv_point_violation'");
    view = finder.findRequiredView(source, R.id.ll_violation_detail_item, "field 'll_violation_detail_item'");
    target.ll_violation_detail_item = finder.castView(view, R.id.ll_violation_detail_item, "field 'll_violation_detail_item'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return their own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VioladtionDetailFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a repeat call fails here instead of touching
      // the fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields drops the fragment's references to the destroyed view tree; code that
     * touches these fields after unbinding gets a NullPointerException.
     */
    protected void unbind(T target) {
      target.iv_violation_car_bg = null;
      target.tv_car_violation_name = null;
      target.iv_car_violation_head = null;
      target.tv_rmb_violation = null;
      target.tv_point_violation = null;
      target.ll_violation_detail_item = null;
    }
  }
}
