/*
 * Connects the home fragment's fields and click handling to its inflated layout, and later undoes
 * that connection. bind finds eight views by resource id and stores them on the fragment's fields.
 * It then finds ten more views and gives each a debouncing listener that forwards the click to the
 * fragment's single onClick. The returned InnerUnbinder keeps those ten views, so that unbind can
 * remove their listeners and null the eight fields.
 */
package cn.teldarel.paodingche.ui.fragments.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.GradationScrollView;
import com.teldarel.paodingche.ui.widgt.NoScrollListview;
import com.teldarel.paodingche.ui.widgt.home.pager.CirclePageIndicator;
import com.teldarel.paodingche.ui.widgt.home.pager.MyViewPager;

/**
 * The generic bound lets a subclass of NewHomeFragment reuse this binder; the fields it writes
 * have no access modifier, so this class must stay in the fragment's package.
 */
public class NewHomeFragment$$ViewBinder<T extends NewHomeFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, so a layout missing any of these
   * eighteen ids fails here instead of leaving a null field behind.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.home_banner_viewpager, "field 'homeBannerViewpager'");
    // castView casts the found view to the field's declared type; the quoted description only
    // appears in the error message when a lookup or cast fails.
    target.homeBannerViewpager = finder.castView(view, R.id.home_banner_viewpager, "field 'homeBannerViewpager'");
    view = finder.findRequiredView(source, R.id.home_indicator, "field 'homeIndicator'");
    target.homeIndicator = finder.castView(view, R.id.home_indicator, "field 'homeIndicator'");
    view = finder.findRequiredView(source, R.id.rl_home_banner, "field 'rlHomeBanner'");
    target.rlHomeBanner = finder.castView(view, R.id.rl_home_banner, "field 'rlHomeBanner'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.swipe_target, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.ry_home_traffic_police, "field 'ry_home_traffic_police'");
    target.ry_home_traffic_police = finder.castView(view, R.id.ry_home_traffic_police, "field 'ry_home_traffic_police'");
    view = finder.findRequiredView(source, R.id.ll_traffic, "field 'll_traffic'");
    target.ll_traffic = finder.castView(view, R.id.ll_traffic, "field 'll_traffic'");
    view = finder.findRequiredView(source, R.id.rl_home_title, "field 'rl_home_title'");
    target.rl_home_title = finder.castView(view, R.id.rl_home_title, "field 'rl_home_title'");
    view = finder.findRequiredView(source, R.id.tv_to_auth_car, "method 'onClick'");
    // The fragment has no field for these click views, so the unbinder keeps each one; unbind
    // needs it to remove the listener.
    unbinder.tvToAuthCarView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // clicks after the current one, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_voilation, "method 'onClick'");
    unbinder.tvToVoilationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_carnum_test, "method 'onClick'");
    unbinder.tvToCarnumTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_carnum_property, "method 'onClick'");
    unbinder.tvToCarnumPropertyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_moveCar, "method 'onClick'");
    unbinder.ivMoveCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_findMaster, "method 'onClick'");
    unbinder.ivFindMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_checkIllegal, "method 'onClick'");
    unbinder.ivCheckIllegalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_value_car, "method 'onClick'");
    unbinder.tvToValueCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_to_search, "method 'onClick'");
    unbinder.rlToSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_service, "method 'onClick'");
    unbinder.tvToServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so that a binder for a subclass can return its own unbinder that also clears that
   * subclass's extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * target also serves as the bound flag: it is set by the constructor and set to null by unbind.
   */
  protected static class InnerUnbinder<T extends NewHomeFragment> implements Unbinder {
    private T target;

    View tvToAuthCarView;

    View tvToVoilationView;

    View tvToCarnumTestView;

    View tvToCarnumPropertyView;

    View ivMoveCarView;

    View ivFindMasterView;

    View ivCheckIllegalView;

    View tvToValueCarView;

    View rlToSearchView;

    View tvToServiceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the check-then-clear order stays fixed: a second call finds target null and throws
     * instead of clearing fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields so the fragment stops referring to the old views, then removes the
     * listeners, whose anonymous classes refer back to the target.
     */
    protected void unbind(T target) {
      target.homeBannerViewpager = null;
      target.homeIndicator = null;
      target.rlHomeBanner = null;
      target.scrollView = null;
      target.listview = null;
      target.ry_home_traffic_police = null;
      target.ll_traffic = null;
      target.rl_home_title = null;

      tvToAuthCarView.setOnClickListener(null);
      tvToVoilationView.setOnClickListener(null);
      tvToCarnumTestView.setOnClickListener(null);
      tvToCarnumPropertyView.setOnClickListener(null);
      ivMoveCarView.setOnClickListener(null);
      ivFindMasterView.setOnClickListener(null);
      ivCheckIllegalView.setOnClickListener(null);
      tvToValueCarView.setOnClickListener(null);
      rlToSearchView.setOnClickListener(null);
      tvToServiceView.setOnClickListener(null);
    }
  }
}
