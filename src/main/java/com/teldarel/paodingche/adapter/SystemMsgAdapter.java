/*
 * Fills a ListView with system notices and reuses row views through a holder. A new row is
 * inflated and its SystemHolder is stored as the view's tag, while a recycled row gets its holder
 * back from that tag. Every field is then reset from the notice at that position. The list is kept
 * as passed in.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.SystemMsgInfo;
import com.teldarel.paodingche.support.common.Constants;

import java.util.List;

/**
 * 系统消息 (ListView): title, content, optional image, time and read state of each notice.
 */
public class SystemMsgAdapter extends BaseAdapter {

    private Context mContext;
    private List<SystemMsgInfo.GzlistEntity.ListsEntity> list;

    public SystemMsgAdapter(Context context, List<SystemMsgInfo.GzlistEntity.ListsEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never asks getItem or getView for a
        // position.
        return list == null ? 0 : list.size();
    }

    @Override
    public SystemMsgInfo.GzlistEntity.ListsEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.system_msg_item, parent, false);
            holder = new SystemHolder(convertView);
            // Keeping the holder as the tag lets the else branch skip the ButterKnife lookups on
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (SystemHolder) convertView.getTag();
        }
        SystemMsgInfo.GzlistEntity.ListsEntity item = getItem(position);
        holder.tv_system_title.setText(item.getTitle());
        holder.tv_system_content.setText(item.getContents());
        holder.tv_send_time.setText(item.getDateline());
        // Both branches set visibility because a recycled row may still carry an earlier notice's
        // state. An empty or null image URL hides the picture; any other URL is loaded by Glide
        // with the default_squar placeholder and cached on disk.
        if (TextUtils.isEmpty(item.getImages())) {
            holder.iv_system_img.setVisibility(View.GONE);
        } else {
            holder.iv_system_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImages()).placeholder(R.mipmap.default_squar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_system_img);
        }
        // Only an isnew of exactly "1" counts as unread; null or any other value shows 已读 with the
        // checked background.
        if ("1".equals(item.getIsnew())) {
            holder.tv_system_msg_status.setText("未读");
            holder.tv_system_msg_status.setBackgroundResource(R.drawable.msg_status_shape);
        } else {
            holder.tv_system_msg_status.setText("已读");
            holder.tv_system_msg_status.setBackgroundResource(R.drawable.msg_status_checked_shape);
        }
        // The detail link shows only when jurl is non-empty and does not contain
        // Constants.PRO_SYSTEM_MSG; an empty jurl, for example, hides it.
        if (TextUtils.isEmpty(item.getJurl()) || item.getJurl().contains(Constants.PRO_SYSTEM_MSG)) {
            holder.tv_to_detail.setVisibility(View.GONE);
        } else {
            holder.tv_to_detail.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class SystemHolder {
        @BindView(R.id.tv_system_title)
        TextView tv_system_title;
        @BindView(R.id.tv_system_msg_status)
        TextView tv_system_msg_status;
        @BindView(R.id.tv_system_content)
        TextView tv_system_content;
        @BindView(R.id.iv_system_img)
        ImageView iv_system_img;
        @BindView(R.id.tv_send_time)
        TextView tv_send_time;
        @BindView(R.id.tv_to_detail)
        TextView tv_to_detail;

        SystemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
