package com.teldarel.paodingche.support.chat.lib;

/**
 * Stand-in for the chat database manager. The app keeps no chat tables of its own: the chat client
 * keeps each user's conversations itself.
 */
public class ChatDbManager {
	private static ChatDbManager instance;

	private ChatDbManager() {
	}

	public static synchronized ChatDbManager getInstance() {
		if (instance == null) {
			instance = new ChatDbManager();
		}
		return instance;
	}

	/**
	 * Called before another user signs into chat. With no tables of the app's own there is no
	 * handle of the previous user left to close.
	 */
	public void closeDB() {
	}
}
