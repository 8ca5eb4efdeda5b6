/*
 * Connects LoginFragment's layout views to its fields and click handling through ButterKnife's
 * Finder. bind looks up each required view by id and casts it into the matching target field. It
 * also gives the login button and the forget-password, register and WeChat views a
 * DebouncingOnClickListener that forwards to target.onClick. The returned InnerUnbinder keeps
 * those four click-bearing views so that unbind can detach their listeners and null the fields; it
 * works only once.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;

public class LoginFragment$$ViewBinder<T extends com.teldarel.paodingche.ui.fragments.account.LoginFragment>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.edt_login_account, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.edt_login_account, "field 'editAccount'");
    view = finder.findRequiredView(source, R.id.edt_login_pwd, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edt_login_pwd, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    // The unbinder keeps this view because unbind must clear its listener; the local variable is
    // reused for the next lookup.
    unbinder.loginView = view;
    // Debouncing ignores a click that follows another too closely, so a double tap does not start
    // two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_pwd_isVisiable, "field 'cb_pwd_isVisiable'");
    target.cb_pwd_isVisiable = finder.castView(view, R.id.cb_pwd_isVisiable, "field 'cb_pwd_isVisiable'");
    // These three views have no field on the target, only a click handler, so the unbinder holds
    // the only reference needed to detach them.
    view = finder.findRequiredView(source, R.id.tv_action_forget_pwd, "method 'onClick'");
    unbinder.forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_action_speed_registe, "method 'onClick'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wechat, "method 'onClick'");
    unbinder.wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.teldarel.paodingche.ui.fragments.account.LoginFragment> implements Unbinder {
    private T target;

    View loginView;

    View forgetPwdView;

    View registerView;

    View wechatView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after clearing, so a second call throws instead of touching views that were
     * already released.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can clear extra bindings; the fields are nulled and the listeners
     * removed so the fragment stops referencing the view tree.
     */
    protected void unbind(T target) {
      target.editAccount = null;
      target.editPassword = null;
      loginView.setOnClickListener(null);
      target.btn_login = null;
      target.cb_pwd_isVisiable = null;
      forgetPwdView.setOnClickListener(null);
      registerView.setOnClickListener(null);
      wechatView.setOnClickListener(null);
    }
  }
}
