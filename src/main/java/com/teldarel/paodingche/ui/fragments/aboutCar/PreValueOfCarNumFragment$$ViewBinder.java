/*
 * Wires the fragment's views to its fields and click handling: bind looks up each required view in
 * source, casts it into the target's fields, and routes clicks on the place label, the prefix
 * label and the value button into target.onClick through debouncing listeners. The views that
 * carry listeners are kept on the returned unbinder. Its unbind removes those listeners and nulls
 * the bound fields, and it may run only once per bind.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.teldarel.paodingche.R;

public class PreValueOfCarNumFragment$$ViewBinder<T extends PreValueOfCarNumFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored on it as soon as it is found, ready for
    // listener removal at unbind time.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_car_place, "field 'tvCarPlace' and method 'onClick'");
    target.tvCarPlace = finder.castView(view, R.id.tv_car_place, "field 'tvCarPlace'");
    unbinder.carPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_number_str, "field 'tvChooseNumberStr' and method 'onClick'");
    target.tvChooseNumberStr = finder.castView(view, R.id.tv_choose_number_str, "field 'tvChooseNumberStr'");
    unbinder.chooseNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_mycar_num, "field 'etMycarNum'");
    target.etMycarNum = finder.castView(view, R.id.et_mycar_num, "field 'etMycarNum'");
    view = finder.findRequiredView(source, R.id.value_progress, "field 'value_progress'");
    target.value_progress = finder.castView(view, R.id.value_progress, "field 'value_progress'");
    view = finder.findRequiredView(source, R.id.tv_value_text, "field 'tv_value_text'");
    target.tv_value_text = finder.castView(view, R.id.tv_value_text, "field 'tv_value_text'");
    // Only a listener is attached here; the button has no field on the target, so the unbinder's
    // reference is the only one kept.
    view = finder.findRequiredView(source, R.id.btn_to_value, "method 'onClick'");
    unbinder.btnToValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder type while reusing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PreValueOfCarNumFragment> implements Unbinder {
    private T target;

    View carPlaceView;

    View chooseNumberView;

    View btnToValueView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a second unbind fails here instead of
      // touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches the three click listeners set in bind so those views no longer call into the
     * fragment, then nulls every bound field.
     */
    protected void unbind(T target) {
      carPlaceView.setOnClickListener(null);
      target.tvCarPlace = null;

      chooseNumberView.setOnClickListener(null);
      target.tvChooseNumberStr = null;

      target.etMycarNum = null;
      target.value_progress = null;
      target.tv_value_text = null;

      btnToValueView.setOnClickListener(null);
    }
  }
}
