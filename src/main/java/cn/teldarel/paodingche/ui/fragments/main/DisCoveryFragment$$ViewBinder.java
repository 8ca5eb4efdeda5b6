/*
 * Finds the pager and tab strip views by their ids in the source and casts them into the
 * fragment's discoveryPager and myIndicator fields. It then returns an unbinder that nulls both
 * fields. findRequiredView fails when an id is missing, so both views must exist in the layout.
 */
package cn.teldarel.paodingche.ui.fragments.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.PagerSlidingTabStrip;

public class DisCoveryFragment$$ViewBinder<T extends DisCoveryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.discovery_pager, "field 'discoveryPager'");
    target.discoveryPager = finder.castView(view, R.id.discovery_pager, "field 'discoveryPager'");
    view = finder.findRequiredView(source, R.id.discovery_scroll, "field 'myIndicator'");
    target.myIndicator = finder.castView(view, R.id.discovery_scroll, "field 'myIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DisCoveryFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so calling unbind a second time throws
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.discoveryPager = null;
      target.myIndicator = null;
    }
  }
}
