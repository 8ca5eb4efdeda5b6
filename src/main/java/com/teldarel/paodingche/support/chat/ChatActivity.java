/*
 * Runs one chat screen on the Hyphenate SDK. init reads the ChatInfo and builds the list and emoji
 * menu. It opens a conversation only when a peer id is given, the chat service has a current user,
 * and the peer is someone else. It then registers a listener that reloads the list on any received
 * or changed message. refresh rebuilds the shared messages list from the conversation and marks
 * everything read, and send builds a text message with both sides' profile attributes and then
 * refreshes. The listener added in init is removed in onDestroy, so the SDK stops calling into
 * this activity once it is gone.
 */
package com.teldarel.paodingche.support.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.ChatInfo;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.hyphenate.util.DateUtils;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天: the messages of the conversation with the user, group or chat room that extra "chat"
 * (ChatInfo) names, and an input row that sends text and emoji. Every sent message carries both
 * sides' uid, nickname and face (uid_self/uid_other, nickname_self/nickname_other,
 * face_self/face_other, "self" being the sender), from which the conversation list names the row.
 */
public class ChatActivity extends BaseActivity {

    private ChatInfo chatInfo;
    private EMConversation conversation;
    private RecyclerView ryChatMsg;
    private EditText etChatContent;
    private EaseEmojiconMenu emojiMenu;
    /**
     * Shared by refresh and the adapter: refresh clears and refills it, and the adapter reads it
     * by position. It must only change on the UI thread, followed by notifyDataSetChanged.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageListAdapter adapter;

    /**
     * Both callbacks ignore their arguments and reload the whole conversation. They post to the UI
     * thread because refresh touches views and the shared list.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            runOnUiThread(ChatActivity.this::refresh);
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            runOnUiThread(ChatActivity.this::refresh);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        // A missing extra falls back to an empty ChatInfo so later field reads don't throw. With
        // no userid, the first branch below then leaves conversation null.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chat");
        if (chatInfo == null) {
            chatInfo = new ChatInfo();
        }
        // The title falls back to the id. For example, nickname "" with userid "u1" shows "u1".
        setTitle(TextUtils.isEmpty(chatInfo.nickname) ? chatInfo.userid : chatInfo.nickname);

        ryChatMsg = (RecyclerView) findViewById(R.id.ry_chat_msg);
        etChatContent = (EditText) findViewById(R.id.et_chat_content);
        emojiMenu = (EaseEmojiconMenu) findViewById(R.id.emoji_menu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list anchored at the bottom, as in a chat.
        layoutManager.setStackFromEnd(true);
        ryChatMsg.setLayoutManager(layoutManager);
        ryChatMsg.setAdapter(adapter = new MessageListAdapter());

        // The menu gets one emoji group, id 0, built from the default emoji data.
        emojiMenu.init(Collections.singletonList(new EaseEmojiconGroupEntity(0,
                Arrays.asList(EaseDefaultEmojiconDatas.getData()))));
        emojiMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // getSelectionStart gives -1 when there is no cursor, so max clamps it and the
                // emoji goes in at position 0.
                int start = Math.max(etChatContent.getSelectionStart(), 0);
                etChatContent.getText().insert(start, emojicon.getEmojiText());
            }

            @Override
            public void onDeleteImageClicked() {
                deleteBeforeCursor();
            }
        });
        findViewById(R.id.btn_chat_emoji).setOnClickListener(v ->
                emojiMenu.setVisibility(emojiMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        etChatContent.setOnClickListener(v -> emojiMenu.setVisibility(View.GONE));
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> send());

        // In the first two branches conversation stays null, so refresh shows no messages and send
        // only shows the toast.
        if (TextUtils.isEmpty(chatInfo.userid) || EMClient.getInstance().getCurrentUser() == null) {
            Toast.makeText(this, "聊天服务未登录, 暂时无法聊天", Toast.LENGTH_SHORT).show();
        } else if (chatInfo.userid.equals(EMClient.getInstance().getCurrentUser())) {
            Toast.makeText(this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
        } else {
            // The final true asks the SDK to create the conversation when none exists yet for this
            // id and type.
            conversation = EMClient.getInstance().chatManager().getConversation(chatInfo.userid, conversationType(), true);
        }
        // The listener is registered in every branch, even with no conversation, matching the
        // unconditional removal in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    /**
     * chat_type 2 is a group, 3 a chat room; anything else a one-to-one chat.
     */
    private EMConversation.EMConversationType conversationType() {
        // This mapping must stay in step with chatType, so a sent message's type matches its
        // conversation's type.
        if (chatInfo.chat_type == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatInfo.chat_type == 3) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    private EMMessage.ChatType chatType() {
        if (chatInfo.chat_type == 2) {
            return EMMessage.ChatType.GroupChat;
        } else if (chatInfo.chat_type == 3) {
            return EMMessage.ChatType.ChatRoom;
        }
        return EMMessage.ChatType.Chat;
    }

    /**
     * Shows the conversation's messages, all read now that they are on screen.
     */
    private void refresh() {
        // The list is cleared even when conversation is null, so the adapter never shows stale
        // rows.
        messages.clear();
        if (conversation != null) {
            // Messages are marked read before copying, since all of them are about to be on
            // screen.
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Jumps to the newest message; the check skips the call when the list is empty, where
            // index -1 would be invalid.
            ryChatMsg.scrollToPosition(messages.size() - 1);
        }
    }

    private void send() {
        String content = etChatContent.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (conversation == null) {
            Toast.makeText(this, "聊天服务未登录, 暂时无法聊天", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, chatInfo.userid);
        message.setChatType(chatType());
        // nullToEmpty turns a missing ChatInfo field into an empty string. For example, a null
        // selfname is sent as nickname_self "".
        message.setAttribute("uid_self", nullToEmpty(chatInfo.userid_self));
        message.setAttribute("uid_other", nullToEmpty(chatInfo.userid_other));
        message.setAttribute("nickname_self", nullToEmpty(chatInfo.selfname));
        // Names are from the sender's side: nickname_other is the peer's name (also used for the
        // title), and nickname_self is the local user's.
        message.setAttribute("nickname_other", nullToEmpty(chatInfo.nickname));
        message.setAttribute("face_self", nullToEmpty(chatInfo.face_self));
        message.setAttribute("face_other", nullToEmpty(chatInfo.face));
        EMClient.getInstance().chatManager().sendMessage(message);
        // The status is read right after sendMessage. On FAIL the method returns before clearing,
        // so the text stays in the box for a retry.
        if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        etChatContent.setText("");
        // refresh reloads from the conversation so the new message appears at the bottom.
        refresh();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Deletes the character just before the cursor: a whole emoji, with its variation selector.
     */
    private void deleteBeforeCursor() {
        Editable text = etChatContent.getText();
        int end = etChatContent.getSelectionStart();
        // 0 means nothing is before the cursor and -1 means there is no cursor; either way there
        // is nothing to delete.
        if (end <= 0) {
            return;
        }
        // Stepping back one code point removes a surrogate-pair emoji whole. For example, a
        // two-char emoji at 3..4 with the cursor at 5 gives start 3.
        int start = text.toString().offsetByCodePoints(end, -1);
        // If that code point is U+FE0F, start steps back once more so the base character goes too.
        // For example, base at 2, selector at 3, cursor 4 gives start 2. A selector at index 0 is
        // deleted alone.
        if (start > 0 && text.charAt(start) == '\uFE0F') {
            start = text.toString().offsetByCodePoints(start, -1);
        }
        text.delete(start, end);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open emoji menu first and leaves the screen only on the next press.
        if (emojiMenu != null && emojiMenu.getVisibility() == View.VISIBLE) {
            emojiMenu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    private class MessageListAdapter extends RecyclerView.Adapter<MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            EMMessage message = messages.get(position);
            // The direction picks the row's side and its bubble: sent messages align to the end,
            // received ones to the start.
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            holder.ll_chat_row.setGravity(sent ? Gravity.END : Gravity.START);
            holder.tv_chat_content.setBackgroundResource(sent ? R.drawable.chat_bubble_sent : R.drawable.chat_bubble_received);
            // getMessageDigest turns the message into display text, and getSmiledText swaps emoji
            // codes in it for images.
            holder.tv_chat_content.setText(EaseSmileUtils.getSmiledText(ChatActivity.this,
                    EaseCommonUtils.getMessageDigest(message, ChatActivity.this)));
            String time = DateUtils.getTimestampString(new Date(message.getMsgTime()));
            // A failed send keeps its timestamp and gets "发送失败" appended after two spaces.
            holder.tv_chat_time.setText(message.status() == EMMessage.Status.FAIL ? time + "  发送失败" : time);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * The holder looks up the row's three views once, so binding only sets their content.
     */
    private static class MessageHolder extends RecyclerView.ViewHolder {
        final LinearLayout ll_chat_row;
        final TextView tv_chat_content;
        final TextView tv_chat_time;

        MessageHolder(View itemView) {
            super(itemView);
            ll_chat_row = (LinearLayout) itemView.findViewById(R.id.ll_chat_row);
            tv_chat_content = (TextView) itemView.findViewById(R.id.tv_chat_content);
            tv_chat_time = (TextView) itemView.findViewById(R.id.tv_chat_time);
        }
    }
}
