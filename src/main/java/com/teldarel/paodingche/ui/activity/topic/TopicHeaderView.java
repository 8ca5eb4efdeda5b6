/*
 * Shows the header of one topic: the author's picture, nickname, time and device, place, car,
 * content text, an image grid, a paid-order box and two rows of user lists. After inflation,
 * onFinishInflate binds the view fields through ButterKnife. Callers then pass a Topic to setData
 * and a NewDigInfo to setDigList, and each of these shows or hides its sections depending on
 * whether the matching lists are empty. Images go through imgAdapter into the NineGridImageView,
 * and tapping one opens PicsActivity. User lists go into horizontal RecyclerViews built by
 * setDigData.
 */
package com.teldarel.paodingche.ui.activity.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.DigAdapter;
import com.teldarel.paodingche.model.NewDigInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.TopicImage;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.ui.activity.picture.PicsActivity;
import com.teldarel.paodingche.ui.widgt.PDCTextView;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;
import com.teldarel.paodingche.ui.widgt.nineimage.NineGridImageView;
import com.teldarel.paodingche.ui.widgt.nineimage.NineGridImageViewAdapter;
import com.teldarel.paodingche.utils.SysTools;
import com.teldarel.paodingche.utils.emojUtils.WeiBoContentTextUtil;

import java.util.ArrayList;

/**
 * Package com.teldarel.paodingche.ui.activity.topic
 * function 话题 Header View
 */
public class TopicHeaderView extends LinearLayout {
    /**
     * These fields stay null until onFinishInflate binds them, so setData and setDigList must only
     * be called on a view inflated from a layout that holds every one of these ids.
     */
    @BindView(R.id.topic_user_pic)
    ShapedImageView topicUserPic;
    @BindView(R.id.tv_topic_username)
    PDCTextView tvTopicUsername;
    @BindView(R.id.iv_home_item_user_gender)
    ImageView ivHomeItemUserGender;
    @BindView(R.id.tv_home_item_time)
    TextView tvHomeItemTime;
    @BindView(R.id.tv_home_item_user_place)
    TextView tvHomeItemUserPlace;
    @BindView(R.id.tv_home_item_car)
    TextView tvHomeItemCar;
    @BindView(R.id.tv_home_item_content)
    TextView tvHomeItemContent;
    @BindView(R.id.layout_nine_detail_grid)
    NineGridImageView layoutNineGrid;
    @BindView(R.id.tv_find_matser_price_tips)
    TextView tvFindMatserPriceTips;
    @BindView(R.id.tv_find_matser_price_status)
    TextView tvFindMatserPriceStatus;
    @BindView(R.id.rl_find_master_content)
    RelativeLayout rlFindMasterContent;
    @BindView(R.id.rl_dig_content)
    LinearLayout rl_dig_content;
    @BindView(R.id.ll_dig_master)
    LinearLayout ll_dig_master;
    @BindView(R.id.ll_trash_car)
    LinearLayout ll_trash_car;
    @BindView(R.id.divider_dig1)
    View divider_dig1;
    @BindView(R.id.ry_dig_master)
    RecyclerView ry_dig_master;
    @BindView(R.id.ry_belittle_car)
    RecyclerView ry_belittle_car;

    private boolean isDig=false;
    public TopicHeaderView(Context context) {
        super(context);
    }

    /**
     * This is the form used when the view is inflated from XML, and that path leads to
     * onFinishInflate.
     */
    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding comes after super.onFinishInflate so that the child views from the layout
        // already exist when their ids are looked up.
        ButterKnife.bind(this);
    }

    /**
     * Each list getter must return non-null, because size() is called on all three. When all three
     * lists are empty, the whole block is hidden and nothing else changes. Otherwise each row
     * shows only if its own list has entries. For example, users_all with 2 entries and users_cai
     * empty shows the master row, hides the trash row and hides the divider. users_dig only counts
     * toward the early exit.
     */
    public void setDigList(Activity activity, NewDigInfo digInfo) {
        if(digInfo.getUsers_all().size()==0&&digInfo.getUsers_cai().size()==0&&digInfo.getUsers_dig().size()==0){
            rl_dig_content.setVisibility(GONE);
            return;
        }
        if(digInfo.getUsers_all().size()>0){
            ll_dig_master.setVisibility(VISIBLE);
            setDigData(activity,ry_dig_master,digInfo.getUsers_all());
        }else{
            ll_dig_master.setVisibility(GONE);
        }
        if(digInfo.getUsers_cai().size()>0){
            ll_trash_car.setVisibility(VISIBLE);
            setDigData(activity,ry_belittle_car,digInfo.getUsers_cai());
        }else{
            ll_trash_car.setVisibility(GONE);
        }
        // The divider separates the two rows, so it appears only when both rows are visible.
        if(digInfo.getUsers_all().size()>0&&digInfo.getUsers_cai().size()>0){
            divider_dig1.setVisibility(VISIBLE);
        }else{
            divider_dig1.setVisibility(GONE);
        }
        // The container is shown again explicitly because an earlier call may have hidden it at
        // the early exit.
        rl_dig_content.setVisibility(VISIBLE);

    }

    /**
     * Fills the header from the topic's public fields. image_list and order_topics must be
     * non-null, since size() is called on each.
     */
    public void setData(Activity activity, Topic mCurrentItem) {
        if (mCurrentItem.image_list.size() > 0) {
            layoutNineGrid.setVisibility(VISIBLE);
            // The adapter is set before the data so the grid can use it to build and load the
            // image views for the new list.
            layoutNineGrid.setAdapter(imgAdapter);
            layoutNineGrid.setImagesData(mCurrentItem.image_list);
        } else {
            layoutNineGrid.setVisibility(GONE);
        }
        // Nicknames longer than thirteen CJK characters are cut and end with "..."
        int maxLength = SysTools.getStrLength("一二三四五六七八九十一二三");
        if (SysTools.getStrLength(mCurrentItem.nickname) > maxLength) {
            StringBuffer sb = new StringBuffer();
            // Characters are added one at a time until the measured prefix reaches maxLength. The
            // index check stops the loop at the end of the nickname if that comes first.
            for (int i = 0; SysTools.getStrLength(sb.toString()) < maxLength; i++) {
                if (i >= mCurrentItem.nickname.length()) {
                    break;
                }
                sb.append(mCurrentItem.nickname.charAt(i));
            }
            // The shown name is the kept prefix followed by "...", so it runs slightly past
            // maxLength.
            sb.append("...");
            tvTopicUsername.setText(sb.toString());
        } else {
            tvTopicUsername.setText(mCurrentItem.nickname);
        }
        // Glide ties the load to the activity's lifecycle and shows the default face until the
        // picture arrives.
        Glide.with(activity)
                .load(mCurrentItem.face_url)
                .placeholder(R.mipmap.default_user_face)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(topicUserPic);
        // For example, dateline "10:00" and fromdevice "Android" display as "10:00  来自Android",
        // with two spaces before 来自.
        tvHomeItemTime.setText(mCurrentItem.dateline + "  来自" + mCurrentItem.fromdevice);
        setVisible(mCurrentItem.baidupoicon, tvHomeItemUserPlace);
        tvHomeItemCar.setText(mCurrentItem.carname);
        // The HTML is reduced to plain text, and both this plain form and the raw content are
        // handed to the formatter.
        String content = Html.fromHtml(mCurrentItem.content).toString();
        tvHomeItemContent.setText(
                WeiBoContentTextUtil.getWeiBoContent(
                        mCurrentItem.content, content, activity, tvHomeItemContent));
        // Only the first order is read, for both its amount and its pay status.
        if (mCurrentItem.order_topics.size() > 0) {
            rlFindMasterContent.setVisibility(VISIBLE);
            tvFindMatserPriceTips.setText("助:付费找车主 " + mCurrentItem.order_topics.get(0).totalmoney);
            // A paystatus other than "2" or "3" leaves the status text as it was, whether that is
            // the layout's text or a previous topic's text.
            if ("2".equals(mCurrentItem.order_topics.get(0).paystatus)) {
                tvFindMatserPriceStatus.setText("等待完成");
            } else if ("3".equals(mCurrentItem.order_topics.get(0).paystatus)) {
                tvFindMatserPriceStatus.setText("完成");
            }
        } else {
            rlFindMasterContent.setVisibility(GONE);
        }
    }

    /**
     * An empty or null string hides the view instead of showing a blank line. A non-empty string
     * sets the text and makes the view visible again.
     */
    private void setVisible(String str, TextView tv) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(str);
            tv.setVisibility(VISIBLE);
        }
    }

    /**
     * This is a field initializer, so it runs while the view is constructed and is already
     * non-null by the time setData hands it to the grid.
     */
    private NineGridImageViewAdapter<TopicImage> imgAdapter = new NineGridImageViewAdapter<TopicImage>() {
        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, TopicImage t) {
            // Each grid cell is center-cropped and cross-faded in, with a list placeholder shown
            // until the image loads.
            Glide.with(context)
                    .load(t.image)
                    .centerCrop()
                    .placeholder(R.mipmap.default_list_item)
                    .crossFade()
                    .into(imageView);
        }

        @Override
        protected void onItemImageClick(Context context, int index, ArrayList<TopicImage> list) {
            super.onItemImageClick(context, index, list);
            Intent intent = new Intent(context, PicsActivity.class);
            // The whole list and the tapped position are passed together, so the viewer gets every
            // image of the topic, not only the one tapped.
            intent.putExtra("bean", list);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    };
    /**
     * Each call builds a fresh horizontal layout manager and a new DigAdapter over the given list,
     * replacing whatever the RecyclerView showed before.
     */
    private void setDigData(Activity activity,RecyclerView container, ArrayList<UserInfo> data) {
    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
    mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    container.setLayoutManager(mLinearLayoutManager);
    DigAdapter digAdapter = new DigAdapter(R.layout.dig_item,data);
    container.setAdapter(digAdapter);

    }



}
