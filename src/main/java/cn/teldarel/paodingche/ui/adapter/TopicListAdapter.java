/*
 * Shows Topic items in a recycler list, and each holder can ask the adapter to drop its own topic.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.teldarel.paodingche.holder.TopicListHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.model.Topic;

public class TopicListAdapter extends RecyclerArrayAdapter<Topic> {

    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        TopicListHolder topicListHolder = new TopicListHolder(parent);
        // The holder passes back the topic to delete, and the adapter removes it from its own item
        // list, so the row goes away without any outside callback.
        topicListHolder.setDeleteTopicLisnter(T -> {
            remove(T);
        });
        return topicListHolder;
    }
}
