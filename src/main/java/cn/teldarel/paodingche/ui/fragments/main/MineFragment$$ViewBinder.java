/*
 * Connects the views of MineFragment's layout to its fields and click handler, and later undoes
 * that link. bind looks up each required view by id in source, stores it into the matching target
 * field, and for clickable views installs a listener that forwards to target.onClick. Those
 * clickable views are also kept on an InnerUnbinder, which bind returns. Calling unbind on it
 * clears the listeners and nulls the fields, and a second call throws.
 */
package cn.teldarel.paodingche.ui.fragments.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

/**
 * The bound T lets one binder serve MineFragment and any subclass, since every field written here
 * is declared on MineFragment.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first so each click view can be recorded on it as soon as its listener
    // is set; createUnbinder is the hook a subclass binder can override to return its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field and method in that failure; the head layout is the one view bound both as a field and
    // as a click target.
    view = finder.findRequiredView(source, R.id.ll_mine_head, "field 'llMineHead' and method 'onClick'");
    target.llMineHead = finder.castView(view, R.id.ll_mine_head, "field 'llMineHead'");
    // Kept so unbind can detach this listener later; views bound only as fields are not stored on
    // the unbinder.
    unbinder.llMineHeadView = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely before calling
    // doClick, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next seven views are bound as fields only, with no listener, so the unbinder keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.sp_user_img, "field 'spUserImg'");
    target.spUserImg = finder.castView(view, R.id.sp_user_img, "field 'spUserImg'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_intro, "field 'tvUserIntro'");
    target.tvUserIntro = finder.castView(view, R.id.tv_user_intro, "field 'tvUserIntro'");
    view = finder.findRequiredView(source, R.id.list_mycar, "field 'list_mycar'");
    target.list_mycar = finder.castView(view, R.id.list_mycar, "field 'list_mycar'");
    view = finder.findRequiredView(source, R.id.tv_fens_count, "field 'tv_fens_count'");
    target.tv_fens_count = finder.castView(view, R.id.tv_fens_count, "field 'tv_fens_count'");
    view = finder.findRequiredView(source, R.id.tv_attention_count, "field 'tv_attention_count'");
    target.tv_attention_count = finder.castView(view, R.id.tv_attention_count, "field 'tv_attention_count'");
    view = finder.findRequiredView(source, R.id.tv_my_account, "field 'tv_my_account'");
    target.tv_my_account = finder.castView(view, R.id.tv_my_account, "field 'tv_my_account'");
    // From here each view gets only a click listener and no field on target; all nine forward to
    // the same target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_check_selected, "method 'onClick'");
    unbinder.ivCheckSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_move_car_record, "method 'onClick'");
    unbinder.tabMoveCarRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_take_pic_record, "method 'onClick'");
    unbinder.tabTakePicRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_order_record, "method 'onClick'");
    unbinder.tabOrderRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_get_order_record, "method 'onClick'");
    unbinder.tabGetOrderRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_to_fens, "method 'onClick'");
    unbinder.llToFensView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_to_follows, "method 'onClick'");
    unbinder.llToFollowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_my_cash_account, "method 'onClick'");
    unbinder.tabMyCashAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_setting, "method 'onClick'");
    unbinder.tvToSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the only handle for releasing these bindings.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the ten click-bound views so unbind can reach them after bind has
   * returned.
   */
  protected static class InnerUnbinder<T extends MineFragment> implements Unbinder {
    /**
     * Set to null by the first unbind, which marks the bindings as cleared.
     */
    private T target;

    View llMineHeadView;

    View ivCheckSelectedView;

    View tabMoveCarRecordView;

    View tabTakePicRecordView;

    View tabOrderRecordView;

    View tabGetOrderRecordView;

    View llToFensView;

    View llToFollowsView;

    View tabMyCashAccountView;

    View tvToSettingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the cleared-state check and the nulling of target always wrap the overridable
     * unbind(T); calling it twice throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * A subclass unbinder can override this to clear more bindings; it runs while target is still
     * set, before that reference is dropped.
     */
    protected void unbind(T target) {
      // Removing each listener drops the anonymous listener object, which holds the fragment
      // through the captured target.
      llMineHeadView.setOnClickListener(null);
      target.llMineHead = null;
      target.spUserImg = null;
      target.tvUserName = null;
      target.tvUserIntro = null;
      target.list_mycar = null;
      target.tv_fens_count = null;
      target.tv_attention_count = null;
      target.tv_my_account = null;
      // These nine views have no fields on target, so only their listeners are cleared.
      ivCheckSelectedView.setOnClickListener(null);
      tabMoveCarRecordView.setOnClickListener(null);
      tabTakePicRecordView.setOnClickListener(null);
      tabOrderRecordView.setOnClickListener(null);
      tabGetOrderRecordView.setOnClickListener(null);
      llToFensView.setOnClickListener(null);
      llToFollowsView.setOnClickListener(null);
      tabMyCashAccountView.setOnClickListener(null);
      tvToSettingView.setOnClickListener(null);
    }
  }
}
