/*
 * Checks the login screen's refusals and where a successful login leads. Input errors are read at
 * once with toast(). A wrong password or an unknown user comes back from the server and is awaited
 * with waitForToast. The second test gives the user a car first and expects MainAct rather than
 * the first-car screen.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen's checks, the server's refusals shown on it, WeChat, and the way on for a user with a car. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The login screen as SysTools.exitApp opens it. */
    private static AccountActivity open() {
        // Starts AccountActivity with pos 0, which the tests use as the login page.
        Intent intent = new Intent(RuntimeEnvironment.application, AccountActivity.class).putExtra("pos", 0);
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        // Lets pending main-thread work from setup finish before the test types.
        TestSupport.idle();
        return a;
    }

    /**
     * Both fields are retyped on every call, so no value carries over between attempts.
     */
    private static void submit(AccountActivity login, String phone, String pwd) {
        type(login, R.id.edt_login_account, phone);
        type(login, R.id.edt_login_pwd, pwd);
        TestSupport.click(login.findViewById(R.id.btn_login));
    }

    @Test
    public void checksAndRefusalsAreShownAndNobodyIsLoggedIn() {
        String phone = TestSupport.newPhone();
        TestSupport.register(phone, "secret1");
        AccountActivity login = open();

        submit(login, "", "secret1");
        assertEquals("手机号码不能为空", toast());
        submit(login, phone, "");
        assertEquals("密码不能为空", toast());
        // Seven digits are refused as a badly formed phone number.
        submit(login, "1234567", "secret1");
        assertEquals("手机号码格式不正确", toast());

        submit(login, phone, "wrong12");
        waitForToast("密码错误");
        // A fresh phone that was never registered, so the server answers that the user does not
        // exist.
        submit(login, TestSupport.newPhone(), "secret1");
        waitForToast("用户不存在");

        // Without a WeChat client the app refuses locally. The server's own WeChat refusal uses a
        // different text.
        TestSupport.click(login.findViewById(R.id.iv_login_wechat));
        assertEquals("请先安装微信客户端", toast());

        assertFalse(login.isFinishing());
        // None of the attempts may start another screen or leave a token behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(saved("access_token2"));
    }

    /** The start with no stored login is the login screen; once logged in, MainAct shows its four tabs. */
    @Test
    public void aUserWithACarGoesToTheStartScreen() {
        String phone = TestSupport.newPhone();
        JsonObject user = TestSupport.register(phone, "secret1");
        // The plate uses the phone's digits after the seventh, so each new phone gets its own
        // plate.
        JsonObject car = TestSupport.call("post_car_detail", "access_token", user.get("access_token").getAsString(),
                "chepinpai", "1", "chexinhao", "101", "chepaihao", "京A" + phone.substring(7) + "9", "chesiji", "1");
        assertEquals(car.toString(), 200, car.get("code").getAsInt());
        AccountActivity login = loginScreen();

        submit(login, phone, "secret1");

        TestSupport.waitUntil("the start screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainAct main = follow(login, MainAct.class);
        assertEquals(user.get("uid").getAsString(), saved("user_id"));
        assertFalse(main.isFinishing());
        // The Mine tab's label shows that MainAct built its tabs.
        assertEquals("我的", text(main, R.id.tab_mine));
    }
}
