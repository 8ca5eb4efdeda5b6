/*
 * Hosts one CommonCarFragment chosen by the "find_friend" extra that lunach puts in the intent.
 * onCreate reads that extra, a position from 0 to 2 that defaults to 0. switchContent then sets
 * the matching action-bar title and adds the fragment. It adds the fragment only when the
 * container is empty, so a restored instance keeps its fragment instead of stacking a second one.
 */
package com.teldarel.paodingche.ui.activity.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;
import com.teldarel.paodingche.ui.fragment.friend.CommonCarFragment;

public class FindCarFriendAct extends BaseActivity implements PdcActivityHelper.EnableSwipeback{
	
	/**
	 * Passes pos through the "find_friend" extra. onCreate reads it back to pick the title and the
	 * fragment variant.
	 */
	public static void lunach(Activity from, int pos) {
		Intent intent = new Intent(from, FindCarFriendAct.class);
		intent.putExtra("find_friend", pos);
		from.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdc_ui_find_friend_activity);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// 判断是否是崩溃后的状态
		if (savedInstanceState == null && getIntent() != null) {
			pos = getIntent().getIntExtra("find_friend", 0);

		} else if (savedInstanceState != null) {
			pos = getIntent().getIntExtra("find_friend", 0);
		}
		// Positions 0, 1 and 2 use titles 7, 8 and 9 and the fragment variant of the same number.
		// Any other value changes neither the title nor the content.
		switchContent(pos);
	}

	/**
	 * Sets the title and adds the fragment for the given tab.
	 * 
	 * @param pos
	 */
	private void switchContent(int pos) {

		if (pos == 0) {
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[7]);
			// When the activity is recreated, the fragment manager restores the fragment already
			// present, so this check stops a duplicate from being added on top.
			if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragmentContainer, CommonCarFragment.newInstance(0)).commit();
			}
		} else if (pos == 1) {
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[8]);
			if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragmentContainer, CommonCarFragment.newInstance(1)).commit();
			}
		} else if (pos == 2) {
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[9]);
			if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragmentContainer, CommonCarFragment.newInstance(2)).commit();
			}
		}

	}

	/**
	 * Returning true lets PdcActivityHelper apply swipe-back to this screen.
	 */
	@Override
	public boolean canSwipe() {
		return true;
	}

}
