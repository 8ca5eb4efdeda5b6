/*
 * Fills each view field of a TopicHeaderView by looking up its resource id in a source, and can
 * later clear those fields again. bind finds each required view through the Finder, casts it to
 * the field's declared type and stores it on the target. It returns an InnerUnbinder that keeps
 * the target until unbind nulls the same seventeen fields. The order of use is bind once, then
 * unbind once; a second unbind throws because the unbinder has already dropped its target.
 */
package com.teldarel.paodingche.ui.activity.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.PDCTextView;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;
import com.teldarel.paodingche.ui.widgt.nineimage.NineGridImageView;

public class TopicHeaderView$$ViewBinder<T extends TopicHeaderView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so it wraps the same target whose fields are
    // filled below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once if the id is absent from source, and castView fails if the
    // view is not the field's type. The third argument names the field in the resulting error
    // message, so a layout that lacks any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.topic_user_pic, "field 'topicUserPic'");
    target.topicUserPic = (ShapedImageView) finder.castView(view, R.id.topic_user_pic, "field 'topicUserPic'");
    view = finder.findRequiredView(source, R.id.tv_topic_username, "field 'tvTopicUsername'");
    target.tvTopicUsername = (PDCTextView) finder.castView(view, R.id.tv_topic_username, "field 'tvTopicUsername'");
    view = finder.findRequiredView(source, R.id.iv_home_item_user_gender, "field 'ivHomeItemUserGender'");
    target.ivHomeItemUserGender = (ImageView) finder.castView(view, R.id.iv_home_item_user_gender, "field 'ivHomeItemUserGender'");
    view = finder.findRequiredView(source, R.id.tv_home_item_time, "field 'tvHomeItemTime'");
    target.tvHomeItemTime = (TextView) finder.castView(view, R.id.tv_home_item_time, "field 'tvHomeItemTime'");
    view = finder.findRequiredView(source, R.id.tv_home_item_user_place, "field 'tvHomeItemUserPlace'");
    target.tvHomeItemUserPlace = (TextView) finder.castView(view, R.id.tv_home_item_user_place, "field 'tvHomeItemUserPlace'");
    view = finder.findRequiredView(source, R.id.tv_home_item_car, "field 'tvHomeItemCar'");
    target.tvHomeItemCar = (TextView) finder.castView(view, R.id.tv_home_item_car, "field 'tvHomeItemCar'");
    view = finder.findRequiredView(source, R.id.tv_home_item_content, "field 'tvHomeItemContent'");
    target.tvHomeItemContent = (TextView) finder.castView(view, R.id.tv_home_item_content, "field 'tvHomeItemContent'");
    // The lookup goes by id only, so the layout id layout_nine_detail_grid feeds the field
    // layoutNineGrid even though the names differ.
    view = finder.findRequiredView(source, R.id.layout_nine_detail_grid, "field 'layoutNineGrid'");
    target.layoutNineGrid = (NineGridImageView) finder.castView(view, R.id.layout_nine_detail_grid, "field 'layoutNineGrid'");
    view = finder.findRequiredView(source, R.id.tv_find_matser_price_tips, "field 'tvFindMatserPriceTips'");
    target.tvFindMatserPriceTips = (TextView) finder.castView(view, R.id.tv_find_matser_price_tips, "field 'tvFindMatserPriceTips'");
    view = finder.findRequiredView(source, R.id.tv_find_matser_price_status, "field 'tvFindMatserPriceStatus'");
    target.tvFindMatserPriceStatus = (TextView) finder.castView(view, R.id.tv_find_matser_price_status, "field 'tvFindMatserPriceStatus'");
    view = finder.findRequiredView(source, R.id.rl_find_master_content, "field 'rlFindMasterContent'");
    target.rlFindMasterContent = (RelativeLayout) finder.castView(view, R.id.rl_find_master_content, "field 'rlFindMasterContent'");
    view = finder.findRequiredView(source, R.id.rl_dig_content, "field 'rl_dig_content'");
    target.rl_dig_content = (LinearLayout) finder.castView(view, R.id.rl_dig_content, "field 'rl_dig_content'");
    view = finder.findRequiredView(source, R.id.ll_dig_master, "field 'll_dig_master'");
    target.ll_dig_master = (LinearLayout) finder.castView(view, R.id.ll_dig_master, "field 'll_dig_master'");
    view = finder.findRequiredView(source, R.id.ll_trash_car, "field 'll_trash_car'");
    target.ll_trash_car = (LinearLayout) finder.castView(view, R.id.ll_trash_car, "field 'll_trash_car'");
    // No castView step here, because the field's declared type is plain View and any found view
    // fits it.
    view = finder.findRequiredView(source, R.id.divider_dig1, "field 'divider_dig1'");
    target.divider_dig1 = view;
    view = finder.findRequiredView(source, R.id.ry_dig_master, "field 'ry_dig_master'");
    target.ry_dig_master = (RecyclerView) finder.castView(view, R.id.ry_dig_master, "field 'ry_dig_master'");
    view = finder.findRequiredView(source, R.id.ry_belittle_car, "field 'ry_belittle_car'");
    target.ry_belittle_car = (RecyclerView) finder.castView(view, R.id.ry_belittle_car, "field 'ry_belittle_car'");
    // The caller must keep this Unbinder to clear the fields later; bind itself keeps no reference
    // to it.
    return unbinder;
  }

  /**
   * A protected hook that lets a subclass binder return its own InnerUnbinder subclass while
   * reusing bind unchanged.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicHeaderView> implements Unbinder {
    /**
     * Holds the view until unbind, and doubles as the flag that tells whether clearing has already
     * happened.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so repeat calls throw instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes this unbinder single-use and stops it from holding the view
      // alive.
      target = null;
    }

    /**
     * Nulls every field that bind set. A subclass can override this to clear extra fields, and the
     * final unbind() still guards against repeat calls.
     */
    protected void unbind(T target) {
      target.topicUserPic = null;
      target.tvTopicUsername = null;
      target.ivHomeItemUserGender = null;
      target.tvHomeItemTime = null;
      target.tvHomeItemUserPlace = null;
      target.tvHomeItemCar = null;
      target.tvHomeItemContent = null;
      target.layoutNineGrid = null;
      target.tvFindMatserPriceTips = null;
      target.tvFindMatserPriceStatus = null;
      target.rlFindMasterContent = null;
      target.rl_dig_content = null;
      target.ll_dig_master = null;
      target.ll_trash_car = null;
      target.divider_dig1 = null;
      target.ry_dig_master = null;
      target.ry_belittle_car = null;
    }
  }
}
