/*
 * Binds the fragment's views and its withdraw click handler. bind looks up each required view by
 * id in source, casts it and stores it into the target's fields, then attaches a listener to the
 * withdraw button that calls target.onClick. The returned InnerUnbinder holds the target and the
 * button, so that unbind can later null the fields and detach the listener.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class MyCashAccoutFragment$$ViewBinder<T extends MyCashAccoutFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted string names the member that needs the view, so a missing or wrongly typed view
    // can be reported by name.
    view = finder.findRequiredView(source, R.id.tv_empty_message, "field 'tvEmptyMessage'");
    target.tvEmptyMessage = (TextView) finder.castView(view, R.id.tv_empty_message, "field 'tvEmptyMessage'");
    view = finder.findRequiredView(source, R.id.list_cash_record, "field 'listCashRecord'");
    target.listCashRecord = (EasyRecyclerView) finder.castView(view, R.id.list_cash_record, "field 'listCashRecord'");
    view = finder.findRequiredView(source, R.id.tv_my_cash_account, "field 'tvMyCashAccount'");
    target.tvMyCashAccount = (TextView) finder.castView(view, R.id.tv_my_cash_account, "field 'tvMyCashAccount'");
    view = finder.findRequiredView(source, R.id.rl_cash_title, "field 'rlCashTitle'");
    target.rlCashTitle = (RelativeLayout) finder.castView(view, R.id.rl_cash_title, "field 'rlCashTitle'");
    // The button is kept only in the unbinder, not on the target, because the only thing to undo
    // later is its listener.
    view = finder.findRequiredView(source, R.id.btn_withdraw_cash, "method 'onClick'");
    unbinder.btnWithdrawCash = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so onClick runs once for a quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this factory to return an unbinder that clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyCashAccoutFragment> implements Unbinder {
    private T target;

    View btnWithdrawCash;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvEmptyMessage = null;
      target.listCashRecord = null;
      target.tvMyCashAccount = null;
      target.rlCashTitle = null;

      // Removing the listener drops the closure that refers to the target.
      btnWithdrawCash.setOnClickListener(null);
    }
  }
}
