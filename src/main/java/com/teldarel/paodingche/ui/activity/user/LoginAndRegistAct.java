/*
 * Hosts the login flow in a swipe-back screen: the "from" extra is an index that picks the action
 * bar title from AppConfig.LOGIN_TITLES and, for index 0 only, places a LoginFargment in the
 * container.
 */
package com.teldarel.paodingche.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;
import com.teldarel.paodingche.ui.fragment.account.LoginFargment;

public class LoginAndRegistAct extends BaseActivity implements
		PdcActivityHelper.EnableSwipeback {

	public static void launch(Context from, int pos) {
		Intent intent = new Intent(from, LoginAndRegistAct.class);
		intent.putExtra("from", pos);
		// The new-task flag lets a Context that is not an activity start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdc_ui_login_and_regist_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Both branches read the same extra, defaulting to 0; the index must lie within
		// LOGIN_TITLES for setTitle below.
		if (savedInstanceState == null && getIntent() != null) {
			pos = getIntent().getIntExtra("from", 0);
		} else if (savedInstanceState != null) {
			pos = getIntent().getIntExtra("from", 0);
		}
		getSupportActionBar().setTitle(AppConfig.LOGIN_TITLES[pos]);
		// The fragment is added only on first creation, since after recreation the fragment
		// manager restores the one already there.
		if (savedInstanceState == null) {
			switchContent(pos);
		}
	}

	private void switchContent(int position) {
		// Any other position leaves the container empty.
		if (position == 0) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, LoginFargment.newInstance())
					.commit();
		}
	}

	@Override
	public boolean canSwipe() {
		return true;
	}

}
