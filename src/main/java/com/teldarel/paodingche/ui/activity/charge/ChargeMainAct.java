/*
 * Opens the charge main screen: a static launcher starts this activity, and init sets the title
 * and adds a ChargeMainFragment the first time only.
 */
package com.teldarel.paodingche.ui.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.charge.ChargeMainFragment;

public class ChargeMainAct extends BaseSwipeBackAct {

	public static void launchCharge(Activity from) {
		Intent intent = new Intent(from, ChargeMainAct.class);
		from.startActivity(intent);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		getSupportActionBar().setTitle(R.string.title_charge_main);
		// The fragment manager restores the fragment on recreation, so it is added only when there
		// is no saved state; otherwise it would be added twice.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
				.add(R.id.content, ChargeMainFragment.newInstance()).commit();
	}

	@Override
	public boolean canSwipe() {
		// Returns false for every instance, so the swipe behaviour of the base activity stays off
		// here.
		return false;
	}

}
