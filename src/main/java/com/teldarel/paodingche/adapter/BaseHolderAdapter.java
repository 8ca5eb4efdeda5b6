package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter in the RecyclerView manner: subclasses make a holder for a row in
 * onCreateViewHolder and fill it in onBindViewHolder; the holder is kept in the row's tag, so
 * recycled rows are only bound again.
 */
public abstract class BaseHolderAdapter<VH extends BaseHolderAdapter.ViewHolder, T> extends BaseAdapter {

    protected Context mContext;
    private List<T> datas;
    private final LayoutInflater inflater;

    public BaseHolderAdapter(Context context, ArrayList<T> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * Inflates a row layout for parent without attaching it.
     */
    public View inflate(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Replaces the rows with list and redraws.
     */
    public void setDatas(List<T> list) {
        datas = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The views of one row.
     */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
