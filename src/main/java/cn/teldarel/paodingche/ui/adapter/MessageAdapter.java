package cn.teldarel.paodingche.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.teldarel.paodingche.holder.MessageHolder;

import com.hyphenate.chat.EMConversation;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.support.helper.PdcSpHelper;

/**
 * The conversations of the messages tab, one MessageHolder row each; rows compare a message's
 * sender with the logged-in user.
 */
public class MessageAdapter extends RecyclerArrayAdapter<EMConversation> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(parent, PdcSpHelper.getString("user_id", null));
    }
}
