/*
 * Shows the saved user's profile and car list and sends taps on its entries to other screens.
 * layoutInit first fills the header from values saved in PdcSpHelper and the list from a
 * FileCacheKit cache, then asks HttpUtil for a fresh car list and user info. Both results arrive
 * on the one handler: the 10007 branch updates the header and counts and saves the profile back to
 * PdcSpHelper, while the 10000 branch replaces carItems, rebuilds the adapter and rewrites the
 * cache. Two broadcast receivers, registered in layoutInit and unregistered in onDestroy, and
 * onActivityResult start further fetches through that same handler.
 */
package cn.teldarel.paodingche.ui.fragments.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.AuhCarListAdapter;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.FileCacheKit;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.aboutCar.CarDetailAct;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.base.PublicAct;
import com.teldarel.paodingche.ui.activity.setting.SettingActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.MyListView;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;
import com.teldarel.paodingche.utils.DisplayUtil;
import com.teldarel.paodingche.utils.SysTools;

import java.util.ArrayList;

public class MineFragment extends BaseFragment {
    @BindView(R.id.sp_user_img)
    ShapedImageView spUserImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_intro)
    TextView tvUserIntro;
    @BindView(R.id.list_mycar)
    MyListView list_mycar;
    /**
     * Backs the car list view and is read by the item click listener, so it must stay the same
     * list the current adapter shows; each fetch replaces it rather than merging into it.
     */
    private ArrayList<CarItem> carItems = new ArrayList<>();
    private AuhCarListAdapter auhCarListAdapter;
    @BindView(R.id.tv_fens_count)
    TextView tv_fens_count;
    @BindView(R.id.tv_attention_count)
    TextView tv_attention_count;
    @BindView(R.id.tv_my_account)
    TextView tv_my_account;
    /**
     * Both receivers are created and registered in layoutInit and unregistered in onDestroy; the
     * null checks there cover a fragment destroyed before layoutInit ran.
     */
    private RefreshRecevier refreshRecevier;
    private ImgRefreshReceiver imgRefreshReceiver;
    @BindView(R.id.ll_mine_head)
    RelativeLayout llMineHead;

    /**
     * Re-requests the car list only; the result is handled by the 10000 branch of handler, which
     * rebuilds the list.
     */
    public void refresh() {
        HttpUtil.getInstance().DoGetCarList(handler);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Recolours the head with the current theme colour whenever the THEME preference changes;
        // the null check skips it once the view binding has been cleared.
        LiveViewManager.registerView(PdcPreference.THEME, this, key -> {
            if (llMineHead != null) {

                llMineHead.setBackgroundColor(ThemeManager.getThemeColor());
            }
        });


        // Shows the last saved nickname, signature and avatar at once, before any network result
        // arrives.
        setUserInfoDetail();

        // The cache key is the decimal string of "userCars".hashCode(), the same key the 10000
        // branch writes, so the list saved by the last successful fetch is shown immediately; with
        // no cache entry the adapter stays unset until the fetch returns.
        ArrayList<CarItem> userCarList = FileCacheKit.getInstance().getAsObject("" + "userCars".hashCode(), "list", new TypeToken<ArrayList<CarItem>>() {
        });
        if (userCarList != null) {
            carItems = userCarList;
            auhCarListAdapter = new AuhCarListAdapter(getActivity(), userCarList);
            list_mycar.setAdapter(auhCarListAdapter);
        }
        // Both requests are sent even when cached data was shown, and their results come back
        // through handler; the user id passed is null if none was saved.
        HttpUtil.getInstance().DoGetCarList(handler);
        HttpUtil.getInstance().DoGetUserInfo(PdcSpHelper.getString("user_id", null), handler, getActivity());
        // position indexes carItems directly, which matches the rows because adapter and field are
        // always set from the same list; request code 110 makes onActivityResult refetch the list
        // when the detail screen returns RESULT_OK.
        list_mycar.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), CarDetailAct.class);
            intent.putExtra("carInfo", carItems.get(position));
            startActivityForResult(intent, 110);
        });
        // Registered on the host activity, so each "com.teldarel.SUPPLY_ACTION" broadcast
        // refetches the car list until onDestroy unregisters it.
        refreshRecevier = new RefreshRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldarel.SUPPLY_ACTION");
        getActivity().registerReceiver(refreshRecevier, filter);

        imgRefreshReceiver = new ImgRefreshReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.teldarel.ACTION_REFRESH_IMG");
        getActivity().registerReceiver(imgRefreshReceiver, filter1);
    }

    /**
     * Reads the profile from PdcSpHelper; the avatar shows default_user_face while the saved face
     * image loads.
     */
    private void setUserInfoDetail() {
        Glide.with(getActivity()).load(PdcSpHelper.getString("face", null)).placeholder(R.mipmap.default_user_face).diskCacheStrategy(DiskCacheStrategy.ALL).into(spUserImg);
        tvUserName.setText(PdcSpHelper.getString("nick_name", null));
        tvUserIntro.setText(PdcSpHelper.getString("signture", null));
    }

    /**
     * 处理车辆列表与个人信息的返回结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 10007:
                        // msg.obj must be a UserInfo here; any other type throws
                        // ClassCastException, which the catch logs.
                        UserInfo userInfo = (UserInfo) msg.obj;

                        // maxLength is the measure SysTools.getStrLength gives for a fixed
                        // thirteen-character sample, used as the display limit for the nickname.
                        int maxLength = SysTools.getStrLength("一二三四五六七八九十一二三");
                        if (SysTools.getStrLength(userInfo.nickname) > maxLength) {
                            StringBuffer sb = new StringBuffer();
                            // Characters are appended while the measured length of sb is still
                            // under maxLength, so the last one added can push it past the limit;
                            // for example, if each character measured 2 and maxLength were 26,
                            // thirteen characters would be kept before the ellipsis.
                            for (int index = 0; SysTools.getStrLength(sb.toString()) < maxLength && index < userInfo.nickname.length(); index++) {
                                sb.append(userInfo.nickname.charAt(index));
                            }
                            sb.append("...");
                            tvUserName.setText(sb.toString());
                        } else {
                            tvUserName.setText(userInfo.nickname);
                        }
                        // The fetched profile is saved back so setUserInfoDetail, the cash-account
                        // tap and later screens read current values; note that "has_car" stores
                        // validate while "hasCar" stores ishavecar.
                        PdcSpHelper.putString("nick_name", userInfo.nickname);
                        PdcSpHelper.putString("face", userInfo.face);
                        PdcSpHelper.putString("signture", userInfo.signature);
                        PdcSpHelper.putString("role", userInfo.role_id);
                        PdcSpHelper.putString("cash", userInfo.extcredits8);
                        PdcSpHelper.putString("cashid",userInfo.companyid);
                        PdcSpHelper.putString("phone_num",userInfo.phone);
                        PdcSpHelper.putString("cashaccount",userInfo.company);
                        PdcSpHelper.putInt("hasCar",userInfo.ishavecar);
                        PdcSpHelper.putString("has_car",userInfo.validate);

                        // An empty or null signature shows the profile_des_none text instead of a
                        // blank line, while the saved "signture" value stays the raw one.
                        if (!TextUtils.isEmpty(userInfo.signature)) {
                            tvUserIntro.setText(userInfo.signature);
                        } else {
                            tvUserIntro.setText(R.string.profile_des_none);
                        }

                        Glide.with(getActivity()).load(userInfo.face).placeholder(R.mipmap.default_user_face).diskCacheStrategy(DiskCacheStrategy.ALL).into(spUserImg);
                        tv_attention_count.setText(userInfo.follow_count + "");
                        tv_fens_count.setText(userInfo.fans_count + "");
                        tv_my_account.setText( userInfo.extcredits8);
                        break;
                    case 10000:
                        // The old list is emptied before the field is pointed at msg.obj, and a
                        // new adapter is built on the new list so rows and item clicks stay in
                        // step.
                        carItems.clear();
                        carItems = (ArrayList<CarItem>) msg.obj;
                        auhCarListAdapter = new AuhCarListAdapter(getActivity(), carItems);
                        list_mycar.setAdapter(auhCarListAdapter);
                        // The new list is saved as JSON under the same key layoutInit reads, so
                        // the next time the fragment is laid out it can show this list before its
                        // fetch returns.
                        FileCacheKit.getInstance().putAsync("" + "userCars".hashCode(), DisplayUtil.getGson().toJson(carItems), "list", null);
                        break;
                }
            } catch (Exception e) {
                Log.e("MineFragment", "handleMessage failed for what=" + msg.what, e);
            }
        }
    };

    @OnClick({R.id.iv_check_selected, R.id.tab_move_car_record, R.id.tab_take_pic_record, R.id.tab_order_record, R.id.tab_get_order_record, R.id.ll_mine_head, R.id.ll_to_fens, R.id.ll_to_follows,R.id.tab_my_cash_account,R.id.tv_to_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_check_selected:
                Intent intent = new Intent(getActivity(), CarActivity.class);
                intent.putExtra("pos", 1);
                // Request code 120 makes onActivityResult refetch the car list when CarActivity
                // returns RESULT_OK.
                startActivityForResult(intent, 120);
                break;
            case R.id.tv_to_setting:
                Intent settingintent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingintent);
                break;
            case R.id.ll_mine_head:
                AccountActivity.newInstance(getActivity(),3);
                break;
            case R.id.ll_to_fens:
                Intent fensIntent = new Intent(getActivity(), PublicAct.class);
                fensIntent.putExtra("pos", 1);
                startActivity(fensIntent);
                break;
            case R.id.ll_to_follows:
                Intent followsIntent = new Intent(getActivity(), PublicAct.class);
                followsIntent.putExtra("pos", 2);
                startActivity(followsIntent);
                break;
            case R.id.tab_my_cash_account:
                // Opens CarActivity when the saved "has_car" value is exactly "0", and
                // AccountActivity otherwise, including when nothing was saved.
                if("0".equals(PdcSpHelper.getString("has_car",null))){
                    CarActivity.newInstance(getActivity(), 1);
                }else {
                    AccountActivity.newInstance(getActivity(), 4);
                }

                break;
            case R.id.tab_move_car_record:
                Intent moveIntent = new Intent(getActivity(), PublicAct.class);
                moveIntent.putExtra("pos", 6);
                startActivity(moveIntent);
                break;
            case R.id.tab_take_pic_record:
                Intent takeIntent = new Intent(getActivity(), PublicAct.class);
                takeIntent.putExtra("pos", 7);
                startActivity(takeIntent);
                break;
            case R.id.tab_order_record:
                Intent orderIntent = new Intent(getActivity(), PublicAct.class);
                orderIntent.putExtra("pos", 8);
                startActivity(orderIntent);
                break;
            case R.id.tab_get_order_record:
                Intent getIntent = new Intent(getActivity(), PublicAct.class);
                getIntent.putExtra("pos", 9);
                startActivity(getIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 120) {
                HttpUtil.getInstance().DoGetCarList(handler);
            } else if (requestCode == 110) {
                HttpUtil.getInstance().DoGetCarList(handler);
            }
        }
    }

    /**
     * Ignores the intent's contents; any matching broadcast just triggers a car list fetch through
     * handler.
     */
    class RefreshRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HttpUtil.getInstance().DoGetCarList(handler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshRecevier != null)
            getActivity().unregisterReceiver(refreshRecevier);
        if (imgRefreshReceiver != null)
            getActivity().unregisterReceiver(imgRefreshReceiver);
    }

    /**
     * Triggered by "com.teldarel.ACTION_REFRESH_IMG". It refetches user info, which updates the avatar,
     * name and counts through case 10007.
     */
    class ImgRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HttpUtil.getInstance().DoGetUserInfo(PdcSpHelper.getString("user_id", null), handler, getActivity());
        }
    }
    @Override
    public void checkPermisson() {
        super.checkPermisson();
        getFunction("MyOrder", getActivity().findViewById(R.id.tab_order_record), 0);
        getFunction("GetOrder", getActivity().findViewById(R.id.tab_get_order_record), 0);
    }

}
