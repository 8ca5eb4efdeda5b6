// Stand-in for the Hyphenate chat SDK: conversations and messages kept locally in memory, one set per user.
// A sent message is stored in the sender's conversation and, for a one-to-one chat, delivered as an unread
// message into the recipient's conversation with the sender.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /**
     * Conversations live only in memory, so they are lost with the process; the real SDK keeps
     * them in a local database.
     */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type,
                                                     boolean create) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            if (!create) return null;
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        EMConversation conversation = store.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            store.put(id, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversations by id; empty when nobody is logged in. */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        synchronized (this) {
            Map<String, EMConversation> store = user == null ? null : stores.get(user);
            return store == null ? new Hashtable<String, EMConversation>() : new Hashtable<>(store);
        }
    }

    /** Conversations live in memory, so there is nothing to read in. */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id) {
        String user = client.getCurrentUser();
        return user == null || id == null ? null : conversation(user, id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) return null;
        return conversation(user, id, type == null ? EMConversation.EMConversationType.Chat : type, createIfNotExists);
    }



    /**
     * Runs at once on the calling thread and reports before returning; the real SDK sends over the
     * network asynchronously and reports from another thread.
     */
    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        EMCallBack callback = message.getMessageStatusCallback();
        String to = message.getTo();
        if (user == null || to == null || to.isEmpty() || message.getBody() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                if (user == null) callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
                else callback.onError(EMError.MESSAGE_INVALID, "message has no recipient or body");
            }
            notifyChanged(message);
            return;
        }
        message.setFrom(user);
        message.setDirection(EMMessage.Direct.SEND);
        message.setUnread(false);
        if (message.getMsgTime() == 0) message.setMsgTime(System.currentTimeMillis());
        EMConversation.EMConversationType type = typeOf(message.getChatType());
        conversation(user, to, type, true).appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);

        if (type == EMConversation.EMConversationType.Chat && !to.equals(user)) {
            // The recipient's copy lands in this process's own store rather than going through a
            // server to another device.
            conversation(to, user, type, true).appendMessage(message.receivedCopy());
        }
        if (callback != null) callback.onSuccess();
        notifyChanged(message);
    }

    private void notifyChanged(EMMessage message) {
        for (EMMessageListener l : messageListeners) {
            l.onMessageChanged(message, message.status());
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) return EMConversation.EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom) return EMConversation.EMConversationType.ChatRoom;
        return EMConversation.EMConversationType.Chat;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
