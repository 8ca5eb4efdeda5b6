package com.teldarel.paodingche.utils;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

	public static void sendMsg(int what, Object obj, Handler handler) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}
