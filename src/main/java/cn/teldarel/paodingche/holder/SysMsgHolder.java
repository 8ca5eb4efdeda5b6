/*
 * Binds one system message into the system_msg_item row and turns a tap on the row into
 * navigation. setData shows title, content, optional image, send time and a read or unread badge,
 * and shows the detail label only for messages whose jurl is non-empty and lacks the
 * system-message marker. The tap marks the badge read, passes the message's pmid to HttpUtil, then
 * picks a destination by which Constants marker jurl contains and pulls the target id out of
 * params or jurl with idAfterEquals.
 */
package cn.teldarel.paodingche.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.SystemMsgInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;

/**
 *  系统消息holder
 */
public class SysMsgHolder extends BaseViewHolder<SystemMsgInfo.GzlistEntity.ListsEntity> {


    private Context mContext;
    TextView     tv_system_title;
    TextView     tv_system_msg_status;
    TextView     tv_system_content;
    ImageView    iv_system_img;
    TextView     tv_send_time;
    TextView     tv_to_detail;
    LinearLayout ll_container;


    public SysMsgHolder(ViewGroup parent) {
        super(parent, R.layout.system_msg_item);
        mContext             = parent.getContext();
        tv_system_title      = $(R.id.tv_system_title);
        tv_system_msg_status = $(R.id.tv_system_msg_status);
        tv_system_content    = $(R.id.tv_system_content);
        iv_system_img        = $(R.id.iv_system_img);
        tv_send_time         = $(R.id.tv_send_time);
        tv_to_detail         = $(R.id.tv_to_detail);
        ll_container         = $(R.id.ll_container);
    }

    /**
     * Returns the text between the first and second "=" of s, or "" when s has no "="; for example
     * "uid=42" gives "42", "a=b=c" gives "b", and "uid" gives "". s must not be null, and split
     * reads "=" as a regex, which matches the plain character.
     */
    private static String idAfterEquals(String s) {
        String[] parts = s.split("=");
        return parts.length > 1 ? parts[1] : "";
    }

    @Override
    public void setData(SystemMsgInfo.GzlistEntity.ListsEntity listsEntity) {
        super.setData(listsEntity);
        tv_system_title.setText(listsEntity.getTitle());
        tv_system_content.setText(listsEntity.getContents());
        // Rows without an image collapse the ImageView with GONE so it takes no space; the VISIBLE
        // branch restores it for a reused row.
        if(TextUtils.isEmpty(listsEntity.getImages())){
            iv_system_img.setVisibility(View.GONE);
        }else{
            iv_system_img.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                 .load(listsEntity.getImages())
                 .placeholder(R.mipmap.default_squar)
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .into(iv_system_img);
        }

        tv_send_time.setText(listsEntity.getDateline());
        // Only isnew equal to "1" shows the unread badge; any other value, null included, shows
        // read.
        if("1".equals(listsEntity.getIsnew())){
            tv_system_msg_status.setText("未读");
            tv_system_msg_status.setBackgroundResource(R.drawable.msg_status_shape);
        }else{
            tv_system_msg_status.setText("已读");
            tv_system_msg_status.setBackgroundResource(R.drawable.msg_status_checked_shape);
        }

        // A null jurl is caught by isEmpty before contains runs, so the order of the two tests
        // keeps contains from being called on null.
        if(TextUtils.isEmpty(listsEntity.getJurl()) || listsEntity.getJurl().contains(Constants.PRO_SYSTEM_MSG)){
            tv_to_detail.setVisibility(View.GONE);
        }else{
            tv_to_detail.setVisibility(View.VISIBLE);
        }

        // The badge switches to read on every tap, before the jurl check, so even messages with no
        // link look read; only a non-empty jurl goes on to the HttpUtil call and navigation.
        ll_container.setOnClickListener(view -> {
            tv_system_msg_status.setText("已读");
            tv_system_msg_status.setBackgroundResource(R.drawable.msg_status_checked_shape);
            if(TextUtils.isEmpty(listsEntity.getJurl())){
                return;
            }
            HttpUtil.getInstance().isResdMsg(listsEntity.getPmid());

            // Branches are tried in this order and the first marker found in jurl wins, while a
            // jurl with none of them opens nothing. A non-empty params takes priority over jurl as
            // the source of the id, e.g. params "uid=7" yields uid "7" whatever jurl holds.
            if(listsEntity.getJurl().contains(Constants.PRO_PERSON_DETAIL)){
                String uid ="";
                if(!TextUtils.isEmpty(listsEntity.getParams())){
                    uid = idAfterEquals(listsEntity.getParams());
                }else{
                    uid = idAfterEquals(listsEntity.getJurl());
                }

                Intent pintent = new Intent(mContext, NewUserCenterAct.class);
                pintent.putExtra("uid",uid);
                mContext.startActivity(pintent);
            }else if(listsEntity.getJurl().contains(Constants.PRO_CAR_DETAIL)){
                String cid ="";
                if(!TextUtils.isEmpty(listsEntity.getParams())){
                    cid = idAfterEquals(listsEntity.getParams());
                }else{
                    cid = idAfterEquals(listsEntity.getJurl());
                }
                Intent cintent = new Intent(mContext, NewCarCenterAct.class);
                cintent.putExtra("carId",cid);
                mContext.startActivity(cintent);
            }else if(listsEntity.getJurl().contains(Constants.PRO_TOPIC_DETAIL)){
                String tid ="";
                if(!TextUtils.isEmpty(listsEntity.getParams())){
                    tid = idAfterEquals(listsEntity.getParams());
                }else{
                    tid = idAfterEquals(listsEntity.getJurl());
                }
                Intent tintent = new Intent(mContext, TopicDetailActivity.class);
                tintent.putExtra("topic",tid);
                mContext.startActivity(tintent);
            }else if(listsEntity.getJurl().contains(Constants.PRO_CAR_AUTH)){

            }


        });


    }
}
