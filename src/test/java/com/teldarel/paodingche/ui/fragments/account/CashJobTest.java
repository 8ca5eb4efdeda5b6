/*
 * Follows money through the cash account from start to end: an administrator's award on a comment
 * credits 10.00, Mine shows the balance and one record, a withdrawal method and account are
 * chosen, and 2.50 is requested, which leaves 7.50. Setup mixes API calls with direct edits of the
 * stub server's store under its lock, for the steps done directly on the store: marking a car as
 * pending audit and giving a user the administrator role. Assertions read both the screens and the
 * server (its /state withdrawals and the user detail), so a screen that shows the right text
 * without a stored request still fails.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.MsgFindSteps;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.CashInfo;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.account.PreCashSetAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import stubserver.Car;
import stubserver.Store;
import stubserver.StubServer;

/** The cash account from Mine: money from an awarded comment, binding a withdrawal account, a withdrawal request. */
@RunWith(RobolectricTestRunner.class)
public class CashJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** A signed-in user with a verified car (the cash account is for car owners) and a balance. */
    static LoginResultInfo ownerWithBalance(String balance) {
        // The car number is "京B" followed by the phone from index 6, so an 11-digit phone gives
        // its last five digits.
        LoginResultInfo me = TestSupport.loggedIn();
        Store store = StubServer.running().store;
        synchronized (store) {
            // The car is tied to this user with is_audit "2", and the balance is written straight
            // into the server's record.
            Car car = Car.byNumber(store, "京B" + me.phone.substring(6), true);
            car.owner = me.uid;
            car.is_audit = "2";
            store.user(me.uid).cash = new BigDecimal(balance);
        }
        return me;
    }

    /** MainAct → 我的 (its profile reply fills balance and car state) → 我的现金账户. */
    static AccountActivity cashPage(MainAct main) {
        TestSupport.click(main.findViewById(R.id.tab_mine));
        // has_car saved as "1" marks that Mine's profile reply has arrived, so the cash tab can
        // now open the account page.
        TestSupport.waitUntil("Mine's profile", () -> "1".equals(saved("has_car")));
        TestSupport.click(main.findViewById(R.id.tab_my_cash_account));
        AccountActivity cash = follow(main, AccountActivity.class);
        assertTrue(page(cash) instanceof MyCashAccoutFragment);
        return cash;
    }

    static JsonObject withdrawalOf(String uid) {
        JsonObject found = null;
        // Scans every withdrawal in /state and keeps the last one whose uid matches. Returns null
        // if none does.
        for (JsonElement e : state().getAsJsonArray("withdrawals")) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    @Test
    public void anAwardPaysInAndIsWithdrawn() {
        // My car, sent for authentication (MyCarsTest sends one through the screens), verified by the back office.
        LoginResultInfo me = TestSupport.loggedIn();
        String plate = "京B" + me.phone.substring(6);
        // The car is registered through the API first, so the store edit below finds it by plate.
        assertEquals(200, TestSupport.call("post_car_detail", "access_token", me.access_token, "chepinpai", "1",
                "chexinhao", "101", "chepaihao", plate, "chesiji", "1").get("code").getAsInt());
        MsgFindSteps.Account other = MsgFindSteps.register();
        MsgFindSteps.Account admin = MsgFindSteps.register();
        Store store = StubServer.running().store;
        synchronized (store) {
            // Sets the car to "1" so the back-office call below can move it to "2", and gives the
            // second account role "2" so that its award is accepted.
            Car.byNumber(store, plate, false).is_audit = "1";
            store.user(admin.uid).role_id = "2";
        }
        assertEquals(200, TestSupport.office("audit_car", "carnumber", plate, "is_audit", "2").get("code").getAsInt());
        // Someone's paid order of 10 yuan; an administrator awards it to my comment.
        MsgFindSteps.paidOrder(other.token, "京H" + me.phone.substring(6), "#挪车# 挡住出口了");
        // Takes the first order in the other account's list, the order just paid for by that new
        // account.
        String order = MsgFindSteps.as(other.token, "get_order_list").getAsJsonObject("result")
                .getAsJsonArray("topics").get(0).getAsJsonObject().get("tid").getAsString();
        MsgFindSteps.as(me.access_token, "send_weibo", "type", "reply", "totid", order, "content", "车主在楼下");
        String comment = MsgFindSteps.as(me.access_token, "new_topic_comments", "id", order).getAsJsonObject("result")
                .getAsJsonArray("comments").get(0).getAsJsonObject().get("tid").getAsString();
        // Status "3" is the award. It credits the comment's author, which gives the 10.00 balance
        // and record checked below.
        assertEquals(200, MsgFindSteps.as(admin.token, "post_bid_topic", "tid", comment, "status", "3").get("code").getAsInt());

        MainAct main = main();
        AccountActivity cash = cashPage(main);
        assertEquals("账户余额:￥10.00", text(cash, R.id.tv_my_cash_account));
        RecyclerArrayAdapter<?> records = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) cash.findViewById(R.id.list_cash_record)).getAdapter();
        // Polled because the records list fills after the page's request returns.
        TestSupport.waitUntil("the award's record", () -> records.getCount() == 1);
        assertEquals("+10.00", ((CashInfo) records.getItem(0)).money);
        assertEquals("找车主中标(京H" + me.phone.substring(6) + ")", ((CashInfo) records.getItem(0)).direct);

        TestSupport.click(cash.findViewById(R.id.btn_withdraw_cash));
        PreCashSetAct set = follow(cash, PreCashSetAct.class);
        // With no method picked, the submit shows a snackbar. With a method picked and no account,
        // the error goes on the account field.
        TestSupport.click(set.findViewById(R.id.btn_login));
        assertEquals("请选择提现方式", snackbar(set));
        TestSupport.click(set.findViewById(R.id.checkBox_alipay));
        TestSupport.click(set.findViewById(R.id.btn_login));
        assertEquals("请输入提现账号",
                String.valueOf(((TextInputLayout) set.findViewById(R.id.input_layout_account)).getError()));
        type(set, R.id.editAccount, "pay@mail.example");
        TestSupport.click(set.findViewById(R.id.btn_login));
        TestSupport.waitUntil("the withdrawal page", () -> shadowOf(set).peekNextStartedActivity() != null);
        // cashid "1" is saved for the method picked by the checkbox, and the server's request
        // below carries the same "1" as accountitemid.
        assertEquals("1", saved("cashid"));
        assertEquals("pay@mail.example", saved("cashaccount"));

        AccountActivity supply = follow(set, AccountActivity.class);
        assertTrue(page(supply) instanceof SupplyFragment);
        assertTrue(text(supply, R.id.tv_supply_tips).contains("支付宝"));
        assertTrue(text(supply, R.id.tv_supply_tips).contains("pay@mail.example"));
        TextInputLayout amount = (TextInputLayout) supply.findViewById(R.id.input_layout_account);
        // An amount of "0" is refused on the client, while "2.5" goes through to the server.
        type(supply, R.id.editAccount, "0");
        TestSupport.click(supply.findViewById(R.id.btn_login));
        assertEquals("请正确输入提现金额", String.valueOf(amount.getError()));
        type(supply, R.id.editAccount, "2.5");
        TestSupport.click(supply.findViewById(R.id.btn_login));

        TestSupport.waitUntil("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提现申请已提交，等待处理", shadowOf(done).getMessage().toString());
        JsonObject request = withdrawalOf(me.uid);
        // The server stores the amount with two decimals, "2.50", along with the chosen method and
        // account.
        assertEquals("2.50", request.get("cash").getAsString());
        assertEquals("1", request.get("accountitemid").getAsString());
        assertEquals("pay@mail.example", request.get("accountname").getAsString());

        // Closing the confirmation finishes the page. The server balance is then 10.00 − 2.50 =
        // 7.50, read from extcredits8.
        TestSupport.click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(supply.isFinishing());
        JsonObject after = TestSupport.call("new_user_detail", "uid", me.uid, "access_token", me.access_token);
        assertEquals("7.50", after.getAsJsonObject("result").get("extcredits8").getAsString());
    }
}
