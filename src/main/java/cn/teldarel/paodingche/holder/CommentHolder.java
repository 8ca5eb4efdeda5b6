/*
 * Binds one Topic, shown as a comment row, into comment_item: author avatar, a shortened nickname,
 * time and source device, rich content text and a nine-image grid. Some controls show or hide
 * depending on the stored role and on the topic's pay and recommend states. Delete and bid clicks
 * ask for confirmation in a MaterialDialog, then hand the topic to the DoSingleClick callback with
 * action code 0 or 1, so setDoSingleClick must be called before a user can confirm. The recommend
 * button instead calls HttpUtil directly and flips topic.recommend in place. Every visibility,
 * text and enabled state is set in both branches because holders are recycled across rows.
 */
package cn.teldarel.paodingche.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.TopicImage;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.picture.PicsActivity;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.LabelView;
import com.teldarel.paodingche.ui.widgt.PDCTextView;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;
import com.teldarel.paodingche.ui.widgt.nineimage.NineGridImageView;
import com.teldarel.paodingche.ui.widgt.nineimage.NineGridImageViewAdapter;
import com.teldarel.paodingche.utils.SysTools;
import com.teldarel.paodingche.utils.emojUtils.WeiBoContentTextUtil;

import java.util.ArrayList;

public class CommentHolder extends BaseViewHolder<Topic> {

    ImageView iv_delete_comment;
    ShapedImageView topic_user_pic;
    PDCTextView tv_topic_username;
    TextView tv_home_item_time;
    TextView tv_home_item_content;
    LabelView tv_isBid_tag;
    LinearLayout rl_admin_cor;
    FancyButton btn_submit_bid;
    FancyButton btn_show_commend;
    NineGridImageView layout_nine_grid;
    /**
     * Receives confirmed actions; it stays null until setDoSingleClick is called, and a confirm
     * while it is null throws NullPointerException.
     */
    private DoSingleClick doSingleClick;
    private Context mContext;

    public CommentHolder(ViewGroup parent) {
        super(parent, R.layout.comment_item);

        mContext = parent.getContext();
        topic_user_pic = $(R.id.topic_user_pic);
        tv_topic_username = $(R.id.tv_topic_username);
        tv_home_item_time = $(R.id.tv_home_item_time);
        tv_home_item_content = $(R.id.tv_home_item_content);
        layout_nine_grid = $(R.id.layout_nine_comend_item_grid);
        tv_isBid_tag = $(R.id.tv_isBid_tag);
        rl_admin_cor = $(R.id.rl_admin_cor);
        btn_submit_bid = $(R.id.btn_submit_bid);
        btn_show_commend = $(R.id.btn_show_commend);
        iv_delete_comment = $(R.id.iv_delete_comment);
    }

    @Override
    public void setData(final Topic topic) {
        super.setData(topic);

        // Theme colors are reapplied on every bind, so a rebind picks up the current ThemeManager
        // color. The recommend button is outlined in that color; the bid button is filled with it
        // and has white text.
        btn_show_commend.setBorderColor(ThemeManager.getThemeColor());
        btn_show_commend.setBackgroundColor(Color.TRANSPARENT);
        btn_show_commend.setTextColor(ThemeManager.getThemeColor());

        btn_submit_bid.setBorderColor(ThemeManager.getThemeColor());
        btn_submit_bid.setBackgroundColor(ThemeManager.getThemeColor());
        btn_submit_bid.setTextColor(Color.WHITE);

        Glide.with(mContext)
                .load(topic.face_url)
                .placeholder(R.mipmap.default_user_face)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(topic_user_pic);

        // imgAdapter, defined below, supplies the loading and click handling for each TopicImage
        // in image_list.
        layout_nine_grid.setAdapter(imgAdapter);
        layout_nine_grid.setImagesData(topic.image_list);

        // Shorten nicknames longer than the reference text and append "..."
        int maxLength = SysTools.getStrLength("一二三四五六七八九十一二三");
        int length = SysTools.getStrLength(topic.nickname);
        if (length > maxLength) {
            StringBuffer sb = new StringBuffer();
            // The length test runs before each append, so the prefix stops at the first measured
            // length that reaches maxLength, or at the end of the name. Because "..." is then
            // added, the shown text measures more than maxLength.
            for (int i = 0; SysTools.getStrLength(sb.toString()) < maxLength
                    && i < topic.nickname.length(); i++) {
                sb.append(topic.nickname.charAt(i));
            }
            sb.append("...");
            tv_topic_username.setText(sb.toString());
        } else {
            tv_topic_username.setText(topic.nickname);
        }

        tv_home_item_time.setText(topic.dateline + "  来自" + topic.fromdevice);

        // Empty or null content hides the view. The other branch must restore VISIBLE because a
        // recycled row may have hidden it.
        if (TextUtils.isEmpty(topic.content)) {
            tv_home_item_content.setVisibility(View.GONE);
        } else {
            tv_home_item_content.setVisibility(View.VISIBLE);
            // The HTML is parsed to plain text, and both the plain text and the raw content go to
            // WeiBoContentTextUtil, whose result is set on the view.
            String replaceAll = Html.fromHtml(topic.content).toString();
            tv_home_item_content.setText(WeiBoContentTextUtil.getWeiBoContent(topic.content,
                    replaceAll, mContext, tv_home_item_content));
        }


        // paystatus "3" is the awarded state: the bid button shows 已中标 and is disabled, so its
        // confirmation dialog can't open. Any other value, including null, re-enables it.
        if ("3".equals(topic.paystatus)) {
            btn_submit_bid.setText("已中标");
            btn_submit_bid.setEnabled(false);
        } else {
            btn_submit_bid.setText("中标");
            btn_submit_bid.setEnabled(true);
        }

        // The tag needs both the awarded state and role "2" from PdcSpHelper. A missing role
        // defaults to null and never matches.
        if ("3".equals(topic.paystatus) && "2".equals(PdcSpHelper.getString("role", null))) {
            tv_isBid_tag.setVisibility(View.VISIBLE);
        } else {
            tv_isBid_tag.setVisibility(View.GONE);
        }

        // Role "2" shows the admin row and the delete icon; every other role hides both.
        if ("2".equals(PdcSpHelper.getString("role", null))) {
            rl_admin_cor.setVisibility(View.VISIBLE);
            iv_delete_comment.setVisibility(View.VISIBLE);
        } else {
            iv_delete_comment.setVisibility(View.GONE);
            rl_admin_cor.setVisibility(View.GONE);
        }

        // recommend "0" selects str_commend_disappear. Any other value, including null, selects
        // str_commend_undisappear, which matches what the toggle below writes.
        if ("0".equals(topic.recommend)) {
            btn_show_commend.setText(mContext.getString(R.string.str_commend_disappear));
        } else {
            btn_show_commend.setText(mContext.getString(R.string.str_commend_undisappear));
        }

        iv_delete_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.dig_title_notice)
                        .content(R.string.str_sure_delete)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Code 0 is sent after the delete confirmation, and code 1 after
                                // the bid confirmation below.
                                doSingleClick.doSth(topic,0);
                            }
                        })
                        .show();
            }
        });

        btn_submit_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.dig_title_notice)
                        .content(R.string.str_sure_draw)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                doSingleClick.doSth(topic,1);
                            }
                        })
                        .show();
            }
        });

        btn_show_commend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is sent with topic.tid and stored in topic.recommend at once,
                // without waiting on the request, so the label and any later rebind of this topic
                // show the toggled state. For example, "0" sends "1", stores "1" and shows
                // str_commend_undisappear.
                if ("0".equals(topic.recommend)) {
                    HttpUtil.getInstance().showComment(topic.tid, "1");
                    topic.recommend = "1";
                    btn_show_commend.setText(mContext.getString(R.string.str_commend_undisappear));
                } else {
                    HttpUtil.getInstance().showComment(topic.tid, "0");
                    topic.recommend = "0";
                    btn_show_commend.setText(mContext.getString(R.string.str_commend_disappear));
                }
            }
        });

        topic_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile, passing topic.uid as the "uid" extra.
                Intent intent = new Intent(mContext, NewUserCenterAct.class);
                intent.putExtra("uid", topic.uid);
                mContext.startActivity(intent);
            }
        });
    }

    private NineGridImageViewAdapter<TopicImage> imgAdapter = new NineGridImageViewAdapter<TopicImage>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, TopicImage thumbUrl) {
            // Each grid cell loads TopicImage.image center-cropped, shows default_list_item until
            // the image arrives, then cross-fades it in.
            Glide.with(context)
                    .load(thumbUrl.image)
                    .centerCrop()
                    .placeholder(R.mipmap.default_list_item)
                    .crossFade()
                    .into(imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, int index, ArrayList<TopicImage> list) {
            // After the base handling, the whole list and the tapped index go to PicsActivity as
            // "bean" and "index".
            super.onItemImageClick(context, index, list);
            Intent intent = new Intent(mContext, PicsActivity.class);
            intent.putExtra("bean", list);
            intent.putExtra("index", index);
            mContext.startActivity(intent);
        }
    };

    public void setDoSingleClick(DoSingleClick click)
    {
        doSingleClick = click;
    }

    /**
     * pos carries the action code, which is 0 for delete and 1 for bid in this class.
     */
    public interface DoSingleClick {
        void doSth(Topic topic,int pos);
    }
}
