/*
 * Binds the six views of ForgetPwdFragment's layout to its fields and routes clicks on the code
 * button and the submit button to the fragment's onClick. bind looks up each view, casts it and
 * assigns it to the target, recording the two clickable views in an InnerUnbinder. That unbinder
 * later reverses the work by nulling the fields and detaching both click listeners, and it refuses
 * to run twice.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;

public class ForgetPwdFragment$$ViewBinder<T extends ForgetPwdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookups so the clickable views can be stored in it as
    // they are found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string is only used in the error raised when the id is absent from the
    // layout, so a missing view fails at bind time rather than as a later NullPointerException.
    view = finder.findRequiredView(source, R.id.edt_forgetPwd_account, "field 'edtForgetPwdAccount'");
    target.edtForgetPwdAccount = finder.castView(view, R.id.edt_forgetPwd_account, "field 'edtForgetPwdAccount'");
    view = finder.findRequiredView(source, R.id.edt_forgetPwd_pwd, "field 'edtForgetPwdPwd'");
    target.edtForgetPwdPwd = finder.castView(view, R.id.edt_forgetPwd_pwd, "field 'edtForgetPwdPwd'");
    view = finder.findRequiredView(source, R.id.cb_pwd_isVisiable, "field 'cbPwdIsVisiable'");
    target.cbPwdIsVisiable = finder.castView(view, R.id.cb_pwd_isVisiable, "field 'cbPwdIsVisiable'");
    view = finder.findRequiredView(source, R.id.edt_forgetPwd_vertify_code, "field 'edtForgetPwdVertifyCode'");
    target.edtForgetPwdVertifyCode = finder.castView(view, R.id.edt_forgetPwd_vertify_code, "field 'edtForgetPwdVertifyCode'");
    view = finder.findRequiredView(source, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode' and method 'onClick'");
    target.tvGetIdentifyCode = finder.castView(view, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode'");
    // Kept so unbind can remove this listener without going through the fragment's field, which
    // unbind sets to null.
    unbinder.tvGetIdentifyCodeView = view;
    // The debouncing listener ignores a second click arriving before the first has been handled,
    // so one tap cannot start two identical requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit_forgetPwd, "field 'btnSubmitForgetPwd' and method 'onClick'");
    target.btnSubmitForgetPwd = finder.castView(view, R.id.btn_submit_forgetPwd, "field 'btnSubmitForgetPwd'");
    unbinder.btnSubmitForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ForgetPwdFragment> implements Unbinder {
    /**
     * Set to null after the first unbind; that null is how a repeated unbind is detected.
     */
    private T target;

    View tvGetIdentifyCodeView;

    View btnSubmitForgetPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of running the cleanup on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached from the stored views before the matching fields are nulled, so
     * neither view keeps a reference back to the fragment.
     */
    protected void unbind(T target) {
      target.edtForgetPwdAccount = null;
      target.edtForgetPwdPwd = null;
      target.cbPwdIsVisiable = null;
      target.edtForgetPwdVertifyCode = null;
      tvGetIdentifyCodeView.setOnClickListener(null);
      target.tvGetIdentifyCode = null;
      btnSubmitForgetPwdView.setOnClickListener(null);
      target.btnSubmitForgetPwd = null;
    }
  }
}
