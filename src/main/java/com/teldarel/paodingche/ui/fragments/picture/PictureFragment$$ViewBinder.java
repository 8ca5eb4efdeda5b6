/*
 * Connects a PictureFragment's photoview field to the view with id photoview. It returns an
 * unbinder that later sets that field back to null, and it can do so only once.
 */
package com.teldarel.paodingche.ui.fragments.picture;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment$$ViewBinder<T extends PictureFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error raised when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.photoview, "field 'photoview'");
    target.photoview = finder.castView(view, R.id.photoview, "field 'photoview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PictureFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.photoview = null;
    }
  }
}
