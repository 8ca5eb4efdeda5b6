package com.teldarel.paodingche.utils;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Stand-in for the middle generation's UI helper: handler messages, the shared Gson and the result
 * code of a server reply.
 */
public class UITool {

	/** Code given for a reply that carries no result code. */
	private static final int NO_CODE = -1;

	private static final Gson GSON = new Gson();

	public static Gson getGson() {
		return GSON;
	}

	/**
	 * The "code" of a reply {"code":..,"result":..}, read as an int also when sent as text.
	 * NO_CODE when the body is not such an object.
	 */
	public static int getResultCode(String body) {
		try {
			JsonElement root = new JsonParser().parse(body);
			if (root.isJsonObject()) {
				JsonObject object = root.getAsJsonObject();
				if (object.has("code") && object.get("code").isJsonPrimitive()) {
					return object.get("code").getAsInt();
				}
			}
		} catch (RuntimeException e) {
			PDCLog.error("UITool", "no result code in: " + body);
		}
		return NO_CODE;
	}

	/**
	 * A crouton of the given look over the top of the activity; nothing for a gone activity.
	 */
	public static void showCrouton(Activity activity, String text, Style style) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Crouton.makeText(activity, text, style).show();
	}

	public static void showCrouton(Activity activity, int textId, Style style) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		showCrouton(activity, activity.getString(textId), style);
	}

	public static void sendMsg(int what, Object obj, Handler handler) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}
