/*
 * Shows a list of move records whose provider reads its type and user id on demand, and swaps the
 * list for an empty view when a load returns nothing. newInstance stores the position under "pos"
 * and onCreate copies it into fromPos. The anonymous provider from getProvider reads fromPos and
 * the stored "user_id" preference each time the base list asks for them.
 */
package com.teldarel.paodingche.ui.fragments.movecar;

import android.os.Bundle;
import android.view.View;

import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.MoveRecordListDataProvider;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.ui.fragments.charge.BaseChargeListFragment;

public class MoveCarRecordFragment extends BaseChargeListFragment {

    private int fromPos=0;

    public static MoveCarRecordFragment newInstance(int from) {
        MoveCarRecordFragment mcf = new MoveCarRecordFragment();

        Bundle args = new Bundle();
        args.putInt("pos", from);

        mcf.setArguments(args);
        return mcf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, so the fragment must come from newInstance; a missing "pos" reads as 0.
        fromPos=getArguments().getInt("pos");

    }

    @Override
    protected ListDataProvider getProvider() {
        return new MoveRecordListDataProvider(getActivity()) {
            @Override
            public String getTypeKey() {
                // Position 0 asks for "move_record"; any other, e.g. 1, asks for "random_record".
                return fromPos==0?"move_record":"random_record";
            }

            @Override
            public String getId() {
                // Read fresh on each call; null when no user id has been stored.
                return PrefKit.getString(getActivity(), "user_id", null);
            }

            @Override
            public int setImageIcon() {
                return 0;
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
            public void resultSize(int size) {
                // Zero results hide the list and show the empty view; any other count does the
                // reverse.
                if (size == 0) {
                    getmListView().setVisibility(View.GONE);
                    getEmptyView().setVisibility(View.VISIBLE);
                } else {
                    getmListView().setVisibility(View.VISIBLE);
                    getEmptyView().setVisibility(View.GONE);
                }
            }
        };
    }
}
