package com.teldarel.paodingche.support.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.teldarel.paodingche.support.chat.lib.ChatDbManager;
import com.teldarel.paodingche.support.chat.model.ChatModel;
import com.teldarel.paodingche.support.helper.PdcSpHelper;

/**
 * Stand-in for the app's chat helper over the hyphenate client: client start, the signed-in chat
 * user, chat logout and the chat settings.
 */
public class ChatHelper {
	private static final String KEY_CURRENT_USER = "chat_current_user";

	private static ChatHelper instance;

	private final ChatModel model = new ChatModel();

	private ChatHelper() {
	}

	public static synchronized ChatHelper getInstance() {
		if (instance == null) {
			instance = new ChatHelper();
		}
		return instance;
	}

	/** Starts the chat client for the application; called once from the application's start. */
	public void init(Context context) {
		EMClient.getInstance().init(context, new EMOptions());
	}

	public ChatModel getModel() {
		return model;
	}

	/** Remembers the app user name of the account about to sign into chat. */
	public void setCurrentUserName(String username) {
		PdcSpHelper.putString(KEY_CURRENT_USER, username);
	}

	/**
	 * Signs the current user out of chat. On success the remembered user is forgotten and the
	 * user's chat database closed before callback hears of it; an error is passed on unchanged.
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
			@Override
			public void onSuccess() {
				setCurrentUserName(null);
				ChatDbManager.getInstance().closeDB();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String error) {
				if (callback != null) {
					callback.onError(code, error);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}
}
