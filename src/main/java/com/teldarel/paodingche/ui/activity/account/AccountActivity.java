/*
 * Hosts the account screens in one container, with the screen chosen by a "pos" mode: login,
 * registration, password reset, profile editing, a cash account, a supply screen and phone
 * binding. init hides the keyboard and restores the mode. It also registers a listener that
 * recolors the root view when the background preference changes, then calls switchContent to set
 * the title and fragment. switchContent runs on every init, including after recreation.
 */
package com.teldarel.paodingche.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.lib.LiveView;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.account.BindPhoneFragment;
import com.teldarel.paodingche.ui.fragments.account.EditUserCenterFragment;
import com.teldarel.paodingche.ui.fragments.account.ForgetPwdFragment;
import com.teldarel.paodingche.ui.fragments.account.LoginFragment;
import com.teldarel.paodingche.ui.fragments.account.MyCashAccoutFragment;
import com.teldarel.paodingche.ui.fragments.account.RegistFragment;
import com.teldarel.paodingche.ui.fragments.account.SupplyFragment;
import com.teldarel.paodingche.utils.KeyboardUtils;

public class AccountActivity extends BaseActivity {
    /**
     * Saved under "pos" in onSaveInstanceState, and on recreation init reads it back.
     */
    private int fromPos = 0;
    @BindView(R.id.root)
    LinearLayout root;

    /**
     * Starts the activity with the given mode instead of returning an instance.
     */
    public static void newInstance(Activity from, int pos) {
        Intent in = new Intent(from, AccountActivity.class);
        in.putExtra("pos", pos);
        from.startActivity(in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_actvity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        KeyboardUtils.hide(this, getCurrentFocus());
        // A fresh start takes the mode from the intent, and recreation takes it from the saved
        // bundle.
        if (savedInstanceState == null) {
            fromPos = getIntent().getIntExtra("pos", 0);
        } else {
            fromPos = savedInstanceState.getInt("pos");
        }
        showBackButton(true);
        //设置背景颜色
        LiveViewManager.registerView(PdcPreference.BACKGROUND, this, new LiveView() {
            @Override
            public void refresh(String key) {
                if (null != root) {
                    root.setBackgroundColor(ThemeManager.getBackgroundColor());
                }
            }
        });
        // Uses replace, so after recreation the restored fragment is swapped for a fresh instance
        // of the same screen.
        switchContent(fromPos);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", fromPos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putInt("pos", fromPos);
    }

    /**
     * Each case sets the title and replaces the container content. A value outside 0 to 6 changes
     * neither. Cases 4 and 5 clear the title and leave the heading to their fragments.
     */
    private void switchContent(int pos) {
        switch (pos) {
            case 0:
                setTitle("登录");
                getSupportFragmentManager().beginTransaction().replace(R.id.account_container, LoginFragment.newInstance()).commit();
                break;
            case 1:
                setTitle("快速注册");
                getSupportFragmentManager().beginTransaction().replace(R.id.account_container, RegistFragment.newInstance()).commit();
                break;
            case 2:
                setTitle("重置密码");
                getSupportFragmentManager().beginTransaction().replace(R.id.account_container, ForgetPwdFragment.newInstance()).commit();
                break;
            case 3:
                setTitle("编辑资料");
                getSupportFragmentManager().beginTransaction().replace(R.id.account_container, new EditUserCenterFragment()).commit();
                break;
            case 4:
                setTitle("");
                getSupportFragmentManager().beginTransaction().replace(R.id.account_container, new MyCashAccoutFragment()).commit();
                break;
            case 5:
                setTitle("");
                getSupportFragmentManager().beginTransaction().replace(R.id.account_container, new SupplyFragment()).commit();
                break;
            case 6:
                setTitle("绑定手机");
                getSupportFragmentManager().beginTransaction().replace(R.id.account_container, new BindPhoneFragment()).commit();
                break;
        }
    }
}
