/*
 * Shows a user's profile. The user id comes from the "userid" extra or, when the intent carries a
 * data Uri, from the text after its last '/', and GetUserInfoTask fetches the profile in the
 * background. A result with a user id puts a UserCenterFragment into the content area, a null id
 * shows a message and closes, and a failure swaps the content for the load-failed panel. On API 19
 * and above, the toolbar is extended under the status bar.
 */
package com.teldarel.paodingche.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.SystemBarUtils;
import com.teldarel.paodingche.common.utils.ThemeUtils;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.bean.WeiboUser;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;
import com.teldarel.paodingche.ui.fragment.account.UserCenterFragment;

import java.util.HashMap;

public class UserCenterAct extends BaseActivity implements
		PdcActivityHelper.EnableSwipeback {

	@ViewInject(id = R.id.viewToolbar)
	View viewToolbar;

	@ViewInject(id = R.id.layToolbar)
	ViewGroup layToolbar;

	@ViewInject(id = R.id.layContent)
	View layoutContent;

	@ViewInject(id = R.id.layoutLoadFailed)
	View layoutLoadFailed;

	@ViewInject(id = R.id.txtLoadFailed)
	TextView txtLoadFailed;

	@ViewInject(id = R.id.layoutReload, click = "reload")
	View layoutReload;
	private String userId = "";

	public static void launch(Activity from, String uid) {
		Intent intent = new Intent(from, UserCenterAct.class);
		intent.putExtra("userid", uid);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdc_ui_user_center_activity);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// The toolbar's top padding grows by the status bar height, and the view behind it becomes
		// the action bar height plus that same amount; for example, a 24 px status bar over a 112
		// px bar gives 136 px.
		if (Build.VERSION.SDK_INT >= 19) {
			// set toolbar height and padding-top
			layToolbar.setPadding(layToolbar.getPaddingLeft(),
					layToolbar.getPaddingTop()
							+ SystemBarUtils.getStatusBarHeight(this),
					layToolbar.getPaddingRight(),
					layToolbar.getPaddingBottom());
			viewToolbar.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, getResources()
							.getDimensionPixelSize(
									R.dimen.abc_action_bar_default_height_material)
							+ SystemBarUtils.getStatusBarHeight(this)));
		}
		if (savedInstanceState == null && getIntent() != null) {
			userId = getIntent().getStringExtra("userid");
		} else if (savedInstanceState != null) {
			userId = getIntent().getStringExtra("userid");
		}
		if (savedInstanceState == null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("用户信息");
		}
		// A data Uri overrides the extra: everything after the last '/' becomes userId, so a Uri
		// ending in "/user/42" gives "42"; with no '/', lastIndexOf returns -1 and the whole
		// string is used.
		Uri data = getIntent().getData();
		if (data != null) {
			String d = data.toString();
			int index = d.lastIndexOf("/");
			String userName = d.substring(index + 1);
			userId = userName;
		}
		// Default failure text, kept unless a failure carries its own non-empty message.
		txtLoadFailed.setText(R.string.error_pic_load_faild);
		// The profile is fetched on every creation, including after recreation.
		new GetUserInfoTask().execute();
	}

	@Override
	public boolean canSwipe() {
		return true;
	}

	@Override
	protected int configTheme() {
		// Picks the third entry of the themeArr row for the current theme color.
		return ThemeUtils.themeArr[AppSettings.getThemeColor()][2];
	}

	class GetUserInfoTask extends WorkTask<Void, Void, WeiboUser> {

		@Override
		protected void onPrepare() {
			super.onPrepare();
			layoutContent.setVisibility(View.VISIBLE);
			layoutLoadFailed.setVisibility(View.GONE);
			ViewUtils.createProgressDialog(UserCenterAct.this,
					getString(R.string.msg_load_profile),
					ViewUtils.getProgressBarDrawable()).show();
		}

		@Override
		public WeiboUser workInBackground(Void... params)
				throws TaskException {
			HashMap<String, String> weiboUserParms = new HashMap<String, String>();
			weiboUserParms.put("app_key",
					AppConfig.KEY);
			// With no stored access token, the app secret is sent instead, so a request carries
			// exactly one of the two.
			if (ActivityHelper.getShareData("access_token", null) == null) {
				weiboUserParms
						.put("app_secret",
								AppConfig.SECRECT);
			} else {
				weiboUserParms.put("access_token",
						ActivityHelper.getShareData("access_token", null));
			}
			weiboUserParms.put("uid", userId);
			// Request errors reach onFailure as a TaskException.
			return GetDataTask.getUserInfo(
					UserCenterAct.this,
					weiboUserParms, URLs.GET_USER_INFO);
		}

		@Override
		protected void onFailure(TaskException exception) {
			super.onFailure(exception);
			// An empty or null message keeps the default text set in onCreate.
			if (!TextUtils.isEmpty(exception.getMessage()))
				txtLoadFailed.setText(exception.getMessage());
			layoutContent.setVisibility(View.GONE);
			layoutLoadFailed.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onFinished() {
			super.onFinished();
			ViewUtils.dismissProgressDialog();
		}

		@Override
		protected void onSuccess(WeiboUser result) {
			super.onSuccess(result);
			// A result with no user id is treated as a user that does not exist.
			if (result.getUserId() == null) {
				showMessage("用户不存在");
				finish();
			} else {
				layoutContent.setVisibility(View.VISIBLE);
				layoutLoadFailed.setVisibility(View.GONE);
				// Uses replace rather than add, so a repeated successful load swaps the fragment
				// instead of stacking another one.
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.layContent,
								UserCenterFragment.newInstance(result),
								"FRAGMENT_CONTAINER").commit();
			}
		}
	}
}
