package com.teldarel.paodingche.support.asynchttp;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldarel.paodingche.support.klog.KLog;
import com.teldarel.paodingche.utils.DisplayUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * Stand-in for the newest generation's reply handler. It reads the envelope
 * {"code":..,"msg":..,"result":..}: code 200 gives onSuccess(result), any other code gives
 * onResultError(code, msg). A body that is not such an envelope, or whose result does not fit T,
 * goes to the String form of onFailure, like a failed request. Nothing is delivered once
 * getActivity() names a finishing activity.
 */
public abstract class BaseJsonPaseHandler<T> extends TextHttpResponseHandler {
	private static final String TAG = "BaseJsonPaseHandler";

	private final Type type;

	protected BaseJsonPaseHandler(TypeToken<ResponseObject<T>> token) {
		type = token.getType();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (isGone()) {
			return;
		}
		ResponseObject<?> head;
		ResponseObject<T> object = null;
		try {
			JsonElement root = new JsonParser().parse(responseString);
			if (!root.isJsonObject() || !root.getAsJsonObject().has("code")) {
				throw new JsonParseException("no reply envelope");
			}
			head = DisplayUtil.getGson().fromJson(root, ResponseObject.class);
			if (head.getCode() == 200) {
				object = DisplayUtil.getGson().fromJson(root, type);
			}
		} catch (RuntimeException e) {
			onFailure(statusCode, headers, responseString, e);
			return;
		}
		if (object == null) {
			onResultError(head.getCode(), head.getMsg());
		} else {
			onSuccess(object.getResult());
		}
	}

	/** Logs the failure; the request methods add their own message where they report one. */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		KLog.e(TAG, getRequestURI() + " failed, status " + statusCode + ": " + throwable);
	}

	private boolean isGone() {
		Activity activity = getActivity();
		return activity != null && activity.isFinishing();
	}

	protected abstract void onSuccess(T result);

	protected abstract void onResultError(int code, String error);

	protected abstract Activity getActivity();
}
