/*
 * Shows another user's profile: cover, avatar, name, gender, friend and follower counts and
 * signature, above a tab pager whose tab lists that user's posts. The user object comes from the
 * arguments on first creation and from saved state afterwards, and must be set in onCreate before
 * the base class builds the layout and tabs, because layoutInit, generateTabs and newFragment all
 * read it. After layout, a handler keeps retrying until the current tab exposes its list view,
 * then gives that list to the scroll view; onDestroyView cancels the retry. Follow and chat clicks
 * send logged-out users to login, and follow toggles run as background tasks that update the
 * stored flag and label when the server answers "200".
 */
package com.teldarel.paodingche.ui.fragment.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.SystemUtils;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.ImageConfig;
import com.teldarel.paodingche.component.bitmaploader.display.DefaultDisplayer;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.bean.WeiboUser;
import com.teldarel.paodingche.support.chat.ui.ChatActivity;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.fragment.base.AAutoReleaseStripTabsFragment;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.AStripTabsFragment.StripTabItem;
import com.teldarel.paodingche.ui.fragment.weibo.SelfWeiboListFragment;
import com.teldarel.paodingche.ui.widget.ProfileScrollView;
import com.teldarel.paodingche.ui.widget.sliding.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCenterFragment extends AAutoReleaseStripTabsFragment<StripTabItem>
        implements OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(click = "onClick", id = R.id.txtFriendsCounter)
    TextView txtFriendsCounter;
    @ViewInject(click = "onClick", id = R.id.txtFollowersCounter)
    TextView txtFollowersCounter;
    @ViewInject(idStr = "slidingTabs")
    SlidingTabLayout slidingTabs;
    @ViewInject(id = R.id.txtName)
    TextView txtName;
    @ViewInject(id = R.id.txtDesc)
    TextView txtDesc;
    @ViewInject(id = R.id.imgGender)
    ImageView imgGender;
    @ViewInject(id = R.id.imgPhoto)
    ImageView imgPhoto;
    @ViewInject(id = R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(id = R.id.imgCover)
    ImageView imgCover;
    @ViewInject(id = R.id.rootScrolView)
    ProfileScrollView rootScrolView;
    @ViewInject(id = R.id.tv_tab_attention)
    TextView tv_tab_attention;
    @ViewInject(click = "action_attention", id = R.id.tab_attention)
    LinearLayout tab_attention;
    @ViewInject(click = "to_chat", id = R.id.tab_chat)
    LinearLayout tab_chat;
    @ViewInject(id = R.id.imgVerified)
    ImageView imgVerified;

    private WeiboUser mUserBean;

    /**
     * Besides the user, sets profile_index to 1, which makes layoutInit switch the pager to item 1
     * shortly after layout.
     */
    public static ABaseFragment newInstance(WeiboUser searchResult) {
        UserCenterFragment profileFragment = new UserCenterFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", searchResult);
        args.putInt("profile_index", 1);
        profileFragment.setArguments(args);
        return profileFragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.as_ui_profile_pager;
    }

    public int setActivityContentView() {
        return R.layout.as_ui_profile_pager_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over arguments because onSaveInstanceState writes back the same object,
        // including any follow flag changed by the tasks, so a toggled follow survives recreation.
        // The fragment must be built with newInstance, since getArguments() is dereferenced here
        // on first creation.
        mUserBean = (savedInstanceState == null) ? (WeiboUser) getArguments().getSerializable("user")
                : (WeiboUser) savedInstanceState.getSerializable("user");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // The scroll view receives the user before setProfile fills the header views from the same
        // object.
        rootScrolView.setUser(mUserBean);


        int sdk = Build.VERSION.SDK_INT;
        // The profile views are filled on every creation, including when restoring from saved
        // state.
        setProfile();


        // The cast requires the host activity to be a BaseActivity; the action bar shows only an
        // up arrow, with no home icon and an empty title.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        baseActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        baseActivity.getSupportActionBar().setTitle("");
        baseActivity.getToolbar().setBackgroundColor(Color.TRANSPARENT);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // First attempt comes 300 ms after layout; on failure the runnable reschedules itself
        // every 100 ms.
        mHandler.postDelayed(initCurrentFragment, 300);
        setHasOptionsMenu(true);

        if (getArguments() != null && getArguments().getInt("profile_index", 0) == 1) {
            // This is a fresh Handler, not mHandler, so onDestroyView does not cancel it; the
            // getActivity check skips the page switch if the fragment was detached within the 150
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getViewPager().setCurrentItem(1);
                    }
                }
            }, 150);
        }
    }

    private void setProfile() {
        // The cover address is fixed, so every profile shows the same cover image.
        String imgUrl = "http://ww1.sinaimg.cn/crop.0.0.640.640.640/a1d3feabjw1ecat4uqw77j20hs0hsacp.jpg";

        ImageConfig config = new ImageConfig();
        config.setLoadfaildRes(R.drawable.bg_banner_dialog);
        config.setLoadingRes(R.drawable.bg_banner_dialog);
        config.setDisplayer(new DefaultDisplayer());

        BitmapLoader.getInstance().display(this, imgUrl,
                imgCover, config);

        // The label text comes from the stored follow flag; CancleTask and AttentionTAsk later
        // change flag and label together.
        if (mUserBean.getAttention()) {
            tv_tab_attention.setText("已关注");
        } else {
            tv_tab_attention.setText("关注");
        }
        // Registering this fragment as listener sends both tabs to onClick, which dispatches on
        // their view ids.
        tab_attention.setOnClickListener(this);
        tab_chat.setOnClickListener(this);
        // Names longer than ten CJK characters are cut and end with "..."
        int maxLength = SystemUtils.getStrLength("一二三四五六七八九十");
        // The loop copies characters while the measured prefix is still shorter than maxLength and
        // characters remain, so the final character appended can carry the prefix past maxLength
        // before "..." is added.
        if (SystemUtils.getStrLength(mUserBean.getName()) > maxLength) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; SystemUtils.getStrLength(stringBuffer.toString()) < maxLength && i < mUserBean.getName().length(); i++) {
                stringBuffer.append(mUserBean.getName().charAt(i));
            }
            stringBuffer.append("...");
            txtName.setText(stringBuffer.toString());
        } else {
            txtName.setText(mUserBean.getName());
        }

        BitmapLoader.getInstance().display(this, mUserBean.getFace(), imgPhoto,
                ImageConfigUtils.getLargePhotoConfig());

        imgGender.setVisibility(View.VISIBLE);
        // Comparing from the literal keeps a null gender from throwing: "1" shows the male icon,
        // "2" the female icon, and any other value, null included, hides the icon.
        if (("1").equals(mUserBean.getGender())) {
            imgGender.setImageResource(R.drawable.list_male);
        } else if (("2").equals(mUserBean.getGender())) {
            imgGender.setImageResource(R.drawable.list_female);
        } else {
            imgGender.setVisibility(View.GONE);
        }
        // Both counters pass through SystemUtils.getCounter before being inserted into their
        // format strings.
        txtFriendsCounter.setText(String.format(getString(R.string.profile_friends),
                SystemUtils.getCounter(mUserBean.getGuanzhu())));
        txtFollowersCounter.setText(String.format(getString(R.string.profile_followers),
                SystemUtils.getCounter(mUserBean.getFans())));
        txtDesc.setText(mUserBean.getSignure());

        // A null or empty signature shows the placeholder string instead.
        if (!TextUtils.isEmpty(mUserBean.getSignure())) {
            txtDesc.setText(mUserBean.getSignure());
        } else {
            txtDesc.setText(getString(R.string.profile_des_none));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same user object that onCreate restores, so the current follow flag is kept.
        outState.putSerializable("user", mUserBean);

    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; it
     * only carries initCurrentFragment.
     */
    Handler mHandler = new Handler();

    @Override
    public void onDestroyView() {
        // Removing pending retries first stops the polling runnable from running against a
        // destroyed view.
        mHandler.removeCallbacks(initCurrentFragment);
        super.onDestroyView();
    }

    // Retries until the current page exposes its list view, then hands it to the scroll view
    Runnable initCurrentFragment = new Runnable() {
        @Override
        public void run() {
            // Any of three cases causes a retry: no current page yet, a page that is not an
            // ARefreshFragment, or one whose list view is not yet created. If the page is never an
            // ARefreshFragment, retries continue until onDestroyView.
            if (getCurrentFragment() == null
                    || !(getCurrentFragment() instanceof ARefreshFragment)
                    || ((ARefreshFragment) getCurrentFragment()).getRefreshView() == null) {
                mHandler.postDelayed(initCurrentFragment, 100);
            } else {
                rootScrolView.setAbsListView(((ARefreshFragment) getCurrentFragment()).getRefreshView());
            }
        }
    };


    @Override
    public void onRefresh() {
        // No data is reloaded; the spinner is simply stopped as soon as a pull starts.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtFriendsCounter) {
            // Both counters open the same screen with 518 and the profile's user id; the last
            // argument is 0 for friends and 1 for followers.
            PublicAct.launchFans(getActivity(), 518, mUserBean.getUserId(), 0);
        } else if (v.getId() == R.id.txtFollowersCounter) {
            PublicAct.launchFans(getActivity(), 518, mUserBean.getUserId(), 1);
        } else if (v.getId() == R.id.tab_attention) {
            // A missing stored access_token counts as logged out, and the login screen opens
            // instead of any follow request.
            if (ActivityHelper.getShareData("access_token", null) == null) {
                LoginAndRegistAct.launch(getActivity(), 0);
            } else {
                // Viewing one's own profile is detected by matching the stored user_id; getUserId
                // must be non-null here.
                if (mUserBean.getUserId().equals(ActivityHelper.getShareData("user_id", null))) {
                    showMessage("暂不支持关注自己");
                } else {
                    // The current flag picks the request: a followed user gets the cancel task,
                    // anyone else the follow task.
                    if (mUserBean.getAttention()) {
                        new CancleTask().execute();
                    } else {
                        new AttentionTAsk().execute();
                    }
                }
            }

        } else if (v.getId() == R.id.tab_chat) {
            if (ActivityHelper.getShareData("access_token", null) == null) {
                LoginAndRegistAct.launch(getActivity(), 0);
            } else {
                if (mUserBean.getUserId().equals(ActivityHelper.getShareData("user_id", null))) {
                    showMessage("暂不支持和自己聊天");
                } else {
                    // The other user's id goes in twice, under "userId" and "userid_other"; the
                    // own nickname and id are read from shared data.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", mUserBean.getUserId());
                    intent.putExtra("nickname", mUserBean.getName());
                    intent.putExtra("face", mUserBean.getFace());
                    intent.putExtra("selfname", (String) ActivityHelper.getShareData("nick_name", null));
                    intent.putExtra("userid_other", mUserBean.getUserId());
                    intent.putExtra("userid_self", (String) ActivityHelper.getShareData("user_id", null));
                    this.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected ArrayList<StripTabItem> generateTabs() {
        ArrayList<StripTabItem> tabItems = new ArrayList<StripTabItem>();
        // Only one tab is produced, typed "2", titled as the tab label followed by the topic count
        // in parentheses.
        tabItems.add(new StripTabItem("2", String.format("%s(%s)", getString(R.string.profile_tab2), SystemUtils.getCounter(mUserBean.getTopic_count()))));
        return tabItems;
    }

    @Override
    protected Fragment newFragment(StripTabItem bean) {
        ABaseFragment lis = null;
        // The type string is parsed as an int; only 2 maps to a fragment, and any other type
        // returns null.
        switch (Integer.parseInt(bean.getType())) {
            case 2:
                lis = SelfWeiboListFragment.newInstance(mUserBean.getUserId());
                break;
        }
        return lis;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Rebinds the scroll view to the newly shown page's list; a page that is not an
        // ARefreshFragment leaves the previous list bound.
        ABaseFragment baseFragment = (ABaseFragment) getCurrentFragment();
        if (baseFragment != null && baseFragment instanceof ARefreshFragment) {
            AbsListView absListView = ((ARefreshFragment) baseFragment).getRefreshView();
            rootScrolView.setAbsListView(absListView);
        }
    }


    /**
     * Sends the app key, stored token and this profile's uid to the cancel address; the result
     * array's first element holds the status compared in onSuccess.
     */
    class CancleTask extends WorkTask<Void, Void, String[]> {

        public String[] workInBackground(Void... params) throws TaskException {
            HashMap<String, String> parms = new HashMap<String, String>();
            parms.put("app_key", AppConfig.KEY);
            parms.put("access_token", ActivityHelper.getShareData("access_token", null));
            parms.put("uid", mUserBean.getUserId());
            String datas[] = NetUtil.getRequest(URLs.CANCLE_ATTENTION_POST, parms);
            return datas;
        }

        protected void onSuccess(String[] result) {
            super.onSuccess(result);
            // Only a non-null result whose first element is "200" clears the flag and resets the
            // label; any other answer leaves both unchanged without a message.
            if (result != null && result[0].equals("200")) {
                mUserBean.setAttention(false);
                tv_tab_attention.setText("关注");
            }
        }
    }

    /**
     * Mirrors CancleTask with the follow address, and on a "200" status sets the flag and shows
     * the followed label.
     */
    class AttentionTAsk extends WorkTask<Void, Void, String[]> {

        public String[] workInBackground(Void... params) throws TaskException {
            HashMap<String, String> parms = new HashMap<String, String>();
            parms.put("app_key", AppConfig.KEY);
            parms.put("access_token", ActivityHelper.getShareData("access_token", null));
            parms.put("uid", mUserBean.getUserId());
            String datas[] = NetUtil.getRequest(URLs.ADD_ATTENTION_POST, parms);
            return datas;
        }

        protected void onSuccess(String[] result) {
            super.onSuccess(result);
            if (result != null && result[0].equals("200")) {
                mUserBean.setAttention(true);
                tv_tab_attention.setText("已关注");
            }
        }
    }

}
