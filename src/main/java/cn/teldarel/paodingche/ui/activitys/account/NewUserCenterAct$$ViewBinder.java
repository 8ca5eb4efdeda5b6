/*
 * Wires an activity's views to its fields and click handler, then undoes that wiring on request.
 * bind looks up each required view in the source, casts it, and stores it in the matching target
 * field. For the three clickable views it also keeps the view in the returned unbinder and
 * installs a listener that forwards taps to target.onClick. Calling unbind on that unbinder once
 * clears the fields and listeners; a second call throws.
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

public class NewUserCenterAct$$ViewBinder<T extends NewUserCenterAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source, so a layout missing any of these
    // views cannot finish binding.
    view = finder.findRequiredView(source, R.id.ry_user_center, "field 'ryUserCenter'");
    target.ryUserCenter = finder.castView(view, R.id.ry_user_center, "field 'ryUserCenter'");
    view = finder.findRequiredView(source, R.id.ll_user_chat, "field 'llUserChat' and method 'onClick'");
    target.llUserChat = finder.castView(view, R.id.ll_user_chat, "field 'llUserChat'");
    // The view is kept here as well as in the target field, because unbind needs it to remove the
    // listener after the field has been nulled.
    unbinder.userChatView = view;
    // Debouncing drops a second tap that arrives while an earlier one is still being handled, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_attention_status, "field 'tvAttentionStatus'");
    target.tvAttentionStatus = finder.castView(view, R.id.tv_attention_status, "field 'tvAttentionStatus'");
    view = finder.findRequiredView(source, R.id.ll_attention_user, "field 'llAttentionUser' and method 'onClick'");
    target.llAttentionUser = finder.castView(view, R.id.ll_attention_user, "field 'llAttentionUser'");
    unbinder.attentionUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_carDetail_name, "field 'tvCarDetailName'");
    target.tvCarDetailName = finder.castView(view, R.id.tv_carDetail_name, "field 'tvCarDetailName'");
    view = finder.findRequiredView(source, R.id.rl_user_center_title, "field 'rlUserCenterTitle'");
    target.rlUserCenterTitle = finder.castView(view, R.id.rl_user_center_title, "field 'rlUserCenterTitle'");
    // The back arrow has no field on the target; it is bound only for its click, so the unbinder's
    // reference is the only one kept.
    view = finder.findRequiredView(source, R.id.iv_carDetail_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewUserCenterAct> implements Unbinder {
    private T target;

    View userChatView;

    View attentionUserView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second unbind call throws
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields and listeners are cleared in the same order they were bound; the stored views are
     * used because the target fields are already null.
     */
    protected void unbind(T target) {
      target.ryUserCenter = null;
      target.llUserChat = null;
      userChatView.setOnClickListener(null);
      target.tvAttentionStatus = null;
      target.llAttentionUser = null;
      attentionUserView.setOnClickListener(null);
      target.tvCarDetailName = null;
      target.rlUserCenterTitle = null;
      backView.setOnClickListener(null);
    }
  }
}
