/*
 * Binds TestCarNumFragment's score TextView and result RecyclerView into its fields by required
 * lookup and cast. No click listeners are set, so the unbinder only keeps the target and nulls
 * both fields, once.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class TestCarNumFragment$$ViewBinder<T extends TestCarNumFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the layout lacks the id, so a missing view shows up at bind time
    // instead of as a later null field.
    view = finder.findRequiredView(source, R.id.tv_result_score, "field 'tvResultScore'");
    target.tvResultScore = finder.castView(view, R.id.tv_result_score, "field 'tvResultScore'");
    view = finder.findRequiredView(source, R.id.ry_test_result, "field 'ry_test_result'");
    target.ry_test_result = finder.castView(view, R.id.ry_test_result, "field 'ry_test_result'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TestCarNumFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvResultScore = null;
      target.ry_test_result = null;
    }
  }
}
