/*
 * Binds the views of PreTestCarNumFragment from a layout source. bind looks up each required view
 * by id, stores it in the matching field of the target, and attaches a debouncing click listener
 * that forwards to target.onClick on the place text, the letter text and the start button. The
 * views that get listeners are also kept in the InnerUnbinder, so that unbind can detach those
 * listeners later and clear the target's fields. An unbinder can be used once; a second unbind
 * call throws.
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

// Generated code from Butter Knife. Do not modify!
public class PreTestCarNumFragment$$ViewBinder<T extends PreTestCarNumFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method being bound, so a lookup failure can say
    // what the view was needed for.
    view = finder.findRequiredView(source, R.id.tv_car_place, "field 'tvCarPlace' and method 'onClick'");
    target.tvCarPlace = finder.castView(view, R.id.tv_car_place, "field 'tvCarPlace'");
    unbinder.view2131558932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_number_str, "field 'tvChooseNumberStr' and method 'onClick'");
    target.tvChooseNumberStr = finder.castView(view, R.id.tv_choose_number_str, "field 'tvChooseNumberStr'");
    // The view is kept in the unbinder as well, because unbind removes the listener through this
    // reference rather than through the target's field.
    unbinder.view2131558933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_mycar_num, "field 'etMycarNum'");
    target.etMycarNum = finder.castView(view, R.id.et_mycar_num, "field 'etMycarNum'");
    view = finder.findRequiredView(source, R.id.test_progress, "field 'test_progress'");
    target.test_progress = finder.castView(view, R.id.test_progress, "field 'test_progress'");
    view = finder.findRequiredView(source, R.id.tv_test_text, "field 'tv_test_text'");
    target.tv_test_text = finder.castView(view, R.id.tv_test_text, "field 'tv_test_text'");
    // The start button is bound only for its click, so the target gets no field for it and only
    // the unbinder keeps the view.
    view = finder.findRequiredView(source, R.id.btn_start_test, "method 'onClick'");
    unbinder.view2131559041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PreTestCarNumFragment> implements Unbinder {
    private T target;

    View view2131558932;

    View view2131558933;

    View view2131559041;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that were already cleared, which makes a repeated unbind fail
      // instead of touching a fragment that was released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the three stored listeners and nulls every bound field, so the fragment no longer
     * holds its views.
     */
    protected void unbind(T target) {
      view2131558932.setOnClickListener(null);
      target.tvCarPlace = null;
      view2131558933.setOnClickListener(null);
      target.tvChooseNumberStr = null;
      target.etMycarNum = null;
      target.test_progress = null;
      target.tv_test_text = null;
      view2131559041.setOnClickListener(null);
    }
  }
}
