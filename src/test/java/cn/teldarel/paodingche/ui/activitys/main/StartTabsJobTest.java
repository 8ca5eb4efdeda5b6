package cn.teldarel.paodingche.ui.activitys.main;

import static cn.teldarel.paodingche.ui.activitys.main.StartSteps.*;
import static com.teldarel.paodingche.MsgFindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.fragments.main.discovery.FaXianItemFragment;
import cn.teldarel.paodingche.ui.fragments.main.discovery.FriendFragment;

import cn.teldarel.paodingche.support.service.DownLoadSQlService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.ChatInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.FriendInfo;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.UpdateInfo;
import com.teldarel.paodingche.model.UserInfo;
import com.pririvia.androidkeyvaluestore.KVStore;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.FileCacheKit;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The four tabs of the start screen, each job from MainAct against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTabsJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static MainAct open() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        layout(main);
        return main;
    }

    /** Home: the banner, the plate just valued at the top of the recent plates, the traffic police; then the cache. */
    @Test
    public void homeShowsBannerRecentPlatesAndTrafficPoliceThenTheCache() {
        String plate = plate('H');
        assertEquals(200, TestSupport.call("get_value_result", "carnumber", plate).get("code").getAsInt());

        TestSupport.loggedIn();
        MainAct main = open();
        ViewPager banner = (ViewPager) main.findViewById(R.id.home_banner_viewpager);
        ListView plates = (ListView) main.findViewById(R.id.listview);
        RecyclerView police = (RecyclerView) main.findViewById(R.id.ry_home_traffic_police);
        TestSupport.waitUntil("home lists", () -> banner.getAdapter() != null && plates.getAdapter() != null
                && police.getAdapter() != null && police.getAdapter().getItemCount() > 0);
        assertEquals(3, banner.getAdapter().getCount());
        layout(main);
        assertEquals(plate, text(plates.getChildAt(0), R.id.tv_carNum));
        assertEquals("北京北京", text(plates.getChildAt(0), R.id.tv_car_area));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_traffic).getVisibility());
        // Other tests may have made more officers on the shared server: the seed's three are there.
        int officers = police.getAdapter().getItemCount();
        assertTrue(officers >= 3);
        boolean seedOfficer = false;
        for (int i = 0; i < police.getChildCount(); i++) {
            seedOfficer |= "朝阳交警小王".equals(text(police.getChildAt(i), R.id.tv_traffic_name));
        }
        assertTrue(seedOfficer);

        // A tap on a plate opens its page.
        plates.performItemClick(plates.getChildAt(0), 0, 0);
        Intent car = started(main, "cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct");
        JsonObject carPage = TestSupport.call("new_car_head_info", "uid", car.getStringExtra("carId"));
        assertEquals(plate, carPage.getAsJsonObject("result").get("nickname").getAsString());

        // The next start shows the stored banner and police before any answer comes (the main looper is not
        // idled, so no answer can be handled yet).
        TestSupport.waitUntil("cache written", () -> FileCacheKit.getInstance().getAsObject("" + "traffic".hashCode(), "list",
                new TypeToken<ArrayList<UserInfo>>() {
                }) != null);
        MainAct again = Robolectric.buildActivity(MainAct.class).create().start().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.home_banner_viewpager)).getAdapter().getCount());
        assertEquals(officers, ((RecyclerView) again.findViewById(R.id.ry_home_traffic_police)).getAdapter().getItemCount());
    }

    /** Home: each shortcut opens its screen. */
    @Test
    public void homeShortcutsOpenTheirScreens() {
        TestSupport.loggedIn();
        MainAct main = open();
        String[][] shortcuts = {
                {"" + R.id.tv_to_auth_car, "com.teldarel.paodingche.ui.activity.aboutCar.CarActivity"},
                {"" + R.id.tv_to_carnum_test, "com.teldarel.paodingche.ui.activity.aboutCar.TestCarNumAct"},
                {"" + R.id.tv_to_carnum_property, "com.teldarel.paodingche.ui.activity.aboutCar.ValueOfCarNumAct"},
                {"" + R.id.tv_to_value_car, "com.teldarel.paodingche.ui.activity.aboutCar.ValueOfCarNumAct"},
                {"" + R.id.iv_findMaster, "cn.teldarel.paodingche.ui.activitys.findmaster.PreFindMasterAct"},
                {"" + R.id.iv_checkIllegal, "com.teldarel.paodingche.ui.activity.publish.PublishActivity"},
                {"" + R.id.rl_to_search, "com.teldarel.paodingche.ui.activity.serach.SerachAct"},
                {"" + R.id.iv_moveCar, "com.teldarel.paodingche.ui.activity.movecar.MoveCarActivity"},
                {"" + R.id.tv_to_voilation, "com.teldarel.paodingche.ui.activity.aboutCar.ViolationActivity"},
        };
        for (String[] s : shortcuts) {
            TestSupport.click(main.findViewById(Integer.parseInt(s[0])));
            started(main, s[1]);
        }

        // The customer service button asks the server for an agent and opens the chat with one.
        TestSupport.click(main.findViewById(R.id.tv_to_service));
        TestSupport.waitUntil("service chat", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        ChatInfo chat = (ChatInfo) started(main, "com.teldarel.paodingche.support.chat.ChatActivity").getSerializableExtra("chat");
        assertTrue(chat.nickname, chat.nickname.startsWith("跑丁车客服"));
        assertNotNull(PdcSpHelper.getString("last_kefu", null));
    }

    /** Discovery: 最新, 网络爆料 and 车友自拍 list the stored topics by kind, paged; 找车友 shows labels and car friends. */
    @Test
    public void discoveryPagesListTopicsByKindAndFriends() {
        LoginResultInfo me = TestSupport.loggedIn();
        Account other = register();
        String plate = plate('D');
        post(other.token, "自驾游路上拍的风景", true);
        for (int i = 1; i <= 11; i++) {
            post(other.token, "挪车提醒第" + i + "条", false);
        }
        post(other.token, "@" + plate + " 乱停车挡住消防通道", false);

        MainAct main = open();
        TestSupport.click(main.findViewById(R.id.tab_discovery));
        layout(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.discovery_pager);
        assertEquals("找车友", pager.getAdapter().getPageTitle(3).toString());

        EasyRecyclerView latest = page(main, pager, 0);
        RecyclerArrayAdapter<Topic> latestAdapter = adapter(latest);
        TestSupport.waitUntil("最新 page 1", () -> latestAdapter.getCount() == 10);
        assertEquals("@" + plate + " 乱停车挡住消防通道", latestAdapter.getItem(0).content);
        assertEquals("挪车提醒第11条", latestAdapter.getItem(1).content);
        scrollToEnd(main, latest);
        TestSupport.waitUntil("最新 page 2", () -> latestAdapter.getCount() >= 13);
        assertEquals("挪车提醒第1条", latestAdapter.getItem(11).content);
        assertEquals("自驾游路上拍的风景", latestAdapter.getItem(12).content);

        RecyclerArrayAdapter<Topic> exposed = adapter(page(main, pager, 1));
        TestSupport.waitUntil("网络爆料", () -> exposed.getCount() > 0);
        assertEquals("@" + plate + " 乱停车挡住消防通道", exposed.getItem(0).content);
        for (Topic t : exposed.getAllData()) {
            assertTrue(t.content, t.content.startsWith("@"));
        }
        RecyclerArrayAdapter<Topic> selfies = adapter(page(main, pager, 2));
        TestSupport.waitUntil("车友自拍", () -> selfies.getCount() > 0);
        assertEquals("自驾游路上拍的风景", selfies.getItem(0).content);
        for (Topic t : selfies.getAllData()) {
            assertFalse(t.content, t.content.startsWith("@"));
            assertFalse(t.image_list.isEmpty());
        }

        pager.setCurrentItem(3);
        layout(main);
        View friends = childFragment(main, FriendFragment.class, -1).getView();
        ListView users = (ListView) friends.findViewById(R.id.professor_container);
        android.widget.GridView labels = (android.widget.GridView) friends.findViewById(R.id.gv_friend_hot_lable);
        TestSupport.waitUntil("找车友", () -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        boolean moveCarLabel = false;
        for (int i = 0; i < labels.getAdapter().getCount(); i++) {
            moveCarLabel |= "挪车".equals(((FriendInfo.HotTag) labels.getAdapter().getItem(i)).name);
        }
        assertTrue("label 挪车", moveCarLabel);
        View cell = labels.getAdapter().getView(0, null, labels);
        labels.getAdapter().getView(1, cell, labels);
        assertEquals("#" + ((FriendInfo.HotTag) labels.getAdapter().getItem(1)).name + "#",
                ((TextView) cell.findViewById(R.id.tv_friend_hot_lable)).getText().toString());
        int otherAt = -1;
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            UserInfo u = (UserInfo) users.getAdapter().getItem(i);
            assertFalse("not myself", me.uid.equals(u.uid));
            if (other.uid.equals(u.uid)) {
                otherAt = i;
            }
        }
        assertTrue("the active poster is recommended", otherAt >= 0);
        assertEquals("朝阳交警小王", ((UserInfo) users.getAdapter().getItem(0)).nickname);
        users.performItemClick(null, otherAt, 0);
        assertEquals(other.uid, started(main, "cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct").getStringExtra("uid"));
        labels.performItemClick(null, 0, 0);
        assertNotNull(started(main, "cn.teldarel.paodingche.ui.activitys.serach.SerachResultAct").getStringExtra("key"));
    }

    /** Messages: the system-notice row with its unread count, then the conversations of the chat client, newest first. */
    @Test
    public void messagesListConversationsUnderTheNoticeRow() {
        LoginResultInfo me = TestSupport.loggedIn();
        Account first = register();
        Account second = register();
        chatLogin(me.uid);
        receive(first, me.uid, me.nickname, "你的车挡住我了", 1000L);
        receive(second, me.uid, me.nickname, "周末一起自驾游吗", 2000L);

        MainAct main = open();
        TestSupport.click(main.findViewById(R.id.tab_message));
        EasyRecyclerView list = (EasyRecyclerView) main.findViewById(R.id.recyclerView_msg);
        View header = row(main, list, 0);
        TestSupport.waitUntil("notice count", () -> "1".equals(text(header, R.id.unread_msg_number)));
        assertEquals(1, as(me.access_token, "get_system_msg_count").getAsJsonObject("result").get("pmcounts").getAsInt());

        assertEquals(3, list.getAdapter().getItemCount());
        View newest = row(main, list, 1);
        assertEquals(second.nickname, text(newest, R.id.name));
        assertEquals("周末一起自驾游吗", text(newest, R.id.message));
        assertEquals("1", text(newest, R.id.unread_msg_number));
        assertEquals(first.nickname, text(row(main, list, 2), R.id.name));

        TestSupport.click(row(main, list, 2));
        ChatInfo chat = (ChatInfo) started(main, "com.teldarel.paodingche.support.chat.ChatActivity").getSerializableExtra("chat");
        assertEquals(first.uid, chat.userid_other);
        assertEquals(1, chat.chat_type);
    }

    /** Mine: the saved profile first, then the server's; counts, balance, my cars; each row opens its screen. */
    @Test
    public void mineShowsProfileCountsBalanceAndCars() {
        LoginResultInfo me = TestSupport.loggedIn();
        PdcSpHelper.putString("nick_name", "上次的名字");
        Account fan = register();
        assertEquals(200, as(fan.token, "add_attention_post", "uid", me.uid).get("code").getAsInt());
        String plate = plate('M');
        assertEquals(200, as(me.access_token, "post_car_detail", "chepinpai", "1", "chexinhao", "101",
                "chepaihao", plate, "chesiji", "1").get("code").getAsInt());

        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).create().start();
        MainAct main = controller.get();
        assertEquals("上次的名字", shown(main, R.id.tv_user_name));
        controller.postCreate(null).resume().visible();
        TestSupport.click(main.findViewById(R.id.tab_mine));
        TestSupport.waitUntil("profile", () -> me.nickname.equals(shown(main, R.id.tv_user_name)));
        assertEquals("1", shown(main, R.id.tv_fens_count));
        assertEquals("0", shown(main, R.id.tv_attention_count));
        assertEquals("0.00", shown(main, R.id.tv_my_account));
        assertEquals(me.nickname, PdcSpHelper.getString("nick_name", null));
        ListView cars = (ListView) main.findViewById(R.id.list_mycar);
        TestSupport.waitUntil("my cars", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        layout(main);
        assertEquals(plate, text(cars.getChildAt(0), R.id.tv_auth_car_name));

        int[][] rows = {{R.id.ll_to_fens, 1}, {R.id.ll_to_follows, 2}, {R.id.tab_move_car_record, 6},
                {R.id.tab_take_pic_record, 7}, {R.id.tab_order_record, 8}, {R.id.tab_get_order_record, 9}};
        for (int[] r : rows) {
            TestSupport.click(main.findViewById(r[0]));
            assertEquals(r[1], started(main, "com.teldarel.paodingche.ui.activity.base.PublicAct").getIntExtra("pos", 0));
        }
        TestSupport.click(main.findViewById(R.id.iv_check_selected));
        assertEquals(1, started(main, "com.teldarel.paodingche.ui.activity.aboutCar.CarActivity").getIntExtra("pos", 0));
        TestSupport.click(main.findViewById(R.id.tab_my_cash_account));
        assertEquals(1, started(main, "com.teldarel.paodingche.ui.activity.aboutCar.CarActivity").getIntExtra("pos", 0));
        TestSupport.click(main.findViewById(R.id.ll_mine_head));
        assertEquals(3, started(main, "com.teldarel.paodingche.ui.activity.account.AccountActivity").getIntExtra("pos", 0));
        TestSupport.click(main.findViewById(R.id.tv_to_setting));
        started(main, "com.teldarel.paodingche.ui.activity.setting.SettingActivity");
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        Intent detail = started(main, "com.teldarel.paodingche.ui.activity.aboutCar.CarDetailAct");
        assertEquals(plate, ((com.teldarel.paodingche.model.CarItem) detail.getSerializableExtra("carInfo")).getCarnumber());
    }

    /** A function table stored by DownLoadSQlService (event 21) hides the entries it switches off on the open tabs. */
    @Test
    public void storedFunctionTableHidesSwitchedOffEntries() {
        TestSupport.loggedIn();
        MainAct main = open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_moveCar).getVisibility());
        UpdateInfo info = new Gson().fromJson("{\"menu\":[{\"menu\":\"MoveCar\",\"imageurl\":\"\",\"httpurl\":\"\"},"
                + "{\"menu\":\"MyOrder\",\"imageurl\":\"\",\"httpurl\":\"\"}]}", UpdateInfo.class);
        Intent start = new Intent(main, DownLoadSQlService.class).putExtra("info", info);
        Robolectric.buildService(DownLoadSQlService.class, start).create().startCommand(0, 1);
        TestSupport.idle();
        assertTrue(KVStore.getInstance().keyExists("MoveCar"));
        assertEquals(View.GONE, main.findViewById(R.id.iv_moveCar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_order_record).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_get_order_record).getVisibility());
    }

    private static String shown(MainAct main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerArrayAdapter<Topic> adapter(EasyRecyclerView list) {
        return (RecyclerArrayAdapter<Topic>) list.getAdapter();
    }

    /** The list of the discovery page at index (a FaXianItemFragment of that type). */
    private static EasyRecyclerView page(MainAct main, ViewPager pager, int index) {
        pager.setCurrentItem(index);
        layout(main);
        return (EasyRecyclerView) childFragment(main, FaXianItemFragment.class, index).getView().findViewById(R.id.ry_faxian);
    }

    private static Fragment childFragment(MainAct main, Class<? extends Fragment> cls, int type) {
        Fragment discovery = main.getSupportFragmentManager().findFragmentByTag("discovery");
        for (Fragment f : discovery.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && (type < 0 || f.getArguments().getInt("type") == type)) {
                return f;
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName() + " " + type);
    }
}
