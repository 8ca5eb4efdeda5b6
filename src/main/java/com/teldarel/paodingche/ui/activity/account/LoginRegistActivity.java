/*
 * Account screen whose "from" intent extra chooses the hosted fragment. 0 shows login with no up
 * arrow. 1 shows password recovery and 2 shows phone binding, each with a title and an up arrow.
 * newInstance starts it without the extra, so it opens on login. Swipe-back is turned off.
 */
package com.teldarel.paodingche.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.account.BindPhoneFrament;
import com.teldarel.paodingche.ui.fragments.account.ForgetPwdFragment;
import com.teldarel.paodingche.ui.fragments.account.LoginFragment;

public class LoginRegistActivity extends BaseSwipeBackAct {

    private int fromPos = 0;

    public static void newInstance(Activity from) {
        Intent in = new Intent(from, LoginRegistActivity.class);
        from.startActivity(in);
    }

    @Override
    protected void init(Bundle sa) {
        // Read from the intent on every init. Any value other than 0, 1 or 2 sets no title and
        // adds no fragment, which leaves the content empty.
        fromPos = getIntent().getIntExtra("from", 0);
        if (fromPos == 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // Guarded by sa == null so that a fragment restored on recreation is not added a
            // second time.
            if (sa == null) getSupportFragmentManager().beginTransaction().add(R.id.content, LoginFragment.newInstance()).commit();
        } else if (fromPos == 1){
            getSupportActionBar().setTitle("找回密码");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (sa == null) getSupportFragmentManager().beginTransaction().add(R.id.content, ForgetPwdFragment.newInstance()).commit();
        }else if(fromPos==2){
            getSupportActionBar().setTitle("绑定手机号码");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (sa == null) getSupportFragmentManager().beginTransaction().add(R.id.content, new BindPhoneFrament()).commit();
        }
    }

    @Override
    public boolean canSwipe() {
        return false;
    }
}
