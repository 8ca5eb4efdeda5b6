/*
 * Wires PreCashSetAct's views to its fields and its save button to onClick, and undoes that wiring
 * later. bind looks up each required view by id in source, casts it into the matching target
 * field, and keeps the button in an InnerUnbinder so its listener can be removed. unbind clears
 * the fields and detaches that listener, and it may be called only once per bind.
 */
package com.teldarel.paodingche.ui.activity.account;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.SmoothCheckBox;

public class PreCashSetAct$$ViewBinder<T extends com.teldarel.paodingche.ui.activity.account.PreCashSetAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, so the layout must contain all five views;
    // the quoted text names the field or method in that error.
    view = finder.findRequiredView(source, R.id.checkBox_wetchat, "field 'checkBoxWetchat'");
    target.checkBoxWetchat = finder.castView(view, R.id.checkBox_wetchat, "field 'checkBoxWetchat'");
    view = finder.findRequiredView(source, R.id.checkBox_alipay, "field 'checkBoxAlipay'");
    target.checkBoxAlipay = finder.castView(view, R.id.checkBox_alipay, "field 'checkBoxAlipay'");
    view = finder.findRequiredView(source, R.id.editAccount, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.editAccount, "field 'editAccount'");
    view = finder.findRequiredView(source, R.id.input_layout_account, "field 'inputLayoutAccount'");
    target.inputLayoutAccount = finder.castView(view, R.id.input_layout_account, "field 'inputLayoutAccount'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    // Kept here because the button has no field on the target, and unbind still needs it to remove
    // the click listener.
    unbinder.btnLogin = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.teldarel.paodingche.ui.activity.account.PreCashSetAct> implements Unbinder {
    private T target;

    View btnLogin;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.checkBoxWetchat = null;
      target.checkBoxAlipay = null;
      target.editAccount = null;
      target.inputLayoutAccount = null;
      btnLogin.setOnClickListener(null);
    }
  }
}
