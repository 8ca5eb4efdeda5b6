/*
 * Copies the layout's views into SupplyFragment's bound fields and routes clicks on the login
 * button to its onClick, then returns an unbinder that later clears those fields. bind looks up
 * each id as a required view, casts it to the field's type and stores it on the target. The
 * button's view is also kept on the unbinder so that its listener can be removed. Each unbinder
 * can be used only once.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;

public class SupplyFragment$$ViewBinder<T extends SupplyFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each of these ids
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_supply_tips, "field 'tvSupplyTips'");
    target.tvSupplyTips = finder.castView(view, R.id.tv_supply_tips, "field 'tvSupplyTips'");
    view = finder.findRequiredView(source, R.id.rl_supply_title, "field 'rlSupplyTitle'");
    target.rlSupplyTitle = finder.castView(view, R.id.rl_supply_title, "field 'rlSupplyTitle'");
    view = finder.findRequiredView(source, R.id.editAccount, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.editAccount, "field 'editAccount'");
    view = finder.findRequiredView(source, R.id.input_layout_account, "field 'inputLayoutAccount'");
    target.inputLayoutAccount = finder.castView(view, R.id.input_layout_account, "field 'inputLayoutAccount'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // Kept on the unbinder so that unbind can detach the click listener without going through the
    // target's field.
    unbinder.btnLoginView = view;
    // The debouncing listener keeps a rapid double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SupplyFragment> implements Unbinder {
    private T target;

    View btnLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses of the unbinder can override this hook to clear more fields.
     */
    protected void unbind(T target) {
      target.tvSupplyTips = null;
      target.rlSupplyTitle = null;
      target.editAccount = null;
      target.inputLayoutAccount = null;
      btnLoginView.setOnClickListener(null);
      target.btnLogin = null;
    }
  }
}
