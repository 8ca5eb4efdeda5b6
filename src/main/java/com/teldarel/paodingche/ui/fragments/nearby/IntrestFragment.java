/*
 * Lists users for a numbered category. newInstance stores a position and a user id, and onCreate
 * copies them into fields. The provider from getProvider turns those fields into its type key and
 * id each time the base list asks.
 */
package com.teldarel.paodingche.ui.fragments.nearby;

import android.os.Bundle;
import android.view.View;

import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.UserListDataProvider;

public class IntrestFragment extends BaseUserListFragment {
    /**
     * The 7 is replaced in onCreate, where a missing "pos" argument reads as 0.
     */
    private int fromPos = 7;
    private String uId;

    public static IntrestFragment newInstance(int pos, String uId) {
        IntrestFragment ni = new IntrestFragment();

        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("id",uId);

        ni.setArguments(args);
        return ni;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromPos = getArguments().getInt("pos");
        uId=getArguments().getString("id");
    }

    @Override
    protected ListDataProvider getProvider() {
        return new UserListDataProvider(getActivity()) {

            @Override
            public String getTypeKey() {
                // The key is the position as decimal text, e.g. 7 becomes "7".
                return "" + fromPos;
            }

            @Override
            public int setImageIcon() {
                return 0;
            }

            @Override
            public String getId() {
                // Only position 10 sends the passed user id; every other position sends null.
                return fromPos==10?uId:null;
            }

            @Override
            public View setHeaderView() {
                return null;
            }

            @Override
            public boolean setTabVisiable() {
               return false;
            }

            // Result counts are ignored, so this list has no empty-view switching.
            @Override
            public void resultSize(int size) {

            }
        };
    }
}
