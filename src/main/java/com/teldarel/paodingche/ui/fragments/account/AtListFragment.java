/*
 * Shows a user list whose header lets the user enter a plate number. The provider supplies no type
 * key or id, hides tabs, and ignores result counts, so no empty-state handling happens here.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.view.LayoutInflater;
import android.view.View;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.data.AtListDataProvider;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.ui.fragments.nearby.BaseUserListFragment;

public class AtListFragment extends BaseUserListFragment {

    @Override
    protected ListDataProvider getProvider() {
        return new AtListDataProvider(getActivity()) {
            @Override
            public String getTypeKey() {
                return null;
            }

            @Override
            public String getId() {
                return null;
            }

            @Override
            public View setHeaderView() {
                // Inflated without a parent, so the layout root must be an AtListHeaderView;
                // setData receives the host activity, which the header later finishes with a
                // result.
                AtListHeaderView atListHeaderView= (AtListHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.at_list_head_view, null);
                atListHeaderView.setData(getActivity());
                return atListHeaderView;
            }

            @Override
            public boolean setTabVisiable() {
                return false;
            }

            @Override
            public void resultSize(int resultSize) {
            }

            @Override
            public int setImageIcon() {
                return 0;
            }
        };

    }

}
