/*
 * Binds system message entries to a RecyclerView list; the adapter holds the entries and builds a
 * SysMsgHolder for each row, which does the filling.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.teldarel.paodingche.holder.SysMsgHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.model.SystemMsgInfo;

/**
 * 系统消息列表; each row is a SysMsgHolder.
 */
public class SysMsgAdapter extends RecyclerArrayAdapter<SystemMsgInfo.GzlistEntity.ListsEntity> {

    public SysMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so the list has a single row layout.
        return new SysMsgHolder(parent);
    }
}
