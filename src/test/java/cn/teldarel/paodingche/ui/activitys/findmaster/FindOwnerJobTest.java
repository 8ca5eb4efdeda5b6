/*
 * Exercises the find-the-owner flow: PreFindMasterAct with one page per tag, FindMasterActivity
 * where an order is filled in and paid, and the rules page opened from the menu of either screen.
 * Orders are seeded and server records are read through the MsgFindSteps helpers and
 * TestSupport.call, and tests poll with TestSupport.waitUntil because the app's requests finish
 * asynchronously. Payment goes through BCPay, whose static testResult decides the answer, and it
 * is reset after each test so a successful payment does not carry over to the next one. Dialogs,
 * fragments and lists are reached by walking views, so the helpers fail with an assertion when the
 * expected view is not there.
 */
package cn.teldarel.paodingche.ui.activitys.findmaster;

import static com.teldarel.paodingche.MsgFindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;
import cn.teldarel.paodingche.ui.activitys.main.MainAct;
import cn.teldarel.paodingche.ui.fragments.findmaster.FindTagItemFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.activity.base.PublicAct;
import com.teldarel.paodingche.ui.activity.findMaster.FindMasterActivity;
import com.teldarel.paodingche.ui.activity.picture.ChoosePicAct;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Find-the-owner jobs: the tag pages, posting and paying an order, the rules page. */
@RunWith(RobolectricTestRunner.class)
public class FindOwnerJobTest {

    @BeforeClass
    public static void startServer() {
        // Once per class; the server keeps orders from earlier tests, which is why the page checks
        // below use at-least counts.
        TestSupport.server();
    }

    @After
    public void unpaid() {
        // BCPay.testResult is static and outlives the test; null gives the unpaid answer the next
        // test starts from.
        BCPay.testResult = null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A fresh plate for each call: 京 + a letter + five digits. */
    private static String plate(String letter) {
        // nanoTime modulo 100000 zero-padded to five digits: a reading ending in 01234 gives
        // "京M01234".
        return "京" + letter + String.format("%05d", (int) (System.nanoTime() % 100000));
    }

    /** The title of the newest notice to the user of token. */
    private static String newestNotice(String token) {
        // Walks result[0].gzlist.lists[0].title; if the user has no notice at all, the chain
        // throws instead of returning null.
        return as(token, "system_message_list", "count", "1", "page", "1").getAsJsonArray("result").get(0)
                .getAsJsonObject().getAsJsonObject("gzlist").getAsJsonArray("lists").get(0).getAsJsonObject()
                .get("title").getAsString();
    }

    private static JsonArray tagPage(String tag) {
        // Reads the server's first page of up to 10 topics for the tag directly, without any
        // screen.
        return TestSupport.call("get_find_tag_item", "tagid", tag, "count", "10", "page", "1")
                .getAsJsonObject("result").getAsJsonArray("topics");
    }

    /** MainAct → home's find-the-owner button → PreFindMasterAct with its tag pages built. */
    private static ActivityController<PreFindMasterAct> openFindOwner() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.idle();
        // The button's intent is only recorded by Robolectric, so the next screen is built from it
        // by hand.
        TestSupport.click(main.findViewById(R.id.iv_findMaster));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreFindMasterAct.class.getName(), next.getComponent().getClassName());
        // The home button passes fromPos 0, and the order screen later receives the same value.
        assertEquals(0, next.getIntExtra("fromPos", -1));
        ActivityController<PreFindMasterAct> pre = Robolectric.buildActivity(PreFindMasterAct.class, next).setup();
        ViewPager pager = (ViewPager) pre.get().findViewById(R.id.vp_find_master);
        // The pager's adapter is set only after the tags arrive from the server, so the pages
        // exist only after this wait.
        TestSupport.waitUntil("tags", () -> pager.getAdapter() != null);
        // Laying out the screen gives the pager's fragments their views, which page() reads below.
        layout(pre.get());
        return pre;
    }

    /** The orders shown on the page of the tag. */
    private static RecyclerArrayAdapter<Topic> page(PreFindMasterAct pre, String tag) {
        for (Fragment f : pre.getSupportFragmentManager().getFragments()) {
            // Pages are found by their "id" argument, which holds the tag's name, such as 挪车.
            if (f instanceof FindTagItemFragment && tag.equals(f.getArguments().getString("id"))) {
                // Unchecked cast: the adapter is taken to hold Topic items, and only its reads
                // would show a mismatch.
                return (RecyclerArrayAdapter<Topic>) ((EasyRecyclerView) f.getView().findViewById(R.id.ry_find_tag)).getAdapter();
            }
        }
        // Reached when no attached fragment carries the tag, for example when the pager has not
        // created that page.
        throw new AssertionError("no page " + tag);
    }

    private static String tabTitle(PreFindMasterAct pre, int index) {
        return ((ViewPager) pre.findViewById(R.id.vp_find_master)).getAdapter().getPageTitle(index).toString();
    }

    /** Taps the item at position of the list or grid in the dialog shown last. */
    private static void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // The dialog's own list type is not known here, so the first AdapterView found in its
        // window stands for the list or grid.
        AdapterView<?> list = find(d.getWindow().getDecorView(), AdapterView.class);
        assertNotNull("no list in the dialog", list);
        // Builds the item view from the adapter with no view to reuse, so the click gets a real
        // view without scrolling the list.
        View item = list.getAdapter().getView(position, null, list);
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
        // Runs the work posted by the click so the dialog's choice shows on the screen before the
        // caller checks it.
        TestSupport.idle();
    }

    /**
     * Depth-first search in child order that also checks the root; it returns the first match or
     * null.
     */
    private static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonArray myOrders(String token) {
        // The user's own orders, first page of 10; an unpaid order does not appear here.
        return as(token, "get_order_list", "count", "10", "page", "1").getAsJsonObject("result").getAsJsonArray("topics");
    }

    /** The stand-in's record of the user's newest order, paid or not. */
    private static JsonObject storedOrder(String uid) {
        JsonObject order = null;
        // Scans all stored orders and keeps the last one for the uid, so the newest is the one
        // appended last; null if there is none.
        for (com.google.gson.JsonElement e : state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                order = e.getAsJsonObject();
            }
        }
        return order;
    }

    @Test
    public void tagPagesListOrdersByTagAndReloadWhenAnOrderScreenCloses() {
        TestSupport.loggedIn();
        Account other = register();
        String moving = plate("M");
        String scraped = plate("N");
        paidOrder(other.token, moving, "#挪车# 堵住车库门了");
        // The second order is posted last, so it is the newest and leads the 全部 page.
        paidOrder(other.token, scraped, "#剐蹭# 停车场剐蹭了");

        ActivityController<PreFindMasterAct> controller = openFindOwner();
        PreFindMasterAct pre = controller.get();
        assertEquals("全部", tabTitle(pre, 0));
        assertEquals("挪车", tabTitle(pre, 1));
        // Tabs follow the order 全部, 挪车, 剐蹭.
        assertEquals("剐蹭", tabTitle(pre, 2));
        RecyclerArrayAdapter<Topic> all = page(pre, "全部");
        RecyclerArrayAdapter<Topic> move = page(pre, "挪车");
        RecyclerArrayAdapter<Topic> scrape = page(pre, "剐蹭");
        // At-least counts, because the shared server may hold orders from other tests.
        TestSupport.waitUntil("pages", () -> all.getCount() >= 2 && move.getCount() >= 1 && scrape.getCount() >= 1);
        assertEquals("#挪车# 堵住车库门了", move.getItem(0).content);
        for (Topic t : move.getAllData()) {
            assertTrue(t.content, t.content.startsWith("#挪车#"));
        }
        assertEquals("#剐蹭# 停车场剐蹭了", scrape.getItem(0).content);
        assertEquals("#剐蹭# 停车场剐蹭了", all.getItem(0).content);
        // 全部 lists newest first: the 剐蹭 order posted later comes before the 挪车 one.
        assertEquals("#挪车# 堵住车库门了", all.getItem(1).content);

        // The way in: the order screen opens; an order posted meanwhile shows once it closes (RxBus event 1).
        TestSupport.click(pre.findViewById(R.id.btn_to_find_master));
        ActivityController<FindMasterActivity> find = follow(pre, FindMasterActivity.class);
        assertEquals(0, find.get().getIntent().getIntExtra("fromPos", -1));
        // Posted while the order screen is open, so the pages cannot have loaded it yet.
        paidOrder(other.token, plate("P"), "#挪车# 又堵住了");
        // Closing the order screen triggers the reload; both pages are then polled for the new
        // order at their head.
        find.pause().stop().destroy();
        TestSupport.waitUntil("reloaded", () -> move.getItem(0).content.equals("#挪车# 又堵住了"));
        TestSupport.waitUntil("all reloaded", () -> all.getItem(0).content.equals("#挪车# 又堵住了"));
    }

    @Test
    public void postAnOrderUnpaidThenPaidOpensMyOrders() throws Exception {
        LoginResultInfo me = TestSupport.loggedIn();
        // Grants storage reading so the photo cell opens the picture picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PreFindMasterAct pre = openFindOwner().get();
        TestSupport.click(pre.findViewById(R.id.btn_to_find_master));
        FindMasterActivity find = follow(pre, FindMasterActivity.class).get();
        TextView fee = (TextView) find.findViewById(R.id.tv_find_total_fee);
        // The fee text fills in once the price arrives from the server; the base fee is 10.
        TestSupport.waitUntil("price", () -> "付费  10元".equals(fee.getText().toString()));

        // Province from the province picker, city letter from the grid dialog, number upper-cased.
        TestSupport.click(find.findViewById(R.id.tv_choose_car_place));
        // The province picker is started for a result, so the intent is taken from the result
        // queue, not the plain one.
        Intent placeRequest = shadowOf(find).getNextStartedActivityForResult().intent;
        assertEquals(SelectCarPlaceAct.class.getName(), placeRequest.getComponent().getClassName());
        SelectCarPlaceAct place = Robolectric.buildActivity(SelectCarPlaceAct.class, placeRequest).setup().get();
        AdapterView<?> provinces = (AdapterView<?>) place.findViewById(R.id.gv_car_place);
        String[] shorts = place.getResources().getStringArray(R.array.p_short);
        int yue = java.util.Arrays.asList(shorts).indexOf("粤");
        // The index of 粤 in the p_short array is the grid position to click.
        provinces.performItemClick(provinces.getAdapter().getView(yue, null, provinces), yue, yue);
        // Robolectric does not deliver results between separately built activities, so the
        // picker's result is handed back here.
        shadowOf(find).receiveResult(placeRequest, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        TestSupport.idle();
        assertEquals("粤", text(find, R.id.tv_choose_car_place));
        TestSupport.click(find.findViewById(R.id.tv_choose_car_city));
        String[] letters = find.getResources().getStringArray(R.array.p_str);
        int b = java.util.Arrays.asList(letters).indexOf("B");
        // The letter grid dialog follows the p_str array, so the index of B is its position.
        pick(b);
        assertEquals("B", text(find, R.id.tv_choose_car_city));
        // Four digits and a lowercase x: "01234" gives "0123x", which the field turns into
        // "0123X", so the plate is "粤B0123X".
        String number = String.format("%05d", (int) (System.nanoTime() % 100000)).substring(0, 4) + "x";
        EditText et = (EditText) find.findViewById(R.id.et_car_last_number);
        et.setText(number);
        String plate = "粤B" + number.toUpperCase();
        assertEquals(number.toUpperCase(), et.getText().toString());
        Account owner = register();
        // A second user binds a car with that plate, so the order has an owner; the notices
        // checked below go to this user.
        assertEquals(200, as(owner.token, "post_car_detail", "chepinpai", "1", "chexinhao", "101",
                "chepaihao", plate, "chesiji", "1").get("code").getAsInt());

        // Yellow plate, the first reason tag and a text, one photo, a tip of 5, anonymous.
        TestSupport.click(find.findViewById(R.id.tv_choose_carshape));
        // The second plate type is 黄牌车, which is added to the order's text.
        pick(1);
        assertEquals("黄牌车", text(find, R.id.tv_choose_carshape));
        RecyclerView reasons = (RecyclerView) find.findViewById(R.id.ry_find_reason);
        assertEquals(6, reasons.getAdapter().getItemCount());
        // Tapping the first of the six reason tags gives the order its #挪车# prefix.
        TestSupport.click(row(find, reasons, 0));
        ((EditText) find.findViewById(R.id.et_find_reason)).setText("车挡住出口了");
        AdapterView<?> photos = (AdapterView<?>) find.findViewById(R.id.gv_edit_user_imgs);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Intent pics = shadowOf(find).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePicAct.class.getName(), pics.getComponent().getClassName());
        // The photo cell opens ChoosePicAct with the extra "size" set to 3.
        assertEquals(3, pics.getIntExtra("size", 0));
        File photo = File.createTempFile("find", ".png");
        // The picker is skipped: a real PNG from the app resources is copied to a temp file, and
        // its path is returned as "selectedImg".
        Files.copy(new File("src/main/res/mipmap/wechat.png").toPath(), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        shadowOf(find).receiveResult(pics, Activity.RESULT_OK, new Intent().putExtra("selectedImg", chosen));
        TestSupport.idle();
        TestSupport.click(find.findViewById(R.id.rl_add_fee));
        // The second tip option adds 5: 10 + 5 gives 15.
        pick(1);
        assertEquals("付费  15元", fee.getText().toString());
        // The form's checkbox marks the order anonymous, which is why the nickname below is 匿名车友.
        TestSupport.click(find.findViewById(android.R.id.checkbox));

        // WeChat is not installed; Alipay is asked and answers unpaid: the screen says so, the order is stored
        // unpaid: in no list, my orders included, closed to others, the owner not told.
        TestSupport.click(find.findViewById(R.id.btn_find_submit));
        // The first payment choice needs WeChat; without it only a toast appears.
        pick(0);
        assertEquals("您尚未安装微信或者安装的微信版本不支持", ShadowToast.getTextOfLatestToast());
        TestSupport.click(find.findViewById(R.id.btn_find_submit));
        // The second choice pays through BCPay; with testResult null the payment is cancelled.
        pick(1);
        TestSupport.waitUntil("unpaid", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, myOrders(me.access_token).size());
        JsonObject order = storedOrder(me.uid);
        // The stored text joins the tag, the reason and "  注:" plus the plate type.
        assertEquals("#挪车# 车挡住出口了  注:黄牌车", order.get("content").getAsString());
        assertEquals(1, order.getAsJsonArray("images").size());
        assertEquals("15", order.get("totalmoney").getAsString());
        // An order that was not paid is stored with paystatus "1".
        assertEquals("1", order.get("paystatus").getAsString());
        for (com.google.gson.JsonElement t : tagPage("全部")) {
            assertTrue(!t.getAsJsonObject().get("content").getAsString().equals(order.get("content").getAsString()));
        }
        // Another user asking for the unpaid order's tid gets the same answer as for a deleted
        // topic.
        assertEquals("话题不存在或已删除", as(owner.token, "new_topic_detail", "id", order.get("tid").getAsString())
                .get("msg").getAsString());
        // The owner's newest notice is still the welcome one, so nobody was told about the unpaid
        // order.
        assertEquals("欢迎加入跑丁车", newestNotice(owner.token));

        // Paid this time: the same order is paid, and the success dialog leads to my orders.
        BCPay.testResult = BCPayResult.RESULT_SUCCESS;
        TestSupport.click(find.findViewById(R.id.btn_find_submit));
        // Submitting again with a successful testResult pays the same order; only one order is
        // counted afterwards.
        pick(1);
        // The success dialog is matched by its type and its 支付成功 text, because other dialogs were
        // shown earlier.
        TestSupport.waitUntil("paid", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "支付成功".equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText())));
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        TestSupport.click(done.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
        Intent list = shadowOf(find).getNextStartedActivity();
        assertEquals(PublicAct.class.getName(), list.getComponent().getClassName());
        // The confirm button opens PublicAct with pos 8 and closes the order screen.
        assertEquals(8, list.getIntExtra("pos", 0));
        assertTrue(find.isFinishing());
        assertEquals(1, myOrders(me.access_token).size());
        JsonObject tagged = tagPage("挪车").get(0).getAsJsonObject();
        // The first order on the 挪车 page is the one that was just paid.
        assertEquals(myOrders(me.access_token).get(0).getAsJsonObject().get("tid").getAsString(), tagged.get("tid").getAsString());
        assertEquals("匿名车友", tagged.get("nickname").getAsString());
        assertEquals("有车友在找您", newestNotice(owner.token));
        PublicAct mine = Robolectric.buildActivity(PublicAct.class, list).setup().get();
        EasyRecyclerView rows = (EasyRecyclerView) mine.findViewById(R.id.ry_topic_list);
        TestSupport.waitUntil("my orders", () -> ((RecyclerArrayAdapter<?>) rows.getAdapter()).getCount() > 0);
        // A paid order that nobody has taken yet shows 等待抢单.
        assertEquals("等待抢单", text(row(mine, rows, 0), R.id.tv_find_matser_price_status));
        JsonObject stored = storedOrder(me.uid);
        assertNotNull(stored);
        assertEquals(plate, stored.get("plate").getAsString());
        // Only the tapped reason tag is stored, as the JSON array ["挪车"].
        assertEquals("[\"挪车\"]", stored.getAsJsonArray("tags").toString());
        assertEquals("1", stored.get("anonymous").getAsString());
        assertEquals("1", stored.get("paytype").getAsString());
        // fee holds only the tip of 5, while totalmoney above holds the whole 15.
        assertEquals("5", stored.get("fee").getAsString());
    }

    @Test
    public void plateAndReasonChecksStopTheOrder() {
        TestSupport.loggedIn();
        PreFindMasterAct pre = openFindOwner().get();
        TestSupport.click(pre.findViewById(R.id.btn_to_find_master));
        FindMasterActivity find = follow(pre, FindMasterActivity.class).get();
        TextView fee = (TextView) find.findViewById(R.id.tv_find_total_fee);
        // Waits until the fee text is filled, so the form has its server data before submitting.
        TestSupport.waitUntil("price", () -> fee.getText().length() > 0);
        EditText et = (EditText) find.findViewById(R.id.et_car_last_number);

        TestSupport.click(find.findViewById(R.id.btn_find_submit));
        // An empty plate number is refused first.
        assertEquals("请输入正确车牌号", ShadowToast.getTextOfLatestToast());
        et.setText("1o234");
        TestSupport.click(find.findViewById(R.id.btn_find_submit));
        // A lowercase o counts as the forbidden letter O.
        assertEquals("我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!", ShadowToast.getTextOfLatestToast());
        et.setText("123");
        TestSupport.click(find.findViewById(R.id.btn_find_submit));
        // Three characters are too short for a plate number.
        assertEquals("请输入正确车牌号", ShadowToast.getTextOfLatestToast());
        et.setText("12345");
        TestSupport.click(find.findViewById(R.id.btn_find_submit));
        // With a valid five-digit number, the next check is the missing reason.
        assertEquals("请输入找车主原因", ShadowToast.getTextOfLatestToast());
        // Every check fails before payment, so no dialog is ever shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** The plate page (fromPos 2, "num") and the move-car result (fromPos 1, the saved plate) fill the plate in. */
    @Test
    public void plateFilledFromThePlatePageAndTheMoveCarResult() {
        TestSupport.loggedIn();
        // fromPos 2 splits "num": the first character is the province, the second the city letter
        // and the rest the number; the plate type stays 蓝牌车.
        Intent fromPlatePage = new Intent(RuntimeEnvironment.getApplication(), FindMasterActivity.class)
                .putExtra("fromPos", 2).putExtra("num", "沪A12345");
        FindMasterActivity find = Robolectric.buildActivity(FindMasterActivity.class, fromPlatePage).setup().get();
        assertEquals("沪", text(find, R.id.tv_choose_car_place));
        assertEquals("A", text(find, R.id.tv_choose_car_city));
        assertEquals("12345", text(find, R.id.et_car_last_number));
        assertEquals("蓝牌车", text(find, R.id.tv_choose_carshape));

        // fromPos 1 reads the plate saved under "moveCarNum" and splits it the same way.
        com.teldarel.paodingche.support.helper.PdcSpHelper.putString("moveCarNum", "川B8888K");
        Intent fromMoveCar = new Intent(RuntimeEnvironment.getApplication(), FindMasterActivity.class).putExtra("fromPos", 1);
        find = Robolectric.buildActivity(FindMasterActivity.class, fromMoveCar).setup().get();
        assertEquals("川", text(find, R.id.tv_choose_car_place));
        assertEquals("B", text(find, R.id.tv_choose_car_city));
        assertEquals("8888K", text(find, R.id.et_car_last_number));
    }

    @Test
    public void rulesPageFromTheMenu() {
        TestSupport.loggedIn();
        PreFindMasterAct pre = openFindOwner().get();
        // The menu item opens the rules page in BrowserActivity, which is then built from the
        // started intent.
        pre.onOptionsItemSelected(new RoboMenuItem(R.id.public_find_master));
        Intent rules = shadowOf(pre).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), rules.getComponent().getClassName());
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, rules).setup().get();
        assertEquals("找车主用户使用原则", page.getTitle().toString());
        // The checked page is the URL the web view loaded last.
        assertEquals("http://www.findcar.example/zczprivace.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_browser)).getLastLoadedUrl());

        TestSupport.click(pre.findViewById(R.id.btn_to_find_master));
        FindMasterActivity find = follow(pre, FindMasterActivity.class).get();
        // The order screen's menu has the same item, leading to the same browser screen.
        find.onOptionsItemSelected(new RoboMenuItem(R.id.public_find_master));
        Intent again = shadowOf(find).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), again.getComponent().getClassName());
    }
}
