/*
 * Shows the user's own tab: a logged-in header with avatar, name, signature and counts plus a list
 * of the user's cars, or a login/register area when no access token is stored. On view creation,
 * init starts a background profile fetch, shows the cached name and avatar, and registers login
 * and logout broadcast receivers; the stored token then picks the visible layout and whether the
 * car list is requested. The car list comes back through mHandler, which parses it into
 * authCarInfos and rebuilds the adapter, and item clicks read that same list by position. The
 * login broadcast refetches both profile and cars; the logout broadcast resets the header to
 * placeholders.
 */
package com.teldarel.paodingche.ui.fragment.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.AuthCarInfo;
import com.teldarel.paodingche.support.bean.PersonInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.aboutcar.AuthCarAct;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.activity.user.UserCenterAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.MyListView;
import com.teldarel.paodingche.ui.widget.RoundImageView;
import com.teldarel.paodingche.ui.widget.simibtnView.LayoutRipple;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class MineFragment extends ABaseFragment {
    /**
     * Each click value here matches the name of a public method below that takes a View, such as
     * to_add_car, to_weibo or to_login.
     */
    @ViewInject(id = R.id.tv_my_car_list, click = "to_add_car")
    TextView tv_my_car_list;// 我的车列表
    @ViewInject(id = R.id.iv_user_login_img)
    RoundImageView iv_user_login_img;// 登录用户头像
    @ViewInject(id = R.id.tv_user_name)
    TextView tv_user_name;// 登录用户名称
    @ViewInject(id = R.id.tv_user_jianjie)
    TextView tv_user_intro;// 登录用户简介
    @ViewInject(id = R.id.rl_to_weibo_list, click = "to_weibo")
    LayoutRipple rl_to_weibo_list;// 微博列表
    @ViewInject(id = R.id.ll_to_attention, click = "to_attention")
    LayoutRipple ll_to_attention;// 关注数量
    @ViewInject(id = R.id.rl_to_my_fans, click = "to_fans")
    LayoutRipple rl_to_my_fans;// 粉丝
    @ViewInject(id = R.id.tv_topic_count)
    TextView tv_topic_count;// 微博数
    @ViewInject(id = R.id.tv_fans_count)
    TextView tv_fans_count;// 粉丝数
    @ViewInject(id = R.id.tv_attention_count)
    TextView tv_attention_count;// 关注数
    @ViewInject(id = R.id.list_mycar)
    MyListView list_mycar;// 车辆列表
    @ViewInject(id = R.id.ll_login_layout)
    LinearLayout ll_login_layout;//整个登录时的区域
    @ViewInject(id = R.id.btn_to_mine_to_register, click = "to_register")
    Button btn_to_mine_to_register;//去注册

    @ViewInject(id = R.id.ll_nolgin_layout)
    LinearLayout ll_nolgin_layout;//未登录时布局
    @ViewInject(id = R.id.rl_mig, click = "to_edit_info")
    RelativeLayout rl_mig;//点击头像进入个人信息编辑
    @ViewInject(id = R.id.ll_login_footer)
    LinearLayout ll_login_footer;//登录时显示的底部布局

    @ViewInject(id = R.id.tv_my_collect, click = "to_my_collect")
    TextView tv_my_collect;//我的收藏

    @ViewInject(id = R.id.tv_my_support, click = "to_my_dig")
    TextView tv_my_support;//我的支持

    @ViewInject(id = R.id.rl_to_login)
    RelativeLayout rl_to_login;// 未登录时

    @ViewInject(id = R.id.btn_mine_to_login, click = "to_login")
    Button btn_mine_to_login;// 去登录
    /**
     * Built again on every successful car list response, so it always wraps the list object
     * current at that moment.
     */
    private AuhCarListAdapter auhCarListAdapter;
    /**
     * Reassigned to the freshly parsed list in mHandler.onSuccess; the item click listener indexes
     * this field, so it must stay the list the current adapter was built with.
     */
    private ArrayList<AuthCarInfo> authCarInfos = new ArrayList<AuthCarInfo>();

    /**
     * Kept as fields so onDestroy can unregister the same receiver instances that init registered.
     */
    private GetUserLoginReceiver getUserLoginReceiver;
    private ExitUserLoginReceiver exitUserLoginReceiver;

    public static ABaseFragment newInstance() {
        ABaseFragment instance = new MineFragment();
        return instance;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before the token check, so the receivers are registered and the profile fetch
        // starts whether or not the user is logged in.
        init();
        // A null stored token counts as logged out; any non-null value shows the logged-in layout
        // and footer.
        String token = ActivityHelper.getShareData("access_token", null);
        if (token != null) {
            ll_login_layout.setVisibility(View.VISIBLE);
            ll_nolgin_layout.setVisibility(View.GONE);
            ll_login_footer.setVisibility(View.VISIBLE);
            // The car list is requested only here when a token exists, or later through setData or
            // the login broadcast.
            getCarlist();
        } else {
            ll_login_footer.setVisibility(View.GONE);
            ll_nolgin_layout.setVisibility(View.VISIBLE);
            ll_login_layout.setVisibility(View.GONE);
        }
        list_mycar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position indexes authCarInfos directly, so position 0 passes the first
                // parsed car to the launched screen.
                PublicAct.launch(getActivity(), 519, authCarInfos.get(position));
            }
        });
    }

    /**
     * Shares launch code 518 and the stored user id with to_fans; only the final index argument
     * differs.
     */
    public void to_attention(View v) {

        // index 0：关注 1：粉丝
        PublicAct.launchFans(getActivity(), 518, ActivityHelper.getShareData("user_id", null), 0);
    }

    public void to_add_car(View v) {
        // Always opens the car screen with mode 1 and no existing car, so it starts a new entry
        // rather than editing one.
        AuthCarAct.launch(getActivity(), 1, null);
    }

    public void to_weibo(View v) {
        PublicAct.launch(getActivity(), 527, ActivityHelper.getShareData("user_id", null));
    }

    public void to_register(View v) {
        PublicAct.launch(getActivity(), 503);
    }

    public void to_edit_info(View view) {

        // Without a stored token the tap on the avatar area does nothing.
        if (ActivityHelper.getShareData("access_token", null) != null) {
            PublicAct.launch(getActivity(), 529);
        }
    }

    public void to_fans(View v) {
        PublicAct.launchFans(getActivity(), 518, ActivityHelper.getShareData("user_id", null), 1);
    }

    public void to_my_dig(View v) {
        // to_my_dig and to_my_collect open the same launch code 532 with no object and differ only
        // in the last argument, 3 here and 4 below.
        PublicAct.launchObject(getActivity(), 532, null, 3);
    }

    public void to_my_collect(View v) {
        PublicAct.launchObject(getActivity(), 532, null, 4);
    }

    private void init() {
        // Starts even with no token stored; GetUserTask.onSuccess touches the views only when a
        // non-null profile comes back.
        new GetUserTask().execute();

        // Cached nick name and face URL fill the header at once, before the network profile
        // replaces them.
        if (ActivityHelper.getShareData("user_id", null) != null) {
            tv_user_name.setText(ActivityHelper.getShareData("nick_name", null));
            BitmapLoader.getInstance().display(new BitmapOwner() {
                @Override
                public boolean canDisplay() {
                    // Returning true means the loader always treats this owner as able to show the
                    // image.
                    return true;
                }
            }, ActivityHelper.getShareData("face_url", null), iv_user_login_img, ImageConfigUtils.getPicConfig());
        }

        // 开启登录广播监听
        getUserLoginReceiver = new GetUserLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOGIN_BROADCAST");
        // Both receivers are registered on the host activity; the action strings must match
        // exactly what the login and logout code broadcasts.
        getActivity().registerReceiver(getUserLoginReceiver, filter);

        exitUserLoginReceiver = new ExitUserLoginReceiver();
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("android.intent.action.EXITLOGIN_BROADCAST");
        getActivity().registerReceiver(exitUserLoginReceiver, exitFilter);
    }
    /**
     * Public entry for refreshing the car list from outside the fragment; it sends the stored
     * token just as the initial load does.
     */
    public void setData(){
        getCarlist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity init registered with, undoing both registrations once
        // the fragment is destroyed.
        getActivity().unregisterReceiver(exitUserLoginReceiver);
        getActivity().unregisterReceiver(getUserLoginReceiver);
    }

    public void to_login(View v) {
        // With no stored user id the button opens login with mode 0; otherwise it opens the user
        // center for the stored id.
        if (ActivityHelper.getShareData("user_id", null) == null) {
            LoginAndRegistAct.launch(getActivity(), 0);
        } else {
            UserCenterAct.launch(getActivity(), ActivityHelper.getShareData("user_id", null));
        }
    }

    /**
     * Creates one AuthcarView per row; the rows come from the list passed in, which mHandler
     * supplies.
     */
    class AuhCarListAdapter extends ABaseAdapter<AuthCarInfo> {

        public AuhCarListAdapter(ArrayList<AuthCarInfo> datas, Activity context) {
            super(datas, context);
        }

        @Override
        protected AbstractItemView<AuthCarInfo> newItemView() {
            return new AuthcarView();
        }

    }

    class AuthcarView extends ABaseAdapter.AbstractItemView<AuthCarInfo> {
        @ViewInject(id = R.id.tv_car_name)
        TextView num;

        @ViewInject(id = R.id.tv_car_status)
        TextView status;

        @ViewInject(id = R.id.car_img)
        ImageView pic;

        @Override
        public int inflateViewId() {
            return R.layout.auth_car_item;
        }

        /**
         * Binds one car row: face image, car number and a review status label.
         */
        @Override
        public void bindingData(View convertView, AuthCarInfo listData) {
            PdcApplication.imgLoader.disImage(listData.getFace(), pic, PdcApplication.nobody_options);
            num.setText(listData.getCarnumber());
            // is_audit is parsed as an integer and used as an index into REVIEW_STATUS, so "1"
            // shows REVIEW_STATUS[1]; the value must be numeric and within that array's bounds.
            status.setText(AppConfig.REVIEW_STATUS[Integer.parseInt(listData.getIs_audit())]);
        }


    }

    private class ExitUserLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On logout the header goes back to the login prompt, app logo and app name, and the
            // logged-out layout replaces the logged-in one and its footer.
            MineFragment.this.tv_user_name.setText("请登录");
            MineFragment.this.iv_user_login_img.setImageResource(R.drawable.app_logo);
            MineFragment.this.tv_user_intro.setText(R.string.app_name);
            MineFragment.this.tv_attention_count.setText("0");
            MineFragment.this.tv_topic_count.setText("0");
            MineFragment.this.ll_login_layout.setVisibility(View.GONE);
            MineFragment.this.ll_nolgin_layout.setVisibility(View.VISIBLE);
            MineFragment.this.ll_login_footer.setVisibility(View.GONE);
        }
    }

    private class GetUserLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On login the logged-in layout is shown, the avatar loads from the stored face URL,
            // and both the car list and the full profile are fetched again.
            MineFragment.this.ll_login_layout.setVisibility(View.VISIBLE);
            MineFragment.this.ll_nolgin_layout.setVisibility(View.GONE);
            MineFragment.this.ll_login_footer.setVisibility(View.VISIBLE);
            PdcApplication.imgLoader.disImage(ActivityHelper.getShareData("face_url", null), iv_user_login_img, PdcApplication.nobody_options);
            getCarlist();
            new GetUserTask().execute();

        }
    }

    /**
     * One handler instance serves every getCarlist call, so each response updates the same list
     * field and view.
     */
    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {

            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            try {
                // The response bytes are read line by line and joined with no separators, then the
                // whole string is handed to the parser.
                InputStreamReader isr = new InputStreamReader(
                        new ByteArrayInputStream(responseBody));
                BufferedReader bf = new BufferedReader(isr);
                String line = null;
                StringBuffer strBuffer = new StringBuffer();

                while ((line = bf.readLine()) != null) {
                    strBuffer.append(line);
                }
                // The old list is cleared before the field is pointed at the newly parsed list.
                authCarInfos.clear();
                authCarInfos = GetDataTask.getAuthCarInfos(strBuffer.toString());

                // An empty result hides the list view; a non-empty one gets a fresh adapter over
                // the new list.
                if (authCarInfos.size() > 0) {
                    list_mycar.setVisibility(View.VISIBLE);
                    auhCarListAdapter = new AuhCarListAdapter(authCarInfos, getActivity());
                    list_mycar.setAdapter(auhCarListAdapter);
                } else {
                    list_mycar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // Any failed request shows a network error toast and leaves the current list and
            // adapter as they were.
            ViewUtils.showToast("网络错误");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Sends the app key and stored access token as request parameters; the reply is handled
     * asynchronously by mHandler.
     */
    private void getCarlist() {
        RequestParams params = new RequestParams();
        params.put("app_key", AppConfig.KEY);
        params.put("access_token", ActivityHelper.getShareData("access_token", null));
        NetUtil.get(URLs.GET_CARLIST, params, mHandler);
    }

    /**
     * Fetches the profile in the background with the same app key and token parameters, then fills
     * the header on success.
     */
    class GetUserTask extends WorkTask<Void, Void, PersonInfo> {

        @Override
        public PersonInfo workInBackground(Void... params)
                throws TaskException {
            HashMap<String, String> getInfoParms = new HashMap<String, String>();
            getInfoParms.put("app_key", AppConfig.KEY);
            getInfoParms.put("access_token", ActivityHelper.getShareData("access_token", null));

            PersonInfo info = GetDataTask.getPersonInfo(getActivity(), getInfoParms, URLs.GET_PERSON_INFO);
            return info;
        }

        @Override
        public void onSuccess(PersonInfo result) {
            // A null profile leaves the cached name and avatar from init in place.
            if (result != null) {
                PdcApplication.imgLoader.disImage(result.getFace(), iv_user_login_img, PdcApplication.nobody_options);
                tv_user_name.setText(result.getNickname());
                // A null or empty signature falls back to the profile_des_none string rather than
                // leaving the previous text.
                if (!TextUtils.isEmpty(result.getSignature())) {
                    tv_user_intro.setText(result.getSignature());
                } else {
                    tv_user_intro.setText(R.string.profile_des_none);
                }

                tv_topic_count.setText(result.getTopic_count());// 微博数
                tv_fans_count.setText(result.getFans_count());// 粉丝数
                tv_attention_count.setText(result.getAttention_count());// 关注数

            }

        }
    }
}
