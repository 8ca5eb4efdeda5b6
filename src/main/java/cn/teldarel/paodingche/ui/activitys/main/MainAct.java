package cn.teldarel.paodingche.ui.activitys.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.teldarel.paodingche.support.RxBus;
import cn.teldarel.paodingche.ui.fragments.main.DisCoveryFragment;
import cn.teldarel.paodingche.ui.fragments.main.MineFragment;
import cn.teldarel.paodingche.ui.fragments.main.NewHomeFragment;
import cn.teldarel.paodingche.ui.fragments.main.message.NewMessageFragment;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.base.BaseNoToolbarAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

/**
 * The start screen: the four tabs 首页, 发现, 消息, 我的 behind a bottom tab bar. All four are added
 * once and kept attached, switched by hide/show, because the tabs look their views up through this
 * activity (checkPermisson), and checked again when a new function table is stored.
 */
public class MainAct extends BaseNoToolbarAct {

    private static final String[] TAGS = {"home", "discovery", "message", "mine"};
    private static final String CURRENT = "current";

    private final Fragment[] tabs = new Fragment[4];
    private TextView[] tabViews;
    private int current = -1;

    /**
     * Opens the start screen over whatever led to it (login, the first car); the caller finishes
     * itself.
     */
    public static void launchMain(Activity activity) {
        Intent intent = new Intent(activity, MainAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // With no stored login the start is the login screen, which opens this one once logged in.
        if (TextUtils.isEmpty(PdcSpHelper.getString("access_token2", null))) {
            startActivity(new Intent(this, AccountActivity.class).putExtra("pos", 0));
            finish();
            return;
        }
        tabViews = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_discovery),
                (TextView) findViewById(R.id.tab_message), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this::onTabClick);
        }
        FragmentManager fm = getSupportFragmentManager();
        int show = 0;
        if (savedInstanceState != null) {
            for (int i = 0; i < TAGS.length; i++) {
                tabs[i] = fm.findFragmentByTag(TAGS[i]);
            }
            show = savedInstanceState.getInt(CURRENT, 0);
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            if (tabs[i] == null) {
                tabs[i] = newTab(i);
                ft.add(R.id.main_container, tabs[i], TAGS[i]);
            }
            ft.hide(tabs[i]);
        }
        ft.commitNow();
        showTab(show);
        // DownLoadSQlService sends event 21 once the function table is stored: the tabs check
        // their entries against it again.
        RxBus.with(this).setEvent(21).onNext(events -> {
            for (Fragment tab : tabs) {
                if (tab instanceof BaseFragment && tab.getView() != null) {
                    ((BaseFragment) tab).checkPermisson();
                }
            }
        }).create();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new NewHomeFragment();
            case 1:
                return new DisCoveryFragment();
            case 2:
                return new NewMessageFragment();
            default:
                return new MineFragment();
        }
    }

    private void onTabClick(View view) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == view) {
                showTab(i);
                return;
            }
        }
    }

    /**
     * Shows the tab at index and hides the one shown before. Coming back to 消息 or 我的 reloads
     * their lists.
     */
    private void showTab(int index) {
        if (index != current) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (current >= 0) {
                ft.hide(tabs[current]);
            }
            ft.show(tabs[index]);
            ft.commitNow();
            current = index;
            for (int i = 0; i < tabViews.length; i++) {
                tabViews[i].setSelected(i == index);
            }
        }
        if (tabs[index] instanceof NewMessageFragment && tabs[index].getView() != null) {
            ((NewMessageFragment) tabs[index]).refresh();
        } else if (tabs[index] instanceof MineFragment && tabs[index].getView() != null) {
            ((MineFragment) tabs[index]).refresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT, current);
    }
}
