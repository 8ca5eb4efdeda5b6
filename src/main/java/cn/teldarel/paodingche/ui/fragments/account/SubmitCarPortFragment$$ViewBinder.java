/*
 * Connects SubmitCarPortFragment's two ImageView fields and its onClick handler to views found in
 * the given source. It returns an Unbinder that undoes exactly those bindings.
 */
package cn.teldarel.paodingche.ui.fragments.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class SubmitCarPortFragment$$ViewBinder<T extends SubmitCarPortFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // only names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_submit_status, "field 'ivSubmitStatus'");
    target.ivSubmitStatus = finder.castView(view, R.id.iv_submit_status, "field 'ivSubmitStatus'");
    view = finder.findRequiredView(source, R.id.car_port_img, "field 'carPortImg'");
    target.carPortImg = finder.castView(view, R.id.car_port_img, "field 'carPortImg'");
    view = finder.findRequiredView(source, R.id.rl_take_pic_drive_book, "method 'onClick'");
    // The clickable view is kept in the unbinder so that unbind can clear its listener later.
    unbinder.view2131558940 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the one before it,
    // then calls doClick, which forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * This is overridable, so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SubmitCarPortFragment> implements Unbinder {
    private T target;

    View view2131558940;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second unbind throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivSubmitStatus = null;
      target.carPortImg = null;

      // Removing the listener drops the anonymous listener's reference to the fragment.
      view2131558940.setOnClickListener(null);
    }
  }
}
