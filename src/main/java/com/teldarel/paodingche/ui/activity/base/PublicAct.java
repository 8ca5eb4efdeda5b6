package com.teldarel.paodingche.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.fragments.account.UserListFragment;
import com.teldarel.paodingche.ui.fragments.publish.AtListFragment;
import com.teldarel.paodingche.ui.fragments.topic.TopicListFragment;

/**
 * Host of the list pages of the "mine" tab and the composer's @-list, chosen by the extra "pos":
 * 1 fans, 2 follows, 3 same car, 4 interests, 5 nearby, 6 move-car records, 7 photo records, 8 my orders, 9 grabbed orders, 15 the
 * @-list (returns "name"). Fans and follows are those of the extra "uid", the signed-in user without it.
 */
public class PublicAct extends BaseSwipeBackAct {

    private int fromPos = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        fromPos = savedInstanceState == null ?
                getIntent().getIntExtra("pos", 0)
                : savedInstanceState.getInt("pos");
        Fragment fragment = null;
        switch (fromPos) {
            case 1:
                setTitle("我的粉丝");
                fragment = UserListFragment.newInstance(0);
                break;
            case 2:
                setTitle("我的关注");
                fragment = UserListFragment.newInstance(1);
                break;
            case 3:
                setTitle("碰到老乡");
                fragment = UserListFragment.newInstance(2);
                break;
            case 4:
                setTitle("感兴趣的人");
                fragment = UserListFragment.newInstance(3);
                break;
            case 5:
                setTitle("附近的人");
                fragment = UserListFragment.newInstance(4);
                break;
            case 6:
                setTitle("挪车记录");
                fragment = TopicListFragment.newInstance(0);
                break;
            case 7:
                setTitle("随手拍记录");
                fragment = TopicListFragment.newInstance(1);
                break;
            case 8:
                setTitle("我的订单");
                fragment = TopicListFragment.newInstance(2);
                break;
            case 9:
                setTitle("抢单记录");
                fragment = TopicListFragment.newInstance(3);
                break;
            case 15:
                setTitle("@好友");
                fragment = new AtListFragment();
                break;
        }
        if (fragment instanceof UserListFragment) {
            fragment.getArguments().putString("uid", getIntent().getStringExtra("uid"));
        }
        // A recreated screen keeps the fragment the manager restored.
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", fromPos);
    }
}
