// Stand-in for the Hyphenate chat SDK client: an in-process chat client. Login needs a non-empty user name and
// password and makes the client connected; conversations are kept in memory per user (see EMChatManager).
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private EMOptions options = new EMOptions();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    /** Logs in as username, replacing any user logged in before; an empty name or password is refused. */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            if (callback != null) callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            if (callback != null) callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        // Any non-empty password is accepted and no server is contacted; the real SDK
        // authenticates remotely and calls back on another thread.
        synchronized (this) {
            currentUser = username;
        }
        for (EMConnectionListener l : connectionListeners) {
            l.onConnected();
        }
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    /**
     * unbindToken is ignored here; the real SDK unbinds the device's push token when it is true.
     */
    public int logout(boolean unbindToken) {
        boolean wasIn;
        synchronized (this) {
            wasIn = currentUser != null;
            currentUser = null;
        }
        if (wasIn) {
            for (EMConnectionListener l : connectionListeners) {
                l.onDisconnected(EMError.USER_NOT_LOGIN);
            }
        }
        return EMError.EM_NO_ERROR;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * True whenever someone is logged in; the real SDK reports the live server connection.
     */
    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
