/*
 * Binds the eleven annotated child views of a CarCenterHeader and later clears them. bind looks up
 * each view by resource id in the source, casts it to the field's type and stores it on the
 * target, then returns an InnerUnbinder holding that target. Calling unbind nulls the same eleven
 * fields and drops the target, so each unbinder works once.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

public class CarCenterHeader$$ViewBinder<T extends CarCenterHeader> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so a subclass overriding createUnbinder can supply
    // its own; if a lookup below throws, nothing is returned and fields already assigned stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not the field's type; the quoted text names the field in that error. btn_at is filled
    // from R.id.btn_edit_car_info.
    view = finder.findRequiredView(source, R.id.btn_edit_car_info, "field 'btn_at'");
    target.btn_at = finder.castView(view, R.id.btn_edit_car_info, "field 'btn_at'");
    view = finder.findRequiredView(source, R.id.car_center_img, "field 'car_center_img'");
    target.car_center_img = finder.castView(view, R.id.car_center_img, "field 'car_center_img'");
    view = finder.findRequiredView(source, R.id.tv_car_attention, "field 'tv_car_attention'");
    target.tv_car_attention = finder.castView(view, R.id.tv_car_attention, "field 'tv_car_attention'");
    view = finder.findRequiredView(source, R.id.tv_car_area, "field 'tv_car_area'");
    target.tv_car_area = finder.castView(view, R.id.tv_car_area, "field 'tv_car_area'");
    view = finder.findRequiredView(source, R.id.tv_car_master_gender, "field 'tv_car_master_gender'");
    target.tv_car_master_gender = finder.castView(view, R.id.tv_car_master_gender, "field 'tv_car_master_gender'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    view = finder.findRequiredView(source, R.id.tv_car_color, "field 'tv_car_color'");
    target.tv_car_color = finder.castView(view, R.id.tv_car_color, "field 'tv_car_color'");
    view = finder.findRequiredView(source, R.id.tv_carDetail_test, "field 'tv_carDetail_test'");
    target.tv_carDetail_test = finder.castView(view, R.id.tv_carDetail_test, "field 'tv_carDetail_test'");
    view = finder.findRequiredView(source, R.id.tv_carDetail_value, "field 'tv_carDetail_value'");
    target.tv_carDetail_value = finder.castView(view, R.id.tv_carDetail_value, "field 'tv_carDetail_value'");
    view = finder.findRequiredView(source, R.id.tv_carDetail_digCount, "field 'tv_carDetail_digCount'");
    target.tv_carDetail_digCount = finder.castView(view, R.id.tv_carDetail_digCount, "field 'tv_carDetail_digCount'");
    view = finder.findRequiredView(source, R.id.tv_carDetail_dropCount, "field 'tv_carDetail_dropCount'");
    target.tv_carDetail_dropCount = finder.castView(view, R.id.tv_carDetail_dropCount, "field 'tv_carDetail_dropCount'");
    return unbinder;
  }

  /**
   * Hook for subclasses to return an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CarCenterHeader> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder already used, so a second call fails instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields that bind assigns; a field added to bind must be nulled here too, or the
     * target keeps holding that view.
     */
    protected void unbind(T target) {
      target.btn_at = null;
      target.car_center_img = null;
      target.tv_car_attention = null;
      target.tv_car_area = null;
      target.tv_car_master_gender = null;
      target.tv_car_type = null;
      target.tv_car_color = null;
      target.tv_carDetail_test = null;
      target.tv_carDetail_value = null;
      target.tv_carDetail_digCount = null;
      target.tv_carDetail_dropCount = null;
    }
  }
}
