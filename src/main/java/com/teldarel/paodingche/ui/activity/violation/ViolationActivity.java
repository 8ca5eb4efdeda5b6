/*
 * Hosts the violation lookup screen: launch starts it from another activity, and init titles the
 * action bar and places a ViolationMainFragment into the content container.
 */
package com.teldarel.paodingche.ui.activity.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.violation.ViolationMainFragment;

/**
 * 违章查询
 */
public class ViolationActivity extends BaseSwipeBackAct {

    public static void launch(Activity from) {
        Intent intent = new Intent(from, ViolationActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void init(Bundle sa) {
        getSupportActionBar().setTitle(R.string.action_weizhang_check);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (sa == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ViolationMainFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean canSwipe() {
        return false;
    }
}
