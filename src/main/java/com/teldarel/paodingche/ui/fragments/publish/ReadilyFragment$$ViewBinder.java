/*
 * Connects the views of a ReadilyFragment layout to the fragment for the ButterKnife runtime. bind
 * looks up each required view by id in the source and casts it into the target's package-visible
 * fields. For six clickable views it also installs a debouncing listener that forwards to
 * target.onClick. The InnerUnbinder it returns keeps those six clickable views, so unbind can
 * later detach their listeners and null the target's fields. bind has to run before unbind, and
 * unbind works once: a second call throws.
 */
package com.teldarel.paodingche.ui.fragments.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class ReadilyFragment$$ViewBinder<T extends ReadilyFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded as soon as it is found;
    // a subclass can override createUnbinder to supply its own InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source; the description string names
    // both the field and the click method so the error says which binding broke.
    view = finder.findRequiredView(source, R.id.editContent, "field 'editContent' and method 'onClick'");
    target.editContent = (EditText) finder.castView(view, R.id.editContent, "field 'editContent'");
    unbinder.editContentView = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has moved
    // past the first one, so a fast double tap on any bound view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound as fields only get no listener, so the unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.gv_edit_user_imgs, "field 'gvEditUserImgs'");
    target.gvEditUserImgs = (GridView) finder.castView(view, R.id.gv_edit_user_imgs, "field 'gvEditUserImgs'");
    view = finder.findRequiredView(source, R.id.btnEmotion, "field 'btnEmotion' and method 'onClick'");
    target.btnEmotion = (LinearLayout) finder.castView(view, R.id.btnEmotion, "field 'btnEmotion'");
    unbinder.btnEmotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layEmotion, "field 'layEmotion'");
    target.layEmotion = (LinearLayout) finder.castView(view, R.id.layEmotion, "field 'layEmotion'");
    view = finder.findRequiredView(source, R.id.et_car_last_number, "field 'et_car_last_number'");
    target.et_car_last_number = (EditText) finder.castView(view, R.id.et_car_last_number, "field 'et_car_last_number'");
    view = finder.findRequiredView(source, R.id.tv_choose_car_place, "field 'tv_choose_car_place' and method 'onClick'");
    target.tv_choose_car_place = (TextView) finder.castView(view, R.id.tv_choose_car_place, "field 'tv_choose_car_place'");
    unbinder.carPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_car_city, "field 'tv_choose_car_city' and method 'onClick'");
    target.tv_choose_car_city = (TextView) finder.castView(view, R.id.tv_choose_car_city, "field 'tv_choose_car_city'");
    unbinder.carCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_carNum, "field 'll_send_carNum'");
    target.ll_send_carNum = (LinearLayout) finder.castView(view, R.id.ll_send_carNum, "field 'll_send_carNum'");
    // layRoot and btnAt have no field on the target; they are bound for clicks only, so the
    // unbinder holds the only reference needed to detach their listeners.
    view = finder.findRequiredView(source, R.id.layRoot, "method 'onClick'");
    unbinder.layRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAt, "method 'onClick'");
    unbinder.btnAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind clears it; the view fields are package-visible so bind can fill
   * them in directly.
   */
  protected static class InnerUnbinder<T extends ReadilyFragment> implements Unbinder {
    private T target;
    View carCityView;
    View carPlaceView;
    View layRootView;
    View editContentView;
    View btnAtView;
    View btnEmotionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks bindings as already cleared, which makes a second unbind throw instead
     * of running again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached before the fields are nulled; every one of the six view references
     * must have been set by bind, otherwise setOnClickListener here throws.
     */
    protected void unbind(T target) {
      carCityView.setOnClickListener(null);
      carPlaceView.setOnClickListener(null);
      layRootView.setOnClickListener(null);
      editContentView.setOnClickListener(null);
      btnAtView.setOnClickListener(null);
      btnEmotionView.setOnClickListener(null);
      target.editContent = null;
      target.gvEditUserImgs = null;
      target.btnEmotion = null;
      target.layEmotion = null;
      target.et_car_last_number = null;
      target.tv_choose_car_place = null;
      target.tv_choose_car_city = null;
      target.ll_send_carNum = null;
    }
  }
}
