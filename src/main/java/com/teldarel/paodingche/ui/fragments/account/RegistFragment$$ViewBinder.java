/*
 * Wires RegistFragment's views and click handling. bind looks up each required view in source by
 * id and casts it into the matching field on the target. For three views it also installs a
 * debouncing listener that forwards every click to target.onClick. The returned unbinder keeps
 * those three views so that unbind can detach their listeners and null the target's fields. unbind
 * may run once per bind; a second call throws.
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

public class RegistFragment$$ViewBinder<T extends com.teldarel.paodingche.ui.fragments.account.RegistFragment>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target,
      Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field in Finder's messages when the id is absent or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.edt_regist_account, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.edt_regist_account, "field 'editAccount'");
    view = finder.findRequiredView(source, R.id.edt_regist_pwd, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edt_regist_pwd, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.edt_regist_vertify_code, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.edt_regist_vertify_code, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode' and method 'onClick'");
    target.tvGetIdentifyCode = finder.castView(view, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode'");
    // Kept on the unbinder because unbind must still reach this view to remove its listener.
    unbinder.tvGetIdentifyCodeView = view;
    // All three clickable views route to the same target.onClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit_regist, "field 'btn_submit_regist' and method 'onClick'");
    target.btn_submit_regist = finder.castView(view, R.id.btn_submit_regist, "field 'btn_submit_regist'");
    unbinder.btnSubmitRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_pwd_isVisiable, "field 'cb_pwd_isVisiable'");
    target.cb_pwd_isVisiable = finder.castView(view, R.id.cb_pwd_isVisiable, "field 'cb_pwd_isVisiable'");
    // This view gets a listener but no target field, so the unbinder's reference is the only
    // handle kept for it.
    view = finder.findRequiredView(source, R.id.tv_regist_deal, "method 'onClick'");
    unbinder.tvRegistDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can return an InnerUnbinder subclass that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target plus the views whose listeners must be removed; a null target marks
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends com.teldarel.paodingche.ui.fragments.account.RegistFragment> implements Unbinder {
    private T target;

    View tvGetIdentifyCodeView;

    View btnSubmitRegistView;

    View tvRegistDealView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeat call fails fast instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each field that bind set and detaches all three click listeners, including the one on
     * tv_regist_deal, which has no field.
     */
    protected void unbind(T target) {
      target.editAccount = null;
      target.editPassword = null;
      target.editCode = null;
      tvGetIdentifyCodeView.setOnClickListener(null);
      target.tvGetIdentifyCode = null;
      btnSubmitRegistView.setOnClickListener(null);
      target.btn_submit_regist = null;
      target.cb_pwd_isVisiable = null;
      tvRegistDealView.setOnClickListener(null);
    }
  }
}
