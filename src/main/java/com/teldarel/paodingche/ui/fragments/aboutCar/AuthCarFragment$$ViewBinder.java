/*
 * Binds each annotated view field of AuthCarFragment to the view with the matching id under the
 * given source, and sends clicks from eight of those views to the fragment's single onClick. bind
 * looks up every view, casts it to the field's type, and for clickable ones records the view in
 * the returned InnerUnbinder before attaching a debouncing listener. The unbinder holds the target
 * until unbind runs. unbind detaches those eight listeners and nulls all twelve fields. A second
 * unbind call throws.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.PDCImageView;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

/**
 * Binding order follows the field list. The returned unbinder is the only handle for undoing it.
 */
public class AuthCarFragment$$ViewBinder<T extends com.teldarel.paodingche.ui.fragments.aboutCar.AuthCarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names both the field and the click method for the error raised when
    // no view with this id exists under source.
    view = (View) finder.findRequiredView(source, R.id.tv_mycar_model, "field 'tvMycarModel' and method 'onClick'");
    target.tvMycarModel = (TextView) finder.castView(view, R.id.tv_mycar_model, "field 'tvMycarModel'");
    // The raw view is kept so unbind can still reach it to clear the listener after the fragment's
    // field has been nulled.
    unbinder.modelView = view;
    // Every clickable view gets its own debouncing listener, but all of them call the same
    // target.onClick. The fragment tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_car_place, "field 'tvCarPlace' and method 'onClick'");
    target.tvCarPlace = (TextView) finder.castView(view, R.id.tv_car_place, "field 'tvCarPlace'");
    unbinder.carPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_choose_number_str, "field 'tvChooseNumberStr' and method 'onClick'");
    target.tvChooseNumberStr = (TextView) finder.castView(view, R.id.tv_choose_number_str, "field 'tvChooseNumberStr'");
    unbinder.chooseNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit text, both image views and the layout are bound without a listener, so the unbinder
    // does not record them; unbind only nulls their fields.
    view = (View) finder.findRequiredView(source, R.id.et_mycar_num, "field 'etMycarNum'");
    target.etMycarNum = (EditText) finder.castView(view, R.id.et_mycar_num, "field 'etMycarNum'");
    view = (View) finder.findRequiredView(source, R.id.iv_drive_book, "field 'ivDriveBook'");
    target.ivDriveBook = (ShapedImageView) finder.castView(view, R.id.iv_drive_book, "field 'ivDriveBook'");
    view = (View) finder.findRequiredView(source, R.id.iv_take_pic, "field 'ivTakePic'");
    target.ivTakePic = (PDCImageView) finder.castView(view, R.id.iv_take_pic, "field 'ivTakePic'");
    view = (View) finder.findRequiredView(source, R.id.rl_take_pic_drive_book, "field 'rlTakePicDriveBook' and method 'onClick'");
    target.rlTakePicDriveBook = (RelativeLayout) finder.castView(view, R.id.rl_take_pic_drive_book, "field 'rlTakePicDriveBook'");
    unbinder.takePicDriveBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_add_drive_book, "field 'btnAddDriveBook' and method 'onClick'");
    target.btnAddDriveBook = (FancyButton) finder.castView(view, R.id.btn_add_drive_book, "field 'btnAddDriveBook'");
    unbinder.addDriveBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This layout is bound so the fragment can switch its visibility by mode.
    view = (View) finder.findRequiredView(source, R.id.ll_add_drive_car, "field 'll_add_drive_car'");
    target.ll_add_drive_car = (LinearLayout) finder.castView(view, R.id.ll_add_drive_car, "field 'll_add_drive_car'");
    view = (View) finder.findRequiredView(source, R.id.btn_return, "field 'btn_return' and method 'onClick'");
    target.btn_return = (FancyButton) finder.castView(view, R.id.btn_return, "field 'btn_return'");
    unbinder.returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_mycar_color, "field 'tv_mycar_color' and method 'onClick'");
    target.tv_mycar_color = (TextView) finder.castView(view, R.id.tv_mycar_color, "field 'tv_mycar_color'");
    unbinder.mycarColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_mycar_master_gender, "field 'tv_mycar_master_gender' and method 'onClick'");
    target.tv_mycar_master_gender = (TextView) finder.castView(view, R.id.tv_mycar_master_gender, "field 'tv_mycar_master_gender'");
    unbinder.masterGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder and call unbind once, when the views go away.
    return unbinder;
  }

  /**
   * The unbinder is built through an overridable method, so a subclass can return its own
   * InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus one view per click binding. These views are exactly the ones whose
   * listeners unbind must clear.
   */
  protected static class InnerUnbinder<T extends com.teldarel.paodingche.ui.fragments.aboutCar.AuthCarFragment> implements Unbinder {
    /**
     * Set to null after the first unbind. A null value marks the bindings as already cleared.
     */
    private T target;

    /**
     * The eight view fields below are filled only by bind. If they are read before bind finishes,
     * they are null.
     */
    View modelView;

    View carPlaceView;

    View chooseNumberView;

    View takePicDriveBookView;

    View addDriveBookView;

    View returnView;

    View mycarColorView;

    View masterGenderView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind. A second call throws instead of touching views that were
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The stored views are used to clear listeners because the matching target fields are nulled
     * in the same pass. Each listener is cleared before its field is nulled.
     */
    protected void unbind(T target) {
      modelView.setOnClickListener(null);
      target.tvMycarModel = null;
      carPlaceView.setOnClickListener(null);
      target.tvCarPlace = null;
      chooseNumberView.setOnClickListener(null);
      target.tvChooseNumberStr = null;
      target.etMycarNum = null;
      target.ivDriveBook = null;
      target.ivTakePic = null;
      takePicDriveBookView.setOnClickListener(null);
      target.rlTakePicDriveBook = null;
      addDriveBookView.setOnClickListener(null);
      target.btnAddDriveBook = null;
      target.ll_add_drive_car = null;
      returnView.setOnClickListener(null);
      target.btn_return = null;
      mycarColorView.setOnClickListener(null);
      target.tv_mycar_color = null;
      masterGenderView.setOnClickListener(null);
      target.tv_mycar_master_gender = null;
    }
  }
}
