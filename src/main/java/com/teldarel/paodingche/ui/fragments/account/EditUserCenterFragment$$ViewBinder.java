/*
 * Wires the views of an EditUserCenterFragment layout into the fragment's fields and routes their
 * clicks to its onClick. It then returns an unbinder that undoes this wiring. bind looks up each
 * view by id in the source and casts it into a target field where the fragment has one. For
 * clickable views it also records the view on the unbinder and attaches a debounced listener. The
 * unbinder may be called only once: it removes the listeners it recorded and nulls the fragment's
 * view fields.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

public class EditUserCenterFragment$$ViewBinder<T extends EditUserCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as that view is
    // bound. unbind later needs these references, because the two row layouts have no field on the
    // target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every listed id must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.iv_user_self_img, "field 'ivUserSelfImg' and method 'onClick'");
    target.ivUserSelfImg = finder.castView(view, R.id.iv_user_self_img, "field 'ivUserSelfImg'");
    unbinder.ivUserSelfImgView = view;
    // Each listener forwards to the same target.onClick, which switches on the view id. The
    // debouncing base class drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The username and signature labels are bound only as fields, without a listener, so the
    // unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.tv_self_username, "field 'tvSelfUsername'");
    target.tvSelfUsername = finder.castView(view, R.id.tv_self_username, "field 'tvSelfUsername'");
    view = finder.findRequiredView(source, R.id.tv_self_phone, "field 'tvSelfPhone' and method 'onClick'");
    target.tvSelfPhone = finder.castView(view, R.id.tv_self_phone, "field 'tvSelfPhone'");
    unbinder.tvSelfPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_edit_pwd, "field 'llEditPwd' and method 'onClick'");
    target.llEditPwd = finder.castView(view, R.id.ll_edit_pwd, "field 'llEditPwd'");
    unbinder.llEditPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_self_gender, "field 'tvSelfGender' and method 'onClick'");
    target.tvSelfGender = finder.castView(view, R.id.tv_self_gender, "field 'tvSelfGender'");
    unbinder.tvSelfGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_self_signure, "field 'tvSelfSignure'");
    target.tvSelfSignure = finder.castView(view, R.id.tv_self_signure, "field 'tvSelfSignure'");
    // The name and signature rows have only a click binding, so the view is kept on the unbinder
    // alone and the target gets no field.
    view = finder.findRequiredView(source, R.id.rl_edit_name, "method 'onClick'");
    unbinder.rlEditNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_signture, "method 'onClick'");
    unbinder.rlEditSignatureView = view;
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
   * Holds the target and every view that received a listener, so unbind can detach those listeners
   * even for views the fragment has no field for.
   */
  protected static class InnerUnbinder<T extends EditUserCenterFragment> implements Unbinder {
    private T target;

    View ivUserSelfImgView;

    View tvSelfPhoneView;

    View llEditPwdView;

    View tvSelfGenderView;

    View rlEditNameView;

    View rlEditSignatureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second call throws instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing the listeners stops the views from calling back into a fragment whose fields are
     * being nulled. Labels without listeners are only nulled.
     */
    protected void unbind(T target) {
      ivUserSelfImgView.setOnClickListener(null);
      target.ivUserSelfImg = null;
      target.tvSelfUsername = null;
      tvSelfPhoneView.setOnClickListener(null);
      target.tvSelfPhone = null;
      llEditPwdView.setOnClickListener(null);
      target.llEditPwd = null;
      tvSelfGenderView.setOnClickListener(null);
      target.tvSelfGender = null;
      target.tvSelfSignure = null;
      rlEditNameView.setOnClickListener(null);
      rlEditSignatureView.setOnClickListener(null);
    }
  }
}
