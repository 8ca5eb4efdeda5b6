package cn.teldarel.paodingche.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.ShapedImageView;
import com.hyphenate.util.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.teldarel.paodingche.R;

import java.util.Date;

import org.json.JSONObject;

/**
 * Conversation row for the chat list. uid is the account compared with a message's sender to pick
 * which nickname and face attributes to read.
 */
public class MessageHolder extends BaseViewHolder<EMConversation> {


    private Context mContext;
    private TextView name;
    private TextView unreadLabel;
    private TextView message;
    private TextView time;
    private View    msg_state;
    private ShapedImageView avatar;
    private TextView        mentioned;
    private String uid;


    public MessageHolder(ViewGroup parent,String uid) {
        super(parent, R.layout.ease_row_chat_history);
        mContext    = parent.getContext();
        name        = $(R.id.name);
        unreadLabel = $(R.id.unread_msg_number);
        message     = $(R.id.message);
        time        = $(R.id.time);
        msg_state   = $(R.id.msg_state);
        avatar      = $(R.id.avatar);
        mentioned   = $(R.id.mentioned);
        this.uid = uid;
    }

    /**
     * Fills the row from the conversation's last message. If there is no last message, both try
     * blocks swallow the failure and nickname and face stay empty.
     */
    @Override
    public void setData(EMConversation data) {
        super.setData(data);
        EMConversation conversation = data;
        String username = conversation.getUserName();
        EMMessage lastMessage = conversation.getLastMessage();
        String nickname= "";
        String face="";
        try {
            JSONObject obj = lastMessage.getJSONObjectAttribute("weichat");
            JSONObject agent = obj.getJSONObject("agent");
            nickname = agent.getString("userNickname");
            face = "http:"+agent.getString("avatar");
        } catch (Exception e) {
            try {
                // If someone else sent the last message, the "_self" attributes describe that
                // sender. If this account sent it, the "_other" attributes describe the peer.
                // Failures here are ignored and leave the values blank.
                if(!lastMessage.getFrom().equals(uid)){
                    nickname = lastMessage.getStringAttribute("nickname_self");
                    face = lastMessage.getStringAttribute("face_self");
                }else{
                    nickname = lastMessage.getStringAttribute("nickname_other");
                    face = lastMessage.getStringAttribute("face_other");
                }
            } catch (Exception e1) {
            }

        }

        // Group and chat-room rows always show the group icon and the server-side name, falling
        // back to the conversation id.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            String groupId = conversation.getUserName();
            if(EaseAtMessageHelper.get().hasAtMeMsg(groupId)){
                mentioned.setVisibility(View.VISIBLE);
            }else{
                mentioned.setVisibility(View.GONE);
            }
            avatar.setImageResource(R.drawable.ease_group_icon);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
            name.setText(group != null ? group.getGroupName() : username);
        } else if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
            avatar.setImageResource(R.drawable.ease_group_icon);
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(username);
            name.setText((room != null && !TextUtils.isEmpty(room.getName()))? room.getName() : username);
        }
        else{

            // Only one-to-one rows use the face and nickname read from the message attributes. The
            // placeholder shows until the image loads.
            Glide.with(mContext)
                 .load(face)
                 .placeholder(R.drawable.default_user_face)
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .into(avatar);

            EaseUserUtils.setUserNick(nickname,name);
        }

        if (conversation.getUnreadMsgCount() > 0) {
            unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the layout does not shift between rows.
            unreadLabel.setVisibility(View.INVISIBLE);
        }



        // Preview, time and the failure marker are set only when the conversation holds messages.
        if (conversation.getAllMsgCount() != 0) {
            String str = null;
            //最后一条消息
            EMMessage emMessage = conversation.getLastMessage();
            message.setText(EaseCommonUtils.getMessageDigest(emMessage, getContext()));
            if (str != null){
                message.setText(str);
            }
            /**
             * 设置时间
             */
            time.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
            // The marker is shown only for messages this device sent that ended in FAIL.
            if (emMessage.direct() == EMMessage.Direct.SEND && emMessage.status() == EMMessage.Status.FAIL) {
                msg_state.setVisibility(View.VISIBLE);
            } else {
                msg_state.setVisibility(View.GONE);
            }
        }


    }
}
