/*
 * Attaches a ParentCityHolder's tv_city_item field to the view with that id under the given
 * source, and returns an unbinder that clears it again. bind finds the required view, casts it
 * into the field and returns an InnerUnbinder that keeps the target until unbind runs.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class ParentCityAdapter$ParentCityHolder$$ViewBinder<T extends ParentCityAdapter.ParentCityHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_city_item, "field 'tv_city_item'");
    target.tv_city_item = finder.castView(view, R.id.tv_city_item, "field 'tv_city_item'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ParentCityAdapter.ParentCityHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the holder be collected and marks this unbinder as spent.
      target = null;
    }

    protected void unbind(T target) {
      target.tv_city_item = null;
    }
  }
}
