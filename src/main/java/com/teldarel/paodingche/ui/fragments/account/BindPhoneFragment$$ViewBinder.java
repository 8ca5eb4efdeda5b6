/*
 * Wires BindPhoneFragment's views and click handling. bind looks up each required view in source
 * by resource ID and casts it into the matching target field. For the code-request text and the
 * submit button it also installs a debouncing click listener that forwards to target.onClick. The
 * returned InnerUnbinder keeps the target and those two clickable views, so unbind can detach
 * their listeners and null every bound field. It works once; a second unbind throws
 * IllegalStateException.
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

@SuppressWarnings({"unchecked", "unused"})
public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is called before any lookup so the clickable views can be recorded on it as
    // they are bound; a subclass can override it to supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the ID is absent from source, so a
    // layout missing any of these views stops binding at that view; the description names the
    // field, and the method too for clickable views.
    view = finder.findRequiredView(source, R.id.edt_bind_account, "field 'edtBindAccount'");
    target.edtBindAccount = finder.castView(view, R.id.edt_bind_account, "field 'edtBindAccount'");
    view = finder.findRequiredView(source, R.id.edt_bind_pwd, "field 'edtBindPwd'");
    target.edtBindPwd = finder.castView(view, R.id.edt_bind_pwd, "field 'edtBindPwd'");
    view = finder.findRequiredView(source, R.id.cb_pwd_isVisiable, "field 'cbPwdIsVisiable'");
    target.cbPwdIsVisiable = finder.castView(view, R.id.cb_pwd_isVisiable, "field 'cbPwdIsVisiable'");
    view = finder.findRequiredView(source, R.id.edt_bind_vertify_code, "field 'edtBindVertifyCode'");
    target.edtBindVertifyCode = finder.castView(view, R.id.edt_bind_vertify_code, "field 'edtBindVertifyCode'");
    view = finder.findRequiredView(source, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode' and method 'onClick'");
    target.tvGetIdentifyCode = finder.castView(view, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode'");
    // The raw view is kept on the unbinder so unbind can clear its listener even though the target
    // field is nulled in the same pass.
    unbinder.getIdentifyCodeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit_bind, "field 'btnSubmitBind' and method 'onClick'");
    target.btnSubmitBind = finder.castView(view, R.id.btn_submit_bind, "field 'btnSubmitBind'");
    unbinder.submitBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  // Holds everything unbind needs to undo bind: the target, plus the views that received
  // listeners.
  protected static class InnerUnbinder<T extends BindPhoneFragment> implements Unbinder {
    private T target;

    View getIdentifyCodeView;

    View submitBindView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeat call
      // fails here instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtBindAccount = null;
      target.edtBindPwd = null;
      target.cbPwdIsVisiable = null;
      target.edtBindVertifyCode = null;
      // Clearing the listeners on the stored views drops the anonymous listeners that reference
      // the fragment.
      getIdentifyCodeView.setOnClickListener(null);
      target.tvGetIdentifyCode = null;
      submitBindView.setOnClickListener(null);
      target.btnSubmitBind = null;
    }
  }
}
