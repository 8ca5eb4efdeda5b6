/*
 * Shows the password change form: init titles the screen, shows the back arrow and adds
 * EditPwdFragment into R.id.account_container of the layout that BaseActivity shows below its
 * title bar.
 */
package com.teldarel.paodingche.ui.activity.account;

import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.account.EditPwdFragment;

/**
 * 修改密码: hosts EditPwdFragment, whose save item sits in this screen's title bar.
 */
public class EditPwdAct extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_actvity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitle("修改密码");
        showBackButton(true);
        // Add only on a first start, because after recreation the fragment manager restores the
        // old fragment and a second copy would stack on it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.account_container, new EditPwdFragment()).commit();
        }
    }
}
