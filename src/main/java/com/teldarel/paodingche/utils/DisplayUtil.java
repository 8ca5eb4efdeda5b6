package com.teldarel.paodingche.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.teldarel.paodingche.ui.activity.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the newest generation's display helper: handler messages, the shared Gson, unit
 * conversion, the soft keyboard and the notice of a function the server has configured in its
 * function table.
 */
public class DisplayUtil {

	private static final Gson GSON = new Gson();

	/** The notice on screen, so that one screen shows at most one at a time. */
	private static WeakReference<AlertDialog> shownNotice = new WeakReference<>(null);

	public static Gson getGson() {
		return GSON;
	}

	public static void sendMsg(int what, Object obj, Handler handler) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static void hideKeyBoard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the notice the function table holds for a function. isLink false: value is the
	 * notice image's address, shown in the dialog. isLink true: value is a web address, which the
	 * dialog offers to open. weight 1 means the whole screen is that function, so the screen
	 * closes with the notice (after its doSth hook); weight 0 leaves the screen open.
	 */
	public static void showFuction(boolean isLink, String value, final Activity activity, final int weight) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog current = shownNotice.get();
		if (current != null && current.isShowing() && current.getOwnerActivity() == activity) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("提示");
		if (isLink) {
			final Uri uri = Uri.parse(value);
			builder.setMessage("该功能请在网页中使用")
					.setPositiveButton("打开", (dialog, which) -> {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						if (intent.resolveActivity(activity.getPackageManager()) != null) {
							activity.startActivity(intent);
						}
					})
					.setNegativeButton("取消", null);
		} else {
			ImageView image = new ImageView(activity);
			image.setAdjustViewBounds(true);
			Glide.with(activity).load(value).into(image);
			builder.setView(image).setPositiveButton("知道了", null);
		}
		AlertDialog dialog = builder.create();
		dialog.setOwnerActivity(activity);
		if (weight == 1) {
			dialog.setOnDismissListener(d -> {
				if (activity instanceof BaseActivity) {
					((BaseActivity) activity).doSth();
				}
				activity.finish();
			});
		}
		dialog.show();
		shownNotice = new WeakReference<>(dialog);
	}
}
