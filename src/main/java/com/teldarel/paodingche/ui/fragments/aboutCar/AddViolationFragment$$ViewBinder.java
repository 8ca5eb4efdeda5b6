/*
 * Connects AddViolationFragment's annotated fields to the views in its layout and sends clicks on
 * seven of those views to its single onClick method, then undoes this on unbind. bind finds each
 * required view in source and casts it into the matching target field. For each clickable view it
 * also stores the view in an InnerUnbinder and attaches a debouncing listener. The returned
 * InnerUnbinder is the only holder of those clickable views, so clearing listeners and nulling
 * fields must go through it, and it can run only once.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class AddViolationFragment$$ViewBinder<T extends com.teldarel.paodingche.ui.fragments.aboutCar.AddViolationFragment> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes bind throw
   * rather than leave a field null. The description string becomes part of that error message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded as soon as it is found. createUnbinder
    // is protected so a subclass can supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The reused view variable holds each found view only long enough to cast it, record it in the
    // unbinder and attach a listener.
    view = finder.findRequiredView(source, R.id.tv_check_car_type, "field 'tv_check_car_type' and method 'onClick'");
    target.tv_check_car_type = finder.castView(view, R.id.tv_check_car_type, "field 'tv_check_car_type'");
    unbinder.view2131559194 = view;
    // All seven listeners forward to the same target.onClick, which tells the views apart by id.
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_city, "field 'tv_check_city' and method 'onClick'");
    target.tv_check_city = finder.castView(view, R.id.tv_check_city, "field 'tv_check_city'");
    unbinder.view2131559197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_place, "field 'tv_choose_place' and method 'onClick'");
    target.tv_choose_place = finder.castView(view, R.id.tv_choose_place, "field 'tv_choose_place'");
    unbinder.view2131559199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_number_str, "field 'tv_choose_number_str' and method 'onClick'");
    target.tv_choose_number_str = finder.castView(view, R.id.tv_choose_number_str, "field 'tv_choose_number_str'");
    unbinder.view2131558933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three text inputs here and the two layouts further down get no listener, so they are
    // cast into fields but not stored in the unbinder.
    view = finder.findRequiredView(source, R.id.et_violation_num, "field 'et_violation_num'");
    target.et_violation_num = finder.castView(view, R.id.et_violation_num, "field 'et_violation_num'");
    view = finder.findRequiredView(source, R.id.et_violation_vin, "field 'et_violation_vin'");
    target.et_violation_vin = finder.castView(view, R.id.et_violation_vin, "field 'et_violation_vin'");
    view = finder.findRequiredView(source, R.id.et_violation_engine, "field 'et_violation_engine'");
    target.et_violation_engine = finder.castView(view, R.id.et_violation_engine, "field 'et_violation_engine'");
    view = finder.findRequiredView(source, R.id.iv_to_tips, "field 'iv_to_tips' and method 'onClick'");
    target.iv_to_tips = finder.castView(view, R.id.iv_to_tips, "field 'iv_to_tips'");
    unbinder.view2131559205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_to_engine_tips, "field 'iv_to_engine_tips' and method 'onClick'");
    target.iv_to_engine_tips = finder.castView(view, R.id.iv_to_engine_tips, "field 'iv_to_engine_tips'");
    unbinder.view2131559210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_query_violation, "field 'btn_query_violation' and method 'onClick'");
    target.btn_query_violation = finder.castView(view, R.id.btn_query_violation, "field 'btn_query_violation'");
    unbinder.view2131559211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_car_engine, "field 'rl_car_engine'");
    target.rl_car_engine = finder.castView(view, R.id.rl_car_engine, "field 'rl_car_engine'");
    view = finder.findRequiredView(source, R.id.rl_car_vin, "field 'rl_car_vin'");
    target.rl_car_vin = finder.castView(view, R.id.rl_car_vin, "field 'rl_car_vin'");
    // The caller must keep this object and call unbind on it to release the views and listeners.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views so their listeners can be removed later without a
   * second lookup.
   */
  protected static class InnerUnbinder<T extends com.teldarel.paodingche.ui.fragments.aboutCar.AddViolationFragment> implements Unbinder {
    private T target;

    /**
     * One field per view that got a click listener in bind. unbind(T) reads each one, so all of
     * them must be set before it runs.
     */
    View view2131559194;

    View view2131559197;

    View view2131559199;

    View view2131558933;

    View view2131559205;

    View view2131559210;

    View view2131559211;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the first call makes any second unbind throw IllegalStateException
     * instead of touching the fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes every click listener so the views no longer call back into the fragment. It also
     * sets all twelve bound fields to null, including the five that never had a listener.
     */
    protected void unbind(T target) {
      view2131559194.setOnClickListener(null);
      target.tv_check_car_type = null;
      view2131559197.setOnClickListener(null);
      target.tv_check_city = null;
      view2131559199.setOnClickListener(null);
      target.tv_choose_place = null;
      view2131558933.setOnClickListener(null);
      target.tv_choose_number_str = null;
      target.et_violation_num = null;
      target.et_violation_vin = null;
      target.et_violation_engine = null;
      view2131559205.setOnClickListener(null);
      target.iv_to_tips = null;
      view2131559210.setOnClickListener(null);
      target.iv_to_engine_tips = null;
      view2131559211.setOnClickListener(null);
      target.btn_query_violation = null;
      target.rl_car_engine = null;
      target.rl_car_vin = null;
    }
  }
}
