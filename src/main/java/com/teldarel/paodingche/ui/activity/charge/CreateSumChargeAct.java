/*
 * Opens the charge-creation screen for one card: the launcher puts the card id in the intent under
 * "cardId", and init passes it on to a new CreateChargeFragment.
 */
package com.teldarel.paodingche.ui.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.charge.CreateChargeFragment;

public class CreateSumChargeAct extends BaseSwipeBackAct {
	private String id;
	public static void launchCharge(Activity from,String cardId) {
		Intent intent = new Intent(from, CreateSumChargeAct.class);
		intent.putExtra("cardId",cardId);
		from.startActivity(intent);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The id is null if the launching intent carried no "cardId" extra, and it is passed to
		// the fragment as it is.
		id=getIntent().getStringExtra("cardId");
		// Adding only when there is no saved state avoids a duplicate fragment after recreation.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content, CreateChargeFragment.newInstance(id)).commit();
	}

	@Override
	public boolean canSwipe() {
		return false;
	}

}
