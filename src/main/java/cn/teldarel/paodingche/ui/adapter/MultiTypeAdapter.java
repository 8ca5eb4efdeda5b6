/*
 * Chooses a row layout for each item by its runtime class. getViewType maps ClaimCarInfo to
 * TYPE_CAR, UserInfo to TYPE_USER and any other object to TYPE_TOPIC, and OnCreateViewHolder
 * builds the matching holder.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.teldarel.paodingche.holder.SingleCarHolder;
import cn.teldarel.paodingche.holder.SinglePersonHolder;
import cn.teldarel.paodingche.holder.TopicListHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.model.ClaimCarInfo;
import com.teldarel.paodingche.model.UserInfo;

/**
 * Rows of the mixed search results: a plate (ClaimCarInfo), a user (UserInfo) or a topic.
 */
public class MultiTypeAdapter extends RecyclerArrayAdapter<Object> {

    private static final int TYPE_CAR = 1;
    private static final int TYPE_USER = 2;
    private static final int TYPE_TOPIC = 3;

    public MultiTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        Object item = getItem(position);
        if (item instanceof ClaimCarInfo) {
            return TYPE_CAR;
        } else if (item instanceof UserInfo) {
            return TYPE_USER;
        }
        // Anything that is not a plate or a user becomes a topic row, so an item of an unexpected
        // class is shown as a topic.
        return TYPE_TOPIC;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CAR:
                return new SingleCarHolder(parent);
            case TYPE_USER:
                return new SinglePersonHolder(parent);
            default:
                TopicListHolder topicListHolder = new TopicListHolder(parent);
                // When its delete callback fires, a topic holder removes the item from this
                // adapter, so the row disappears without a reload.
                topicListHolder.setDeleteTopicLisnter(T -> {
                    remove(T);
                });
                return topicListHolder;
        }
    }
}
