/*
 * Binds one Topic to a feed row. setData fills in the author, avatar, time, place, car, rich
 * content, like and comment counts, recommend state and the first paid-help order. It then
 * attaches click listeners that change the Topic object in place and send requests through
 * HttpUtil. Which delete and recommend controls appear depends on the stored user_id and role
 * values in PdcSpHelper. getFunction reads a KVStore key and either passes its text to DisplayUtil
 * or hides a view. A confirmed delete is reported through DeleteTopicLisnter, so
 * setDeleteTopicLisnter must be called before any delete can be confirmed, because the dialog
 * callback uses the listener without a null check.
 */
package cn.teldarel.paodingche.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pririvia.androidkeyvaluestore.KVStore;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.TopicImage;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.picture.PicsActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;
import com.teldarel.paodingche.ui.widgt.goodview.GoodView;
import com.teldarel.paodingche.ui.widgt.nineimage.NineGridImageView;
import com.teldarel.paodingche.ui.widgt.nineimage.NineGridImageViewAdapter;
import com.teldarel.paodingche.utils.DisplayUtil;
import com.teldarel.paodingche.utils.SysTools;
import com.teldarel.paodingche.utils.emojUtils.WeiBoContentTextUtil;

import java.util.ArrayList;

public class TopicListHolder extends
        BaseViewHolder<Topic> {
    /**
     * The parent's context is cast to Activity, so a parent hosted in any other context fails at
     * construction; the Activity is later used to start activities and to build dialogs.
     */
    private Activity mContext;
    TextView tvTopicUsername;
    ShapedImageView topic_user_pic;
    TextView tv_home_item_time;
    TextView tv_home_item_user_place;
    TextView tv_home_item_car;
    TextView tv_home_item_content;
    TextView tv_isSelf_delete;
    RelativeLayout ll_btn_like;
    ImageView iv_isLike;
    TextView tv_home_item_dig;
    TextView tv_home_comment;
    LinearLayout rl_find_master_content;
    TextView tv_find_matser_price_tips;
    TextView tv_find_matser_price_status;
    NineGridImageView layout_nine_grid;
    RelativeLayout ll_action_comment;
    ImageView iv_home_item_user_gender;
    TextView tv_home_item_recommend;
    ImageView iv_recommend;
    RelativeLayout rl_recommend;

    /**
     * @param parent 构造Holder无需传入数据
     */
    public TopicListHolder(ViewGroup parent) {
        super(parent, R.layout.layout_topic_new_item);
        mContext = (Activity) parent.getContext();
        tvTopicUsername = (TextView) $(R.id.tv_topic_username);
        topic_user_pic = (ShapedImageView) $(R.id.topic_user_pic);
        tv_home_item_time = (TextView) $(R.id.tv_home_item_time);
        tv_home_item_user_place = (TextView) $(R.id.tv_home_item_user_place);
        tv_home_item_car = (TextView) $(R.id.tv_home_item_car);
        tv_home_item_content = (TextView) $(R.id.tv_home_item_content);
        tv_isSelf_delete = (TextView) $(R.id.tv_isSelf_delete);
        ll_btn_like = (RelativeLayout) $(R.id.ll_btn_like);
        iv_isLike = (ImageView) $(R.id.iv_isLike);
        tv_home_item_dig = (TextView) $(R.id.tv_home_item_dig);
        tv_home_comment = (TextView) $(R.id.tv_home_comment);
        rl_find_master_content = (LinearLayout) $(R.id.rl_find_master_content);
        tv_find_matser_price_tips = (TextView) $(R.id.tv_find_matser_price_tips);
        tv_find_matser_price_status = (TextView) $(R.id.tv_find_matser_price_status);
        layout_nine_grid = (NineGridImageView) $(R.id.layout_nine_grid);
        ll_action_comment = (RelativeLayout) $(R.id.ll_action_comment);
        iv_home_item_user_gender = (ImageView) $(R.id.iv_home_item_user_gender);
        tv_home_item_recommend = (TextView) $(R.id.tv_home_item_recommend);
        iv_recommend = (ImageView) $(R.id.iv_recommend);
        rl_recommend = (RelativeLayout) $(R.id.rl_recommend);
    }

    /**
     * Mirrors is_dig for the item bound last and only drives iv_isLike's selected state; the like
     * click handler reads topic.isDig instead.
     */
    private boolean isDig = false;
    private DeleteTopicLisnter commendLisnter;

    /**
     * 刷新每个条目时调用
     *
     * @param topic
     */
    @Override
    public void setData(Topic topic) {
        super.setData(topic);
        // The return value is ignored here: the key's text either goes to DisplayUtil, or the tips
        // view is hidden when the stored value is empty.
        getFunction("PayFeeTip1",tv_find_matser_price_tips,0, mContext);
        // A result of 2 means getFunction has already hidden the block, so the order check is
        // skipped; for 0, 1 or 3 (key absent), the block shows only when the topic has at least
        // one order.
        if (getFunction("PayFeeTip2",rl_find_master_content,0, mContext)!=2) {
            if (topic.order_topics.size() > 0) {
                rl_find_master_content.setVisibility(View.VISIBLE);
            } else {
                rl_find_master_content.setVisibility(View.GONE);
            }
        }

        // Only 0 counts as not liked; any other value marks the topic liked and writes isDig back
        // so the click handler sees the same state.
        if (topic.is_dig==0){
            topic.isDig = false;
            isDig = false;
            tv_home_item_dig.setTextColor(Color.parseColor("#9b9b9b"));
        }else {
            topic.isDig = true;
            isDig = true;
            tv_home_item_dig.setTextColor(Color.parseColor("#3d99fe"));
        }
        iv_isLike.setSelected(isDig);
        layout_nine_grid.setAdapter(imgAdapter);
        layout_nine_grid.setImagesData(topic.image_list);
        //显示昵称
        int maxLength = SysTools.getStrLength("一二三四五六七八九十一二三");
        if (SysTools.getStrLength(topic.nickname)>maxLength){
            StringBuffer sb = new StringBuffer();
            int mPosition = 0;
            // The length is checked before each append, so the kept prefix can end one character
            // past the limit before "..." is added.
            while (SysTools.getStrLength(sb.toString())<maxLength){
                // Stops the loop once every character has been copied, so it cannot index past the
                // nickname.
                if (mPosition>=topic.nickname.length()){
                    break;
                }
                sb.append(topic.nickname.charAt(mPosition));
                mPosition ++;
            }
            sb.append("...");
            tvTopicUsername.setText(sb.toString());
        }else {
            tvTopicUsername.setText(topic.nickname);
        }

        //显示性别
        if ("1".equals(topic.gender)){
            iv_home_item_user_gender.setImageResource(R.mipmap.icon_male);
        }else if ("2".equals(topic.gender)){
            iv_home_item_user_gender.setImageResource(R.mipmap.icon_female);
        }else {
            iv_home_item_user_gender.setImageDrawable(null);
        }
        //加载头像
        Glide.with(mContext).load(topic.face_url).placeholder(R.mipmap.default_user_face)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(topic_user_pic);
        //显示时间和来自哪里
        tv_home_item_time.setText(topic.dateline + " 来自" + topic.fromdevice);
        //显示地址
        setVisible(topic.baidupoicon, tv_home_item_user_place);
        //显示车名
        tv_home_item_car.setText(topic.carname);
        //显示内容
        String contentStr = Html.fromHtml(topic.content).toString();
        tv_home_item_content.setText(WeiBoContentTextUtil.getWeiBoContent(topic.content, contentStr, mContext,
                tv_home_item_content));
        // topic.uid must be non-null here. The branches are tried in order: for the poster's own
        // topic, delete is shown and recommend hidden; for role "2", both are shown and the price
        // tips are forced visible even if getFunction hid them; for everyone else, both are hidden
        // and disabled.
        if (topic.uid.equals(
                PdcSpHelper.getString("user_id",null))){//自己的帖子需要显示删除
            tv_isSelf_delete.setVisibility(View.VISIBLE);
            rl_recommend.setVisibility(View.GONE);
            tv_isSelf_delete.setEnabled(true);
            rl_recommend.setEnabled(false);
        }else if ("2".equals(PdcSpHelper.getString("role",null))){//管理员账号登陆
            tv_isSelf_delete.setVisibility(View.VISIBLE);
            rl_recommend.setVisibility(View.VISIBLE);
            tv_find_matser_price_tips.setVisibility(View.VISIBLE);
            tv_isSelf_delete.setEnabled(true);
            rl_recommend.setEnabled(true);
        }else {
            tv_isSelf_delete.setVisibility(View.GONE);
            rl_recommend.setVisibility(View.GONE);
            tv_isSelf_delete.setEnabled(false);
            rl_recommend.setEnabled(false);
        }
        //显示详情的赞数
        if ("0".equals(topic.digcounts)){
            tv_home_item_dig.setText(R.string.action_home_dig);
        }else {
            tv_home_item_dig.setText(topic.digcounts);
        }
        //显示详情的推荐
        if ("1".equals(topic.recommend)){
            tv_home_item_recommend.setText("取消推荐");
            iv_recommend.setSelected(true);
        }else {
            tv_home_item_recommend.setText("推荐");
            iv_recommend.setSelected(false);
        }
        //显示详情的评论
        if ("0".equals(topic.replys)){
            tv_home_comment.setText(R.string.action_home_comment);
        }else {
            tv_home_comment.setText(topic.replys);
        }

        // A like is counted once per topic. The row updates before the request goes out: digcounts
        // "5" becomes "6" and the text turns blue. A non-numeric digcounts makes Integer.parseInt
        // throw. A second tap only shows a toast.
        ll_btn_like.setOnClickListener(v -> {
            if (!topic.isDig){
                final GoodView goodView = new GoodView(mContext);
                goodView.setText("+1");
                goodView.show(iv_isLike);
                iv_isLike.setSelected(true);
                topic.is_dig = 1;
                topic.isDig = true;
                int currentLikesCount = Integer.parseInt(topic.digcounts);
                currentLikesCount++;
                topic.digcounts = String.valueOf(currentLikesCount);
                tv_home_item_dig.setTextColor(Color.parseColor("#3d99fe"));
                tv_home_item_dig.setText(currentLikesCount + "");
                HttpUtil.getInstance().diaTopic(topic.tid, "plus", new android.os.Handler());
            }else{
                Toast.makeText(mContext, "已赞", Toast.LENGTH_SHORT).show();
            }

        });
        //赋值第一个值
        if (topic.order_topics.size()>0){
            tv_find_matser_price_tips.setText("助:付费找车主 " + topic.order_topics.get(0).totalmoney);
            if ("2".equals(topic.order_topics.get(0).paystatus)){
                tv_find_matser_price_status.setText("等待抢单");
            }else if ("3".equals(topic.order_topics.get(0).paystatus)){
                tv_find_matser_price_status.setText("抢单完成");
            }else {
                tv_find_matser_price_status.setText("");
            }
        }
        // On confirm, the delete request is sent and the listener is notified at once, without
        // waiting for the server's reply.
        tv_isSelf_delete.setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext)
                    .title(R.string.dig_title_notice)
                    .content(R.string.str_sure_delete)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> {
                        HttpUtil.getInstance().deleteTopic(topic.tid,new Handler());
                        commendLisnter.doCommend(topic);
                    }).show();
        });
        // The prompt reflects the current local recommend value. On confirm, the value and label
        // flip first, and recommendTopic is then called with only the tid, the same call for both
        // directions.
        rl_recommend.setOnClickListener(v -> {
            String strRecamendTips;
            // Only "1" offers cancelling, matching the check in the bind step above.
            if (!"1".equals(topic.recommend)){
                strRecamendTips = "推荐";
            }else{
                strRecamendTips = "取消推荐";
            }
            new MaterialDialog.Builder(mContext)
                    .title(R.string.dig_title_notice)
                    .content("确认" + strRecamendTips+"？")
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> {
                        if (!"1".equals(topic.recommend)){
                            topic.recommend = "1";
                            tv_home_item_recommend.setText("取消推荐");
                            iv_recommend.setSelected(true);
                        }else {
                            topic.recommend = "0";
                            tv_home_item_recommend.setText("推荐");
                            iv_recommend.setSelected(false);
                        }
                        HttpUtil.getInstance().recommendTopic(topic.tid);
                    }).show();
        });
        // Opens PublishActivity with the whole Topic and pos 2 as extras.
        ll_action_comment.setOnClickListener(v -> {
            Intent in = new Intent(mContext, PublishActivity.class);
            in.putExtra("pos", 2);
            in.putExtra("topic", topic);
            mContext.startActivity(in);
        });
        // Tapping the avatar opens the author's user centre, keyed by uid.
        topic_user_pic.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewUserCenterAct.class);
            intent.putExtra("uid",topic.uid);
            mContext.startActivity(intent);
        });
    }

    /**
     * Stores the callback that the delete dialog invokes after the user confirms.
     */
    public void setDeleteTopicLisnter(DeleteTopicLisnter commenfLisnter){
        this.commendLisnter = commenfLisnter;
    }

    /**
     * Null or empty text hides the view; any other text is shown and makes the view visible.
     */
    private void setVisible(String result, TextView v) {
        if (TextUtils.isEmpty(result)) {
            v.setVisibility(View.GONE);
        } else {
            v.setText(result);
            v.setVisibility(View.VISIBLE);
        }
    }
    /*返回值：0、1 交给DisplayUtil展示，2 隐藏view，3 未配置该key*/
    public int getFunction(String key, View view, int weight, Activity activity){
        int pos = 0;
        if(KVStore.getInstance().keyExists(key) ) {
            String s1 = KVStore.getInstance().get(key);
            if (!TextUtils.isEmpty(s1)) {
                if (s1.contains(",")){
                    String[] tmp = s1.split(",");
                    if (!TextUtils.isEmpty(tmp[0])){
                        pos = 0;
                        fuction(pos,tmp[0],view, weight, activity);
                    }else {
                        pos = 1;
                        fuction(pos,tmp[1],view, weight, activity);
                    }
                }else {
                    pos = 0;
                    fuction(pos,s1,view, weight, activity);
                }
            }else {
                pos = 2;
                fuction(pos,"",view, weight, activity);
            }
            return pos;
        } else {
            pos = 3;
        }
        return pos;
    }

    /**
     * pos 0 and 1 map to DisplayUtil.showFuction's flag as false and true; pos 2 hides the view
     * when one is given; any other pos does nothing, and the view is used only for pos 2.
     */
    private void fuction(int pos, String s, View view, int weight, Activity act){
        if (pos == 0){
            DisplayUtil.showFuction(false,s,act,weight);
        }else if (pos == 1){
            DisplayUtil.showFuction(true,s,act,weight);
        }else if (pos == 2){
            if (view!=null){
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the list's host to react to a topic whose deletion the user has confirmed.
     */
    public interface DeleteTopicLisnter{
        void doCommend(final Topic topic);
    }

    /**
     * One adapter per holder, set on the grid at each bind. Each cell loads TopicImage.image
     * centre-cropped, with a placeholder and a cross-fade.
     */
    private NineGridImageViewAdapter<TopicImage> imgAdapter = new NineGridImageViewAdapter<TopicImage>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, TopicImage o) {
            Glide.with(context).load(o.image).centerCrop().placeholder(R.mipmap.default_list_item).crossFade().into(imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }


        // Starts PicsActivity from the holder's Activity rather than the passed context, sending
        // the full image list and the tapped index.
        @Override
        protected void onItemImageClick(Context context, final int index, ArrayList<TopicImage> list) {
            super.onItemImageClick(context, index, list);
            Intent intent = new Intent(TopicListHolder.this.mContext,PicsActivity.class);
            intent.putExtra("bean",list);
            intent.putExtra("index",index);
            TopicListHolder.this.mContext.startActivity(intent);
        }
    };
}
