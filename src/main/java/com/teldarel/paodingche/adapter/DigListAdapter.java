/*
 * Shows users' faces in a RecyclerView, one image per UserInfo. A tap on a face starts
 * NewUserCenterAct with that user's uid. Count and binding read the list directly, so changes to
 * it appear only after the owner notifies the adapter.
 */
package com.teldarel.paodingche.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;

import com.bumptech.glide.Glide;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.UserInfo;

import java.util.List;

/**
 * Row of liker faces (dig_item); a face opens that user's page.
 */
public class DigListAdapter extends RecyclerView.Adapter<DigListAdapter.DigListHolder> {
    private final Activity mContext;
    private final List<UserInfo> mData;

    public DigListAdapter(Activity context, List<UserInfo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public DigListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        return new DigListHolder(LayoutInflater.from(mContext).inflate(R.layout.dig_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DigListHolder holder, int position) {
        // final so the click lambda captures this row's user; rebinding a recycled holder replaces
        // the listener with one for the new user.
        final UserInfo item = mData.get(position);
        // The default face shows while the picture loads or if it fails.
        Glide.with(mContext).load(item.face).placeholder(R.mipmap.default_user_face).into(holder.dig_user_img);
        holder.dig_user_img.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewUserCenterAct.class);
            intent.putExtra("uid", item.uid);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list held since construction.
        return mData.size();
    }

    public static class DigListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dig_user_img)
        ImageView dig_user_img;

        public DigListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
