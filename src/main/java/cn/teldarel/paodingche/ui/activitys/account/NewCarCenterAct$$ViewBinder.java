/*
 * Connects a car-center screen's views to its fields and click handler, and later disconnects
 * them. bind() looks up three views by id and stores them in the screen's fields. It then attaches
 * debounced click listeners to four more views, each forwarding to the screen's onClick. It
 * returns an unbinder that remembers those four views, so unbind() can clear the fields and detach
 * every listener it set.
 */
package cn.teldarel.paodingche.ui.activitys.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class NewCarCenterAct$$ViewBinder<T extends cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field or method, so the error raised when a required view
    // is missing points at the binding that failed.
    view = finder.findRequiredView(source, R.id.ry_car_canter, "field 'ryCarCanter'");
    target.ryCarCanter = finder.castView(view, R.id.ry_car_canter, "field 'ryCarCanter'");
    view = finder.findRequiredView(source, R.id.tv_carDetail_name, "field 'tvCarDetailName'");
    target.tvCarDetailName = finder.castView(view, R.id.tv_carDetail_name, "field 'tvCarDetailName'");
    view = finder.findRequiredView(source, R.id.rl_car_center_title, "field 'rlCarCenterTitle'");
    target.rlCarCenterTitle = finder.castView(view, R.id.rl_car_center_title, "field 'rlCarCenterTitle'");
    // The four click views are kept only in the unbinder, not on the screen, because unbind needs
    // them to detach the listeners installed here.
    view = finder.findRequiredView(source, R.id.ll_carNum_dig, "method 'onClick'");
    unbinder.digView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_carNum_move, "method 'onClick'");
    unbinder.moveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_carNum_find, "method 'onClick'");
    unbinder.findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_carDetail_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate overridable step so a subclass binder can return its own InnerUnbinder
   * carrying extra references.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the screen plus the four click views; it is single-use, since the target reference is
   * dropped after the first unbind.
   */
  protected static class InnerUnbinder<T extends cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct> implements Unbinder {
    private T target;

    View digView;

    View moveView;

    View findView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of detaching listeners again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the three fields bind assigned and removes the four click listeners.
     */
    protected void unbind(T target) {
      target.ryCarCanter = null;
      target.tvCarDetailName = null;
      target.rlCarCenterTitle = null;
      digView.setOnClickListener(null);
      moveView.setOnClickListener(null);
      findView.setOnClickListener(null);
      backView.setOnClickListener(null);
    }
  }
}
