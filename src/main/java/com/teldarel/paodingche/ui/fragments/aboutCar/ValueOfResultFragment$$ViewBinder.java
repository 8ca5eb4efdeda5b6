/*
 * Connects a ValueOfResultFragment to its inflated layout. bind looks up each required view by id
 * in source through the Finder, casts it, and stores it in the matching field of the fragment. It
 * also puts click listeners on the two vote buttons that forward to the fragment's onClick. The
 * returned InnerUnbinder holds the target and both button views, so unbind can later remove those
 * listeners and null every field.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;

public class ValueOfResultFragment$$ViewBinder<T extends ValueOfResultFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView does not hand back null when the id is absent from source; the quoted
    // description names the field in the error it raises instead.
    view = finder.findRequiredView(source, R.id.tv_car_num, "field 'tvCarNum'");
    target.tvCarNum = finder.castView(view, R.id.tv_car_num, "field 'tvCarNum'");
    view = finder.findRequiredView(source, R.id.tv_car_place, "field 'tvCarPlace'");
    target.tvCarPlace = finder.castView(view, R.id.tv_car_place, "field 'tvCarPlace'");
    view = finder.findRequiredView(source, R.id.tv_car_value, "field 'tvCarValue'");
    target.tvCarValue = finder.castView(view, R.id.tv_car_value, "field 'tvCarValue'");
    view = finder.findRequiredView(source, R.id.ll_car_star, "field 'llCarStar'");
    target.llCarStar = finder.castView(view, R.id.ll_car_star, "field 'llCarStar'");
    view = finder.findRequiredView(source, R.id.tv_value_time, "field 'tvValueTime'");
    target.tvValueTime = finder.castView(view, R.id.tv_value_time, "field 'tvValueTime'");
    view = finder.findRequiredView(source, R.id.btn_agree_person, "field 'btnAgreePerson' and method 'onClick'");
    target.btnAgreePerson = finder.castView(view, R.id.btn_agree_person, "field 'btnAgreePerson'");
    // The button view is kept in the unbinder so that unbind can still reach it and clear its
    // listener after the fragment field has been set to null.
    unbinder.view2131559086 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick, so a fast
    // double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_disagree_person, "field 'btnDisagreePerson' and method 'onClick'");
    target.btnDisagreePerson = finder.castView(view, R.id.btn_disagree_person, "field 'btnDisagreePerson'");
    unbinder.view2131559087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return their own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ValueOfResultFragment> implements Unbinder {
    View view2131559086;
    View view2131559087;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes any second unbind throw rather than run on stale
     * views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvCarNum = null;
      target.tvCarPlace = null;
      target.tvCarValue = null;
      target.llCarStar = null;
      target.tvValueTime = null;
      // Listeners are detached through the stored views because the target's button fields are
      // being nulled alongside them.
      view2131559086.setOnClickListener(null);
      target.btnAgreePerson = null;
      view2131559087.setOnClickListener(null);
      target.btnDisagreePerson = null;
    }
  }
}
