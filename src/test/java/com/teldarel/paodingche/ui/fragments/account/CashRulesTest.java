/*
 * Drives the cash-account screen against the test server. An owner with a balance binds a WeChat
 * withdrawal account and makes twelve withdrawals through the API. The test then checks the
 * screen's balance, its two pages of records and the withdraw form. The 22.00 balance is 100 minus
 * 1+2+…+12 = 78, and the same figure reappears in the server's refusal of a 30 withdrawal.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.CashInfo;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cash records are paged; a withdrawal above the balance is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class CashRulesTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static void ok(JsonObject r) {
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
    }

    @Test
    public void recordsArePagedAndTheBalanceLimitsAWithdrawal() {
        LoginResultInfo me = CashJobTest.ownerWithBalance("100");
        // The withdrawal account must be bound first, because post_supply refuses any request
        // while the user has no account name. Item id 2 makes each record's text read 微信 with the
        // account name in brackets.
        ok(TestSupport.call("post_account_tips", "access_token", me.access_token,
                "accountitemid", "2", "accountname", "wx_owner"));
        // Withdraws amounts 1 to 12 in that order, so the newest record is 12 and the oldest is 1.
        for (int i = 1; i <= 12; i++) {
            ok(TestSupport.call("post_supply", "access_token", me.access_token, "cash", String.valueOf(i)));
        }
        // A non-numeric amount fails BigDecimal parsing on the server. It is refused before the
        // balance or the records are touched.
        assertEquals("请正确输入提现金额", TestSupport.call("post_supply", "access_token", me.access_token,
                "cash", "abc").get("msg").getAsString());

        MainAct main = main();
        AccountActivity cash = CashJobTest.cashPage(main);
        assertEquals("账户余额:￥22.00", text(cash, R.id.tv_my_cash_account));
        EasyRecyclerView list = (EasyRecyclerView) cash.findViewById(R.id.list_cash_record);
        RecyclerArrayAdapter<?> records = (RecyclerArrayAdapter<?>) list.getAdapter();
        // The first page holds ten records; the rest arrive only after scrolling.
        TestSupport.waitUntil("page 1", () -> records.getCount() == 10);
        CashInfo newest = (CashInfo) records.getItem(0);
        // Records are listed newest first, as negative amounts with two decimals.
        assertEquals("-12.00", newest.money);
        assertEquals("提现到微信(wx_owner)", newest.direct);
        scrollToEnd(cash, list);
        TestSupport.waitUntil("page 2", () -> records.getCount() == 12);
        // Index 11 is the last of the twelve: the first withdrawal, 1 yuan.
        assertEquals("-1.00", ((CashInfo) records.getItem(11)).money);

        TestSupport.click(cash.findViewById(R.id.btn_withdraw_cash));
        AccountActivity supply = follow(cash, AccountActivity.class);
        assertTrue(page(supply) instanceof SupplyFragment);
        assertTrue(text(supply, R.id.tv_supply_tips).contains("微信"));
        type(supply, R.id.editAccount, "30");
        TestSupport.click(supply.findViewById(R.id.btn_login));
        TestSupport.waitUntil("the refusal", () -> snackbar(supply) != null);
        // 30 is above the 22.00 balance, so the server refuses it before storing any request, and
        // the form stays open.
        assertEquals("余额不足，当前可提现￥22.00", snackbar(supply));
        assertTrue(!supply.isFinishing());
        // The latest stored request is still the 12 yuan one, padded by setScale to 12.00, so the
        // refused request was not stored.
        JsonObject last = CashJobTest.withdrawalOf(me.uid);
        assertEquals("12.00", last.get("cash").getAsString());
    }
}
