/*
 * Shows a user's profile page as a list of their posts under a header that fades into the toolbar.
 * newInstance stores the UserInfo in the arguments, onCreate reads it back into mUserInfo, and the
 * provider from getProvider uses it for the type key, the header contents and the toolbar title.
 * While the list scrolls, the host activity's toolbar and status bar fade from transparent to the
 * theme colours. An empty result shows a "no posts yet" view placed below the header.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.UserCenterListDataProvider;
import com.teldarel.paodingche.ui.activity.account.UserCenterActivity;
import com.teldarel.paodingche.ui.fragments.charge.BaseChargeListFragment;
import com.teldarel.paodingche.ui.widget.scrolllist.ObservableScrollViewCallbacks;
import com.teldarel.paodingche.ui.widget.scrolllist.ScrollState;
import com.teldarel.paodingche.ui.widget.scrolllist.ScrollUtils;
import com.teldarel.paodingche.utils.SysTool;

public  class UserCenterFragment extends BaseChargeListFragment {
    private UserInfo mUserInfo;
    /**
     * The key "id" holds the serialized UserInfo, and onCreate reads it back under the same key.
     * The argument must therefore be set before the fragment is created.
     */
    public static UserCenterFragment newInstance(UserInfo userInfo) {
        UserCenterFragment userCenterFragment = new UserCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", userInfo);
        userCenterFragment.setArguments(bundle);
        return userCenterFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfo = (UserInfo) getArguments().getSerializable("id");
    }

    @Override
    protected ListDataProvider getProvider() {
        // getTypeKey returns the profile user's uid, so the list data is requested for the person
        // whose page is shown.
        return new UserCenterListDataProvider(getActivity()) {
            @Override
            public String getTypeKey() {
                return UserCenterFragment.this.mUserInfo.uid;
            }
            @Override
            public String getId() {
                return UserCenterFragment.this.getArguments().getString("id");
            }
            @Override
            public View setHeaderView() {
                 // setUserDetail is called after inflate returns, by which point onFinishInflate
                 // has bound the header's child views.
                 UserCenterHeaderView view=(UserCenterHeaderView)LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_header_view, null);
                 view.setUserDetail(mUserInfo);
                view.setActivity(getActivity());
                // This cast requires the fragment to be hosted by UserCenterActivity; any other
                // host throws ClassCastException here.
                final UserCenterActivity userCenterActivity = (UserCenterActivity) getActivity();
                 // The fade distance is the sum of three dimension resources, so the bars reach
                 // full colour only after the whole header height has scrolled by.
                 final int mParallaxImageHeight = PdcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.parallax_image_height)
                         + PdcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.height_95)
                         + PdcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.height_32);
                // Both bars start at alpha 0, so they are invisible over the header until the list
                // moves.
                userCenterActivity.getToolbar().setBackgroundColor(ScrollUtils.getColorWithAlpha(0, PdcApplication.getInstance().getResources().getColor(R.color.theme_color)));
                userCenterActivity.getStatusView().setBackgroundColor(ScrollUtils.getColorWithAlpha(0, PdcApplication.getInstance().getResources().getColor(R.color.theme_color)));
                getmListView().setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                    @Override
                    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                        int baseColor = PdcApplication.getInstance().getResources().getColor(R.color.theme_color);
                        int baseStausColor = PdcApplication.getInstance().getResources().getColor(R.color.colorPrimaryDark);
                        // The alpha grows linearly and is clamped at 1. With a fade distance of
                        // 600 px, scrollY 300 gives 0.5, and scrollY 900 gives 1.0.
                        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
                        userCenterActivity.getToolbar().setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
                        userCenterActivity.getStatusView().setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseStausColor));
                        // The nickname appears as the title only at full opacity; at any lower
                        // alpha the title is cleared.
                        if (alpha == 1.0) {
                            userCenterActivity.getToolbar().setTitle(mUserInfo.nickname);
                        } else {
                            userCenterActivity.getToolbar().setTitle("");
                        }
                    }
                    @Override
                    public void onDownMotionEvent() {

                    }

                    @Override
                    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

                    }
                });
                return view;
            }

            @Override
            public boolean setTabVisiable() {
                return false;
            }

            @Override
            public void resultSize(int size) {
                // An empty result shows the empty view with a "no posts yet" message; otherwise
                // the list is shown and the empty view hidden.
                if (size ==0) {
                    if (getHeaderView() != null) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // With a header present, the empty view is pushed below it: on a 1920 px
                        // screen the top margin is 1920 / 2 + 50 = 1010 px.
                        layoutParams.setMargins(0, SysTool.getScreenHeight() / 2 + 50, 0, 0);
                        getEmptyView().setLayoutParams(layoutParams);
                    }
                    getEmptyView().setVisibility(View.VISIBLE);
                    ((TextView) getEmptyView().findViewById(R.id.tv_empty_content)).setText("暂无动态");
                } else {
                    getmListView().setVisibility(View.VISIBLE);
                    getEmptyView().setVisibility(View.GONE);
                }
            }

            @Override
            public int setImageIcon() {
                return 0;
            }
        };
    }
}
