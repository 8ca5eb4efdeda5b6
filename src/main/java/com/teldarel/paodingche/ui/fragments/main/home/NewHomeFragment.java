/*
 * Shows the home news list from a NetNewsListDataProvider keyed "home", with no id, header, tab or
 * icon. The list refreshes whenever a broadcast with the REFRESH_BROADCAST action arrives. The
 * receiver is registered on the host activity in onCreate and unregistered in onDestroy, so those
 * two calls must stay paired.
 */
package com.teldarel.paodingche.ui.fragments.main.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.teldarel.paodingche.support.data.NetNewsListDataProvider;

public class NewHomeFragment extends BaseHomeListFragment {

    private GetUserLoginReceiver getUserLoginReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getUserLoginReceiver = new GetUserLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.REFRESH_BROADCAST");
        // Registered on the host activity, so the action is received only between this fragment's
        // onCreate and onDestroy.
        getActivity().registerReceiver(getUserLoginReceiver, intentFilter);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public NetNewsListDataProvider getProvider() {
        return new NetNewsListDataProvider(getActivity()) {
            @Override
            public String getTypeKey() {
                return "home";
            }

            @Override
            public String getId() {
                // A null id together with a null header and a zero icon leaves the provider with
                // no id, no header view and no icon.
                return null;
            }

            @Override
            public View setHeaderView() {
                return null;

            }

            @Override
            public boolean setTabVisiable() {
                return false;
            }

            @Override
            public void resultSize(int num) {
            }

            @Override
            public int setImageIcon() {
                return 0;
            }

        };
    }

    /**
     * Refreshes through the inherited processer, first building one from a fresh provider if none
     * exists yet.
     */
    private void load() {

        if (processer != null) {
            processer.onRefresh();
        } else {
            processer = createProcesser(getProvider());
            processer.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(getUserLoginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ignores the intent's contents, so any broadcast that passes the filter triggers a full
     * refresh.
     */
    private class GetUserLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    }

}
