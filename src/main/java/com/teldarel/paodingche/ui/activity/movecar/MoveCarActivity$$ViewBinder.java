/*
 * Connects MoveCarActivity's views to its fields and click handling. bind looks up each required
 * view by id in source through the Finder and casts it into the matching field on target. For six
 * clickable views it also installs a DebouncingOnClickListener that forwards to target.onClick,
 * and it keeps those six views in the returned InnerUnbinder. Calling unbind on that object
 * detaches those listeners and nulls every bound field on the activity. It can run only once; a
 * second call throws.
 */
package com.teldarel.paodingche.ui.activity.movecar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class MoveCarActivity$$ViewBinder<T extends MoveCarActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source, and the quoted description
   * names the field or method in that error. So a layout that lacks any of these ten ids cannot be
   * bound.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_car_place, "field 'tvChooseCarPlace' and method 'onClick'");
    target.tvChooseCarPlace = finder.castView(view, R.id.tv_choose_car_place, "field 'tvChooseCarPlace'");
    // The unbinder keeps its own reference to the view because unbind nulls
    // target.tvChooseCarPlace before it could be used to reach the view again.
    unbinder.chooseCarPlaceView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding. Every clickable
    // view ends up in the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_car_city, "field 'tvChooseCarCity' and method 'onClick'");
    target.tvChooseCarCity = finder.castView(view, R.id.tv_choose_car_city, "field 'tvChooseCarCity'");
    unbinder.chooseCarCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that only need a field assignment get no listener, so the unbinder keeps no reference
    // to them.
    view = finder.findRequiredView(source, R.id.et_car_last_number, "field 'etCarLastNumber'");
    target.etCarLastNumber = finder.castView(view, R.id.et_car_last_number, "field 'etCarLastNumber'");
    view = finder.findRequiredView(source, R.id.et_move_car_extra, "field 'etMoveCarExtra'");
    target.etMoveCarExtra = finder.castView(view, R.id.et_move_car_extra, "field 'etMoveCarExtra'");
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = finder.castView(view, R.id.btn_select, "field 'btnSelect'");
    unbinder.selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_move_car_pic, "field 'ivMoveCarPic'");
    target.ivMoveCarPic = finder.castView(view, R.id.iv_move_car_pic, "field 'ivMoveCarPic'");
    view = finder.findRequiredView(source, R.id.iv_delete_movecar_pic, "field 'ivDeleteMovecarPic' and method 'onClick'");
    target.ivDeleteMovecarPic = finder.castView(view, R.id.iv_delete_movecar_pic, "field 'ivDeleteMovecarPic'");
    unbinder.deletePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_choose_pic, "field 'btnChoosePic' and method 'onClick'");
    target.btnChoosePic = finder.castView(view, R.id.btn_choose_pic, "field 'btnChoosePic'");
    unbinder.choosePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_move_car_ranking, "field 'tvMoveCarRanking'");
    target.tvMoveCarRanking = finder.castView(view, R.id.tv_move_car_ranking, "field 'tvMoveCarRanking'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rl_parent' and method 'onClick'");
    target.rl_parent = finder.castView(view, R.id.rl_parent, "field 'rl_parent'");
    unbinder.parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can supply its own InnerUnbinder subclass
   * without rewriting bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity plus the six views that got click listeners, which are the only state
   * unbind needs to undo what bind set up.
   */
  protected static class InnerUnbinder<T extends MoveCarActivity> implements Unbinder {
    private T target;

    View chooseCarPlaceView;

    View chooseCarCityView;

    View selectView;

    View deletePicView;

    View choosePicView;

    View parentView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so this guard turns a repeated unbind into
      // an IllegalStateException instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listeners are cleared through the retained view references, and the activity fields are
     * then set to null so the views are no longer held by the activity.
     */
    protected void unbind(T target) {
      chooseCarPlaceView.setOnClickListener(null);
      target.tvChooseCarPlace = null;

      chooseCarCityView.setOnClickListener(null);
      target.tvChooseCarCity = null;
      target.etCarLastNumber = null;
      target.etMoveCarExtra = null;
      selectView.setOnClickListener(null);
      target.btnSelect = null;
      target.ivMoveCarPic = null;
      deletePicView.setOnClickListener(null);
      target.ivDeleteMovecarPic = null;
      choosePicView.setOnClickListener(null);
      target.btnChoosePic = null;
      target.tvMoveCarRanking = null;
      parentView.setOnClickListener(null);
      target.rl_parent = null;
    }
  }
}
