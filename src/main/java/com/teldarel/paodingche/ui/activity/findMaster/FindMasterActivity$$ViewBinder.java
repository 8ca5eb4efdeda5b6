/*
 * Binds FindMasterActivity's views and click handling, and undoes that binding on request. bind
 * looks up each required view through the Finder and casts it into the matching field of the
 * target. For clickable views it installs a debounced listener that forwards to target.onClick and
 * records the view in the InnerUnbinder. InnerUnbinder keeps the target until unbind, which nulls
 * the bound fields and removes every listener bind installed. Calling unbind a second time throws,
 * because the target has already been cleared.
 */
package com.teldarel.paodingche.ui.activity.findMaster;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.PDCSwitch;
import com.teldarel.paodingche.ui.widgt.PDCTextView;

public class FindMasterActivity$$ViewBinder<T extends FindMasterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Protected, so a subclass binder can return its own InnerUnbinder carrying extra views while
    // reusing this bind logic.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_car_place, "field 'tvChooseCarPlace' and method 'onClick'");
    target.tvChooseCarPlace = finder.castView(view, R.id.tv_choose_car_place, "field 'tvChooseCarPlace'");
    // Only views that get a listener are kept in the unbinder, because unbind needs them to clear
    // listeners after the target's fields are nulled.
    unbinder.tvChooseCarPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_car_city, "field 'tvChooseCarCity' and method 'onClick'");
    target.tvChooseCarCity = finder.castView(view, R.id.tv_choose_car_city, "field 'tvChooseCarCity'");
    unbinder.tvChooseCarCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_car_last_number, "field 'etCarLastNumber'");
    target.etCarLastNumber = finder.castView(view, R.id.et_car_last_number, "field 'etCarLastNumber'");
    // The switch is looked up by the framework id android.R.id.checkbox, not an app id, so the
    // layout must give it that id.
    view = finder.findRequiredView(source, android.R.id.checkbox, "field 'checkbox' and method 'onClick'");
    target.checkbox = finder.castView(view, android.R.id.checkbox, "field 'checkbox'");
    unbinder.checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_find_reason, "field 'et_find_reason'");
    target.et_find_reason = finder.castView(view, R.id.et_find_reason, "field 'et_find_reason'");
    view = finder.findRequiredView(source, R.id.tv_find_total_fee, "field 'tvFindTotalFee'");
    target.tvFindTotalFee = finder.castView(view, R.id.tv_find_total_fee, "field 'tvFindTotalFee'");
    view = finder.findRequiredView(source, R.id.btn_find_submit, "field 'btnFindSubmit' and method 'onClick'");
    target.btnFindSubmit = finder.castView(view, R.id.btn_find_submit, "field 'btnFindSubmit'");
    unbinder.btnFindSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_edit_user_imgs, "field 'gv_edit_user_imgs'");
    target.gv_edit_user_imgs = finder.castView(view, R.id.gv_edit_user_imgs, "field 'gv_edit_user_imgs'");
    view = finder.findRequiredView(source, R.id.tv_choose_carshape, "field 'tv_choose_carshape' and method 'onClick'");
    target.tv_choose_carshape = finder.castView(view, R.id.tv_choose_carshape, "field 'tv_choose_carshape'");
    unbinder.tvChooseCarshapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ry_find_reason, "field 'ry_find_reason'");
    target.ry_find_reason = finder.castView(view, R.id.ry_find_reason, "field 'ry_find_reason'");
    // rl_add_fee and iv_check_car_color have no target field. They are found only to attach the
    // click listener, so the view is kept solely in the unbinder.
    view = finder.findRequiredView(source, R.id.rl_add_fee, "method 'onClick'");
    unbinder.rlAddFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_check_car_color, "method 'onClick'");
    unbinder.ivCheckCarColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind. A null target is the marker
   * that bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends FindMasterActivity> implements Unbinder {
    private T target;

    View tvChooseCarPlaceView;

    View tvChooseCarCityView;

    View checkboxView;

    View btnFindSubmitView;

    View tvChooseCarshapeView;

    View rlAddFeeView;

    View ivCheckCarColorView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target both releases the activity and makes any later unbind call fail the
      // guard above.
      target = null;
    }

    /**
     * Mirrors bind step by step. Views with both a field and a listener lose both, field-only
     * views are just nulled, and listener-only views just lose their listener.
     */
    protected void unbind(T target) {
      tvChooseCarPlaceView.setOnClickListener(null);
      target.tvChooseCarPlace = null;

      tvChooseCarCityView.setOnClickListener(null);
      target.tvChooseCarCity = null;

      target.etCarLastNumber = null;

      checkboxView.setOnClickListener(null);
      target.checkbox = null;

      target.et_find_reason = null;
      target.tvFindTotalFee = null;

      btnFindSubmitView.setOnClickListener(null);
      target.btnFindSubmit = null;

      target.gv_edit_user_imgs = null;

      tvChooseCarshapeView.setOnClickListener(null);
      target.tv_choose_carshape = null;

      target.ry_find_reason = null;

      rlAddFeeView.setOnClickListener(null);

      ivCheckCarColorView.setOnClickListener(null);
    }
  }
}
