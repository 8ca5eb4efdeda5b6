/*
 * Attaches a ChildCityHolder's tv_city_child_item field to the view with that id under the given
 * source, and returns an unbinder that clears the field again. bind looks the view up as required,
 * casts it into the field and returns an InnerUnbinder that holds the target. createUnbinder is
 * the overridable hook that makes that unbinder.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class ChildCityAdapter$ChildCityHolder$$ViewBinder<T extends ChildCityAdapter.ChildCityHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_city_child_item, "field 'tv_city_child_item'");
    target.tv_city_child_item = finder.castView(view, R.id.tv_city_child_item, "field 'tv_city_child_item'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChildCityAdapter.ChildCityHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already nulled and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_city_child_item = null;
    }
  }
}
