/*
 * Connects a UserCenterHeader's view fields to the child views found under a given source, and
 * later disconnects them. bind looks up sixteen ids, casts each found view to its field's declared
 * type and stores it on the target. It then returns an unbinder made by createUnbinder. On its
 * first unbind call, that unbinder sets the same sixteen fields back to null, and a second call is
 * rejected. bind must run before unbind, and the target's fields hold views only between the two
 * calls.
 */
package com.teldarel.paodingche.ui.activity.topic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

/**
 * Sits in UserCenterHeader's package, which lets it write the header's package-private fields
 * directly.
 */
public class UserCenterHeader$$ViewBinder<T extends com.teldarel.paodingche.ui.activity.topic.UserCenterHeader> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is handed back only if every lookup below
    // succeeds.
    UserCenterHeader$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds a required view by id under source and casts it to the field's type. The
    // quoted text names the field in the error raised when the view is absent or of the wrong
    // type.
    view = finder.findRequiredView(source, R.id.user_center_img, "field 'user_center_img'");
    target.user_center_img = finder.<ShapedImageView>castView(view, R.id.user_center_img, "field 'user_center_img'");
    view = finder.findRequiredView(source, R.id.rl_center_head, "field 'rl_center_head'");
    target.rl_center_head = finder.<RelativeLayout>castView(view, R.id.rl_center_head, "field 'rl_center_head'");
    view = finder.findRequiredView(source, R.id.tv_user_signture, "field 'tv_user_signture'");
    target.tv_user_signture = finder.<TextView>castView(view, R.id.tv_user_signture, "field 'tv_user_signture'");
    view = finder.findRequiredView(source, R.id.tv_attention_count, "field 'tv_attention_count'");
    target.tv_attention_count = finder.<TextView>castView(view, R.id.tv_attention_count, "field 'tv_attention_count'");
    view = finder.findRequiredView(source, R.id.tv_fans_count, "field 'tv_fans_count'");
    target.tv_fans_count = finder.<TextView>castView(view, R.id.tv_fans_count, "field 'tv_fans_count'");
    view = finder.findRequiredView(source, R.id.tv_dig_count, "field 'tv_dig_count'");
    target.tv_dig_count = finder.<TextView>castView(view, R.id.tv_dig_count, "field 'tv_dig_count'");
    view = finder.findRequiredView(source, R.id.tv_gift_count, "field 'tv_gift_count'");
    target.tv_gift_count = finder.<TextView>castView(view, R.id.tv_gift_count, "field 'tv_gift_count'");
    view = finder.findRequiredView(source, R.id.tv_user_location, "field 'tv_user_location'");
    target.tv_user_location = finder.<TextView>castView(view, R.id.tv_user_location, "field 'tv_user_location'");
    view = finder.findRequiredView(source, R.id.ll_has_car, "field 'll_has_car'");
    target.ll_has_car = finder.<LinearLayout>castView(view, R.id.ll_has_car, "field 'll_has_car'");
    view = finder.findRequiredView(source, R.id.tv_user_car_name, "field 'tv_user_car_name'");
    target.tv_user_car_name = finder.<TextView>castView(view, R.id.tv_user_car_name, "field 'tv_user_car_name'");
    view = finder.findRequiredView(source, R.id.ll_has_carNum, "field 'll_has_carNum'");
    target.ll_has_carNum = finder.<LinearLayout>castView(view, R.id.ll_has_carNum, "field 'll_has_carNum'");
    view = finder.findRequiredView(source, R.id.tv_user_car_num, "field 'tv_user_car_num'");
    target.tv_user_car_num = finder.<TextView>castView(view, R.id.tv_user_car_num, "field 'tv_user_car_num'");
    view = finder.findRequiredView(source, R.id.ll_has_honor, "field 'll_has_honor'");
    target.ll_has_honor = finder.<LinearLayout>castView(view, R.id.ll_has_honor, "field 'll_has_honor'");
    view = finder.findRequiredView(source, R.id.ll_admin_manage, "field 'll_admin_manage'");
    target.ll_admin_manage = finder.<LinearLayout>castView(view, R.id.ll_admin_manage, "field 'll_admin_manage'");
    view = finder.findRequiredView(source, R.id.btn_admin_manage_user, "field 'btn_admin_manage_user'");
    target.btn_admin_manage_user = finder.<FancyButton>castView(view, R.id.btn_admin_manage_user, "field 'btn_admin_manage_user'");
    view = finder.findRequiredView(source, R.id.ll_honor_content, "field 'll_honor_content'");
    target.ll_honor_content = finder.<LinearLayout>castView(view, R.id.ll_honor_content, "field 'll_honor_content'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder subclass that also clears its own
   * fields.
   */
  protected UserCenterHeader$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new UserCenterHeader$$ViewBinder.InnerUnbinder<>(target);
  }

  /**
   * Keeps the bound target so unbind knows which object to clear; once bindings are cleared the
   * reference is null, which also marks them as cleared.
   */
  protected static class InnerUnbinder<T extends com.teldarel.paodingche.ui.activity.topic.UserCenterHeader> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeat call fails rather than quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference stops the unbinder from keeping the header reachable, and it makes
      // the next call hit the check above.
      target = null;
    }

    /**
     * Nulls exactly the fields bind assigned. Any field added to bind must also be cleared here.
     */
    protected void unbind(T target) {
      target.user_center_img = null;
      target.rl_center_head = null;
      target.tv_user_signture = null;
      target.tv_attention_count = null;
      target.tv_fans_count = null;
      target.tv_dig_count = null;
      target.tv_gift_count = null;
      target.tv_user_location = null;
      target.ll_has_car = null;
      target.tv_user_car_name = null;
      target.ll_has_carNum = null;
      target.tv_user_car_num = null;
      target.ll_has_honor = null;
      target.ll_admin_manage = null;
      target.btn_admin_manage_user = null;
      target.ll_honor_content = null;
    }
  }
}
