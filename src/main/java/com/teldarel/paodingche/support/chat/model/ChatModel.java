/*
 * Keeps four on/off chat message settings in the application's default shared preferences, each
 * getter and setter pair going through get and set with its own key. Because get falls back to
 * true, a key never written reads as on. Writes use apply, so a new value is seen by the next read
 * at once while the disk write finishes in the background.
 */
package com.teldarel.paodingche.support.chat.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teldarel.paodingche.app.PdcApplication;

/**
 * Stand-in for the chat settings model: the four message switches of the settings screen, kept in
 * the application's preferences and on by default.
 */
public class ChatModel {
	private static final String NOTIFICATION = "chat_setting_msg_notification";
	private static final String SOUND = "chat_setting_msg_sound";
	private static final String VIBRATE = "chat_setting_msg_vibrate";
	private static final String SPEAKER = "chat_setting_msg_speaker";

	/**
	 * Fetched anew on each call from the application instance, so no preferences object is held
	 * between calls.
	 */
	private SharedPreferences sp() {
		return PreferenceManager.getDefaultSharedPreferences(PdcApplication.getInstance());
	}

	private boolean get(String key) {
		return sp().getBoolean(key, true);
	}

	private void set(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}

	public boolean getSettingMsgNotification() {
		return get(NOTIFICATION);
	}

	public void setSettingMsgNotification(boolean on) {
		set(NOTIFICATION, on);
	}

	public boolean getSettingMsgSound() {
		return get(SOUND);
	}

	public void setSettingMsgSound(boolean on) {
		set(SOUND, on);
	}

	public boolean getSettingMsgVibrate() {
		return get(VIBRATE);
	}

	public void setSettingMsgVibrate(boolean on) {
		set(VIBRATE, on);
	}

	public boolean getSettingMsgSpeaker() {
		return get(SPEAKER);
	}

	public void setSettingMsgSpeaker(boolean on) {
		set(SPEAKER, on);
	}
}
