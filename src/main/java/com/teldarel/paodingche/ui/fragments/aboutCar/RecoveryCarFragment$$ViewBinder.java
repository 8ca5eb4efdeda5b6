/*
 * Binds RecoveryCarFragment's views and click handlers. bind looks up each required view in source
 * by its resource id and casts it into the target's field. For the submit button and the three
 * choice rows, it installs a DebouncingOnClickListener that forwards the tapped view to
 * target.onClick. Those four clickable views are kept in an InnerUnbinder so unbind can later
 * detach their listeners and null the fields, and unbind may run only once.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;

public class RecoveryCarFragment$$ViewBinder<T extends RecoveryCarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_mycar_model, "field 'tvMycarModel'");
    target.tvMycarModel = finder.castView(view, R.id.tv_mycar_model, "field 'tvMycarModel'");
    view = finder.findRequiredView(source, R.id.tv_mycar_gender, "field 'tvMycarGender'");
    target.tvMycarGender = finder.castView(view, R.id.tv_mycar_gender, "field 'tvMycarGender'");
    view = finder.findRequiredView(source, R.id.tv_mycar_color_model, "field 'tvMycarColorModel'");
    target.tvMycarColorModel = finder.castView(view, R.id.tv_mycar_color_model, "field 'tvMycarColorModel'");
    view = finder.findRequiredView(source, R.id.gv_edit_car_imgs, "field 'gvEditCarImgs'");
    target.gvEditCarImgs = finder.castView(view, R.id.gv_edit_car_imgs, "field 'gvEditCarImgs'");
    // The description names both the field and the method because this one view fills
    // btnSubmitEdit and is also wired to onClick.
    view = finder.findRequiredView(source, R.id.btn_submit_edit, "field 'btnSubmitEdit' and method 'onClick'");
    target.btnSubmitEdit = finder.castView(view, R.id.btn_submit_edit, "field 'btnSubmitEdit'");
    unbinder.submitEditView = view;
    // DebouncingOnClickListener filters rapid repeated clicks; p0 is the tapped view, whose id
    // onClick switches on to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choose_car_type, "method 'onClick'");
    unbinder.chooseCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choose_gender, "method 'onClick'");
    unbinder.chooseGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choose_color, "method 'onClick'");
    unbinder.chooseColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This factory is protected and overridable, so a subclass of this binder can supply its own
   * InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * It holds the target plus only the views that got listeners, because plain fields are cleared
   * through target itself.
   */
  protected static class InnerUnbinder<T extends RecoveryCarFragment> implements Unbinder {
    private T target;

    View submitEditView;

    View chooseCarTypeView;

    View chooseGenderView;

    View chooseColorView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvMycarModel = null;
      target.tvMycarGender = null;
      target.tvMycarColorModel = null;
      target.gvEditCarImgs = null;
      // Removing the listeners stops these views from holding anonymous listeners that capture the
      // target fragment.
      submitEditView.setOnClickListener(null);
      target.btnSubmitEdit = null;
      chooseCarTypeView.setOnClickListener(null);
      chooseGenderView.setOnClickListener(null);
      chooseColorView.setOnClickListener(null);
    }
  }
}
