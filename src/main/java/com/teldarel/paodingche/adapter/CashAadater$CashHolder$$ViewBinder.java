/*
 * Links a CashHolder's tvCashTime, tvCash and tvCashDirect fields to the views with ids
 * tv_cash_time, tv_cash and tv_cash_direct, and supplies an unbinder to null them later. bind runs
 * the lookups in a fixed order and stops at the first missing or mistyped view; unbind works once
 * and then refuses.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class CashAadater$CashHolder$$ViewBinder<T extends CashAadater.CashHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The lookup runs against source, which may be the item view itself; the quoted label appears
    // in any failure message.
    view = finder.findRequiredView(source, R.id.tv_cash_time, "field 'tvCashTime'");
    target.tvCashTime = finder.castView(view, R.id.tv_cash_time, "field 'tvCashTime'");
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'tvCash'");
    target.tvCash = finder.castView(view, R.id.tv_cash, "field 'tvCash'");
    view = finder.findRequiredView(source, R.id.tv_cash_direct, "field 'tvCashDirect'");
    target.tvCashDirect = finder.castView(view, R.id.tv_cash_direct, "field 'tvCashDirect'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CashAadater.CashHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared by an earlier unbind call.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvCashTime = null;
      target.tvCash = null;
      target.tvCashDirect = null;
    }
  }
}
