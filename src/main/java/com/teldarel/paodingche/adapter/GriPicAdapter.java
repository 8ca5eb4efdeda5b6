package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldarel.paodingche.R;

import java.util.ArrayList;

/**
 * Grid of the chosen pictures (local paths) followed by an "add" cell while fewer than max are
 * chosen; the add cell is at position data.size(), which is what the callers test for.
 */
public class GriPicAdapter extends BaseAdapter {

    private final Context context;
    private final int max;
    private ArrayList<String> data = new ArrayList<>();

    public GriPicAdapter(Context context, int max) {
        this.context = context;
        this.max = max;
    }

    /**
     * Shows these pictures; the caller's list is held, not copied.
     */
    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size() < max ? data.size() + 1 : data.size();
    }

    @Override
    public String getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gri_pic_item, parent, false);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_gri_pic);
        if (position < data.size()) {
            Glide.with(context).load(data.get(position)).centerCrop()
                    .placeholder(R.mipmap.default_squar).into(ivPic);
        } else {
            Glide.clear(ivPic);
            ivPic.setImageResource(R.mipmap.ic_add);
        }
        return convertView;
    }
}
