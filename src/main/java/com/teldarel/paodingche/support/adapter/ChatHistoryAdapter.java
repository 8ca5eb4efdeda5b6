package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.lib.PrefKit;

import java.util.ArrayList;
import java.util.Date;

public class ChatHistoryAdapter extends BaseAdapter<EMConversation> {

    private Context mContext;
    public ChatHistoryAdapter(Context context, ArrayList<EMConversation> items) {
        super(context, items);
        mContext = context;
    }

    @Override
    protected AbstractItemView<EMConversation> newItemView() {
        return new ChatView();
    }

    /**
     * Builds the one-line preview: a received location gives location_recv formatted with the
     * sender id; a sent location gives only the prefix; an image gives the picture label plus the
     * file name; a voice message gives its label; text gives the text itself. Any other type gives
     * an empty string.
     */
    private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_recv);
                    // The location_recv string must contain a %s placeholder for the sender.
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = getStrng(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = getStrng(context, R.string.picture) + imageBody.getFileName();
                break;
            case VOICE:// 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case TXT: // 文本消息
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
                break;
            default:
                break;
        }

        return digest;
    }

    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    class ChatView extends AbstractItemView<EMConversation> {
        @ViewInject(id = R.id.avatar)
        ImageView avatar;

        @ViewInject(id = R.id.unread_msg_number)
        TextView unread_msg_number;

        @ViewInject(id = R.id.message)
        TextView message;

        @ViewInject(id = R.id.name)
        TextView name;

        @ViewInject(id = R.id.time)
        TextView time;

        @ViewInject(id = R.id.msg_state)
        View msg_state;

        @ViewInject(id = R.id.list_item_layout)
        RelativeLayout list_item_layout;

        @Override
        public int inflateViewId() {
            return R.layout.row_chat_history;
        }

        @Override
        public void bindingData(View convertView, EMConversation listData) {
            // 根据最后一条消息取对方的头像和昵称
            EMMessage emMessage = listData.getLastMessage();
            
            // Any exception here is swallowed, for example from a missing attribute or a null last
            // message. Avatar and name then keep what was bound before, which on a recycled row
            // belongs to another conversation.
            try {
                String face,nickname;
                // A message not sent by the stored user_id takes the _self attributes; one sent by
                // that user takes the _other attributes. A null user_id makes every message count
                // as not sent by the user.
                if(!emMessage.getFrom().equals(PrefKit.getString(mContext, "user_id", null))){
                    face = emMessage.getStringAttribute("face_self");
                    nickname = emMessage.getStringAttribute("nickname_self");    
                }else{
                    face = emMessage.getStringAttribute("face_other");
                    nickname = emMessage.getStringAttribute("nickname_other");   
                }
                ImageLoader.getInstance().displayImage(face, avatar, PdcApplication.getInstance().userImgOptions);
                name.setText(nickname);
            } catch (Exception e) {
            }
            // The unread badge stays in the layout but is hidden when the count is zero.
            if (listData.getUnreadMsgCount() > 0) {
                unread_msg_number.setText(String.valueOf(listData.getUnreadMsgCount()));
                unread_msg_number.setVisibility(View.VISIBLE);
            } else {
            	unread_msg_number.setVisibility(View.INVISIBLE);
            }

            // With no messages, the message text, time and failure marker keep whatever the view
            // showed in its previous use.
            if (listData.getMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = listData.getLastMessage();
                message.setText(getMessageDigest(lastMessage, mContext));
                time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure marker shows only for outgoing messages whose status is FAIL.
                if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                    msg_state.setVisibility(View.VISIBLE);
                } else {
                    msg_state.setVisibility(View.GONE);
                }
            }
        }
    }
}
