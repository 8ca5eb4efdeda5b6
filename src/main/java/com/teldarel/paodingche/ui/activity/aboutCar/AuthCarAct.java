/*
 * Screen that hosts AuthCarFragment with swipe-back turned off and keeps the integer "from" value
 * across recreation. The fragment is added only on first creation, because a restored instance
 * already has it. The back key and the back click both finish the screen. When "from" is non-zero,
 * MainAct.launchMain is called first.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import android.os.Bundle;
import android.view.KeyEvent;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.aboutCar.AuthCarFragment;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

public class AuthCarAct extends BaseSwipeBackAct{

    private int fromPos;

    @Override
    protected void init(Bundle savedInstanceState) {
        // On first start the value comes from the intent extra, defaulting to 0. On recreation it
        // comes from the value written in onSaveInstanceState.
        fromPos = savedInstanceState == null ? getIntent().getIntExtra("from", 0) : savedInstanceState.getInt("from");
        getSupportActionBar().setTitle(R.string.title_auth_car);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content, AuthCarFragment.newInstance(fromPos)).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("from", fromPos);
    }

    @Override
    public boolean canSwipe() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean re = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 0 only finishes; any other value opens the main screen first.
            if (fromPos == 0)
                finish();
            else{
                MainAct.launchMain(this);
                finish();
            }
        } else
            re = super.onKeyDown(keyCode, event);
        return re;
    }

    @Override
    public boolean onBackClick() {
        if (fromPos == 0)
            finish();
        else{
            MainAct.launchMain(this);
            finish();
        }
        // Returns true to mark the click handled whichever branch ran.
        return true;
    }
}
