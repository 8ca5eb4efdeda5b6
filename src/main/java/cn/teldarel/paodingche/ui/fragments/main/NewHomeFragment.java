/*
 * Shows the home screen: an auto-scrolling ad banner, a horizontal row of traffic police users, a
 * list of car plates, and shortcut buttons. layoutInit first paints the banner and police row from
 * the file cache, then getData sends three requests. Their replies reach the shared handler, keyed
 * by msg.what, which repaints each section and writes fresh cache entries. The height of the
 * banner, measured after layout, drives onScrollChanged, which fades the title bar in as the page
 * scrolls. onClick routes each button to a screen, and some routes require a stored phone number
 * first.
 */
package cn.teldarel.paodingche.ui.fragments.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.findmaster.PreFindMasterAct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.ChatInfo;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.BestCarAdapter;
import com.teldarel.paodingche.adapter.HeaderPagerAdapter;
import com.teldarel.paodingche.adapter.TrafficPoliceAdapter;
import com.teldarel.paodingche.adapter.baseRecycleview.BaseQuickAdapter;
import com.teldarel.paodingche.adapter.baseRecycleview.listener.OnItemClickListener;
import com.teldarel.paodingche.model.AdInfo;
import com.teldarel.paodingche.model.BestCarInfo;
import com.teldarel.paodingche.model.ServiceInfo;
import com.teldarel.paodingche.model.TrafficListInfo;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.chat.ChatActivity;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.FileCacheKit;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.aboutCar.TestCarNumAct;
import com.teldarel.paodingche.ui.activity.aboutCar.ValueOfCarNumAct;
import com.teldarel.paodingche.ui.activity.aboutCar.ViolationActivity;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.movecar.MoveCarActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.activity.serach.SerachAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.GradationScrollView;
import com.teldarel.paodingche.ui.widgt.NoScrollListview;
import com.teldarel.paodingche.ui.widgt.home.pager.CirclePageIndicator;
import com.teldarel.paodingche.ui.widgt.home.pager.MyViewPager;
import com.teldarel.paodingche.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * The interface lets scrollView call onScrollChanged; layoutInit registers this fragment for that.
 */
public class NewHomeFragment extends BaseFragment implements GradationScrollView.ScrollViewListener {


    @BindView(R.id.home_banner_viewpager)
    MyViewPager homeBannerViewpager;
    @BindView(R.id.home_indicator)
    CirclePageIndicator homeIndicator;
    @BindView(R.id.rl_home_banner)
    RelativeLayout rlHomeBanner;
    @BindView(R.id.swipe_target)
    GradationScrollView scrollView;
    @BindView(R.id.listview)
    NoScrollListview listview;//最激活车牌
    @BindView(R.id.ry_home_traffic_police)
    RecyclerView ry_home_traffic_police;//交警
    @BindView(R.id.ll_traffic)
    LinearLayout ll_traffic;//交警
    @BindView(R.id.rl_home_title)
    RelativeLayout rl_home_title;//顶部view

    /**
     * Stays 0 until the global layout listener in layoutInit sets it, so early scroll events take
     * the fully opaque branch of onScrollChanged.
     */
    private int height;// 广告图的高度

    /**
     * Replaced each time banner data arrives, first from the cache in layoutInit and again from
     * the network in the handler.
     */
    HeaderPagerAdapter pagerAdapter;


    @Override
    protected int inflateContentView() {
        return R.layout.fragment_new_home;
    }


    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        rlHomeBanner.setFocusable(true);
        rlHomeBanner.setFocusableInTouchMode(true);
        rlHomeBanner.requestFocus();
        // From here on, every scroll of scrollView reports its y offset to onScrollChanged.
        scrollView.setScrollViewListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ry_home_traffic_police.setLayoutManager(linearLayoutManager);
        // The key is the string of the literal's hashCode; case 10000 writes with the same string,
        // so cached banners are read back here. A null result, as on the first launch, leaves the
        // banner empty until the network reply.
        final ArrayList<AdInfo.AdlistBean.AdBean> adCache = FileCacheKit.getInstance().getAsObject("" + "homebanner".hashCode(), "list", new TypeToken<ArrayList<AdInfo.AdlistBean.AdBean>>() {
        });
        if (adCache != null) {
            // With fewer than two ads the page dots are hidden; case 10000 also shows them again
            // for two or more.
            if (adCache.size() < 2) {
                homeIndicator.setVisibility(View.GONE);
            }
            homeBannerViewpager.startAutoScroll();
            pagerAdapter = new HeaderPagerAdapter(getActivity(), adCache);
            homeBannerViewpager.setAdapter(pagerAdapter);
            homeIndicator.setViewPager(homeBannerViewpager);
        }
        // Read with the same key that case 10005 writes. Here the row gets no item click listener;
        // only the network reply attaches one.
        final ArrayList<UserInfo> userCache = FileCacheKit.getInstance().getAsObject("" + "traffic".hashCode(), "list", new TypeToken<ArrayList<UserInfo>>() {
        });
        if (userCache != null) {
            TrafficPoliceAdapter trafficPoliceAdapter = new TrafficPoliceAdapter(R.layout.traffic_police_item, userCache);
            ry_home_traffic_police.setAdapter(trafficPoliceAdapter);

        }

        // getHeight returns 0 before layout, so the banner height is read in a global layout
        // callback that removes itself on its first call.
        ViewTreeObserver vto = rlHomeBanner.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_home_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = rlHomeBanner.getHeight();
            }
        });
        // Runs after the cached content is shown, so the network results replace the cached ones
        // when they arrive.
        getData();
    }

    /**
     * Sends three asynchronous requests, all reporting to the same handler. Each reply is handled
     * by its own msg.what case, so the order in which they arrive does not matter.
     */
    private void getData() {
        RequestParams params2 = new RequestParams();//获取最激活车牌数据
        params2.put("count", "10");
        params2.put("page", "1");
        HttpUtil.getInstance().getBestCarNum(params2, handler, getActivity());
        RequestParams params3 = new RequestParams();//获取交警接口
        params3.put("isindex", "0");
        params3.put("count", "10");
        HttpUtil.getInstance().getTrafficPoliceList(params3, handler, getActivity());
        RequestParams params = new RequestParams();//获取广告幻灯片
        params.put("apps", "paodingche");
        params.put("types", "indextop");
        HttpUtil.getInstance().getHomeBanner(params, handler, getActivity());

    }

    /**
     * Maps the scroll offset to the alpha of a fixed blue. With a height of 400, y = 100 gives
     * scale 0.25 and alpha 63.75, which the cast makes 63. Any y at or below 0 is transparent, and
     * any y past height is opaque.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 顶部图片状态栏透明
        if (y <= 0) {// 设置标题的背景颜色
            // 完全透明
            rl_home_title.setBackgroundColor(Color.argb((int) 0, 3, 155, 229));
        } else if (y > 0 && y <= height) { // 滑动过程中渐变
            // 算出滑动的高度在总高度中的百分比 百分比乘以255 就是透明度
            float scale = (float) y / height;
            float alpha = (255 * scale);
            rl_home_title.setBackgroundColor(Color.argb((int) alpha, 3, 155, 229));
        } else { // 过界后为不透明
            rl_home_title.setBackgroundColor(Color.argb(255, 3, 155, 229));
        }
    }

    /**
     * The generated binder registers this one method on all ten ids, so every case below must
     * match one of them.
     */
    @OnClick({R.id.tv_to_auth_car, R.id.tv_to_voilation, R.id.tv_to_carnum_test, R.id.tv_to_carnum_property, R.id.iv_moveCar,
            R.id.iv_findMaster, R.id.iv_checkIllegal, R.id.tv_to_value_car, R.id.rl_to_search, R.id.tv_to_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_moveCar://挪车
                // A missing or empty phone_num opens the login screen instead of moving the car;
                // tv_to_voilation uses the same check below.
                if (TextUtils.isEmpty(PdcSpHelper.getString("phone_num", null))) {
                    AccountActivity.newInstance(getActivity(), 6);//登录
                } else {
                    Intent intent = new Intent(getActivity(), MoveCarActivity.class);
                    intent.putExtra("pos", 0);
                    startActivityForResult(intent, 110);
                }
                break;
            case R.id.iv_findMaster://找大师
                Intent intent = new Intent(getActivity(), PreFindMasterAct.class);
                intent.putExtra("fromPos", 0);
                startActivityForResult(intent, 110);
                break;
            case R.id.iv_checkIllegal://查违章
                PublishActivity.sendToReadily(getActivity(), 0, new ArrayList<String>());
                break;
            // tv_to_value_car and tv_to_carnum_property both make the same ValueOfCarNumAct call.
            case R.id.tv_to_value_car:
                ValueOfCarNumAct.launch(getActivity(), 0, "");
                break;
            case R.id.rl_to_search://开始查询
                Intent intent3 = new Intent(getActivity(), SerachAct.class);
                startActivity(intent3);
                break;
            case R.id.tv_to_service://客服
                // last_kefu holds a ChatInfo as JSON. When it is absent, getService is called and
                // case 10007 stores it, so later taps open the chat directly without a request.
                if (TextUtils.isEmpty(PdcSpHelper.getString("last_kefu", null))) {
                    //到服务器取
                    HttpUtil.getInstance().getService(handler, getActivity());
                } else {
                    ChatInfo chatInfo = new Gson().fromJson(PdcSpHelper.getString("last_kefu", null), ChatInfo.class);
                    Intent intent1 = new Intent(getActivity(), ChatActivity.class);
                    intent1.putExtra("chat", chatInfo);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_to_auth_car://我的爱车
                CarActivity.newInstance(getActivity(), 9);
                break;
            case R.id.tv_to_voilation://违章查询
                if (TextUtils.isEmpty(PdcSpHelper.getString("phone_num", null))) {
                    AccountActivity.newInstance(getActivity(), 6);//登录
                } else {
                    ViolationActivity.launch(getActivity(), 0);
                }
                break;
            case R.id.tv_to_carnum_test://车牌测试
                TestCarNumAct.launch(getActivity(), 0, "");
                break;
            case R.id.tv_to_carnum_property://车牌估值
                ValueOfCarNumAct.launch(getActivity(), 0, "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        // Looks up each shortcut through the activity's view tree and passes it, with a feature
        // key, to BaseFragment's getFunction.
        getFunction("Volation", getActivity().findViewById(R.id.tv_to_voilation), 0);
        getFunction("AuthCar", getActivity().findViewById(R.id.tv_to_auth_car), 0);
        getFunction("CarTest", getActivity().findViewById(R.id.tv_to_carnum_test), 0);
        getFunction("ValueCar", getActivity().findViewById(R.id.tv_to_carnum_property), 0);
        getFunction("MoveCar", getActivity().findViewById(R.id.iv_moveCar), 0);
        getFunction("FindMaster", getActivity().findViewById(R.id.iv_findMaster), 0);
        getFunction("OfficeTraffic", getActivity().findViewById(R.id.ll_traffic), 0);
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that creates the
     * fragment, so the replies from HttpUtil are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception in a case, such as an empty list meeting get(0) or an unexpected
            // msg.obj type, is caught and ignored, so that section keeps what it showed before.
            try {
                switch (msg.what) {
                    case 10000://广告幻灯片
                        final ArrayList<AdInfo> adInfos = (ArrayList<AdInfo>) msg.obj;
                        // Only the ad list of the first AdInfo is cached, as JSON of the same
                        // element type that layoutInit's TypeToken reads back.
                        FileCacheKit.getInstance().putAsync("homebanner".hashCode() + "", DisplayUtil.getGson().toJson(adInfos.get(0).getAdlist().getLists()), "list", null);
                        if (adInfos.get(0).getAdlist().getLists().size() < 2) {
                            homeIndicator.setVisibility(View.GONE);
                        } else {
                            homeIndicator.setVisibility(View.VISIBLE);
                        }
                        homeBannerViewpager.startAutoScroll();
                        pagerAdapter = new HeaderPagerAdapter(getActivity(), adInfos.get(0).getAdlist().getLists());
                        homeBannerViewpager.setAdapter(pagerAdapter);
                        homeIndicator.setViewPager(homeBannerViewpager);
                        break;
                    case 10007://客服
                        ServiceInfo userInfo = (ServiceInfo) msg.obj;
                        UserInfo myInfo = null;
                        // max - min + 1 equals the list size, so nextInt picks an index from 0 to
                        // size - 1. For three staff, max is 2, and nextInt(3) gives 0, 1 or 2.
                        if (userInfo.kfusers.size() > 1) {
                            Random random = new Random();
                            int min = 0;
                            int max = userInfo.kfusers.size() - 1;
                            int s = random.nextInt(max - min + 1) + min;
                            myInfo = userInfo.kfusers.get(s);
                        } else {
                            myInfo = userInfo.kfusers.get(0);
                        }
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.face = myInfo.face;
                        chatInfo.nickname = myInfo.nickname;
                        // userid and userid_other both hold the chosen staff member's uid, while
                        // the self fields come from the stored profile.
                        chatInfo.userid = myInfo.uid;
                        chatInfo.selfname = PdcSpHelper.getString("nick_name", null);
                        chatInfo.userid_other = myInfo.uid;
                        chatInfo.userid_self = PdcSpHelper.getString("user_id", null);
                        chatInfo.face_self = PdcSpHelper.getString("face", null);
                        chatInfo.chat_type = 1;
                        // Saved before starting the chat, so the next tap on tv_to_service takes
                        // the cached branch of onClick.
                        PdcSpHelper.putString("last_kefu", new Gson().toJson(chatInfo));
                        intent.putExtra("chat", chatInfo);
                        startActivity(intent);
                        break;
                    case 10005://最新交警
                        final TrafficListInfo trafficListInfo = (TrafficListInfo) msg.obj;
                        // An empty list hides the section and leaves the cache unchanged, so the
                        // next launch still shows the last non-empty list.
                        if (trafficListInfo.getUsers().size() > 0) {
                            ll_traffic.setVisibility(View.VISIBLE);
                            TrafficPoliceAdapter trafficPoliceAdapter = new TrafficPoliceAdapter(R.layout.traffic_police_item, trafficListInfo.getUsers());
                            ry_home_traffic_police.setAdapter(trafficPoliceAdapter);
                            ry_home_traffic_police.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent toUser = new Intent(getActivity(), NewUserCenterAct.class);
                                    // Reads the uid from the list captured for this reply, by the
                                    // position tapped in the adapter built from that same list.
                                    toUser.putExtra("uid", trafficListInfo.getUsers().get(position).uid);
                                    startActivity(toUser);
                                }
                            });
                            FileCacheKit.getInstance().putAsync("" + "traffic".hashCode(), DisplayUtil.getGson().toJson(trafficListInfo.getUsers()), "list", null);
                        } else {
                            ll_traffic.setVisibility(View.GONE);
                        }
                        break;
                    case 1003://最近激活车牌
                        ArrayList<BestCarInfo> bestCarInfo = (ArrayList<BestCarInfo>) msg.obj;
                        // Only the first BestCarInfo is used; its plate list feeds both the
                        // adapter and the lookup done by the click listener.
                        BestCarAdapter bestCarAdapter = new BestCarAdapter(getActivity(), bestCarInfo.get(0).getGzlist().getLists());
                        listview.setAdapter(bestCarAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), NewCarCenterAct.class);
                                // The clicked position indexes the same list the adapter shows, so
                                // the carId belongs to the row that was tapped.
                                intent.putExtra("carId", bestCarInfo.get(0).getGzlist().getLists().get(position).getChepaiuid());
                                startActivity(intent);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }

        }
    };


}
