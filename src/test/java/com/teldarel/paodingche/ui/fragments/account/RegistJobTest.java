/*
 * Registers a new phone on the sign-up screen opened from the login screen's quick-register link.
 * It gets an SMS code, lets the countdown run out, and submits a wrong code and then the right
 * one. It checks that the user ends logged in on the first-car screen, with a password the server
 * accepts.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Register with an SMS code from the login screen's 快速注册, then logged in as after a login. */
@RunWith(RobolectricTestRunner.class)
public class RegistJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void registerWithSmsCode() {
        AccountActivity login = loginScreen();
        TestSupport.click(login.findViewById(R.id.tv_action_speed_registe));
        AccountActivity regist = follow(login, AccountActivity.class);
        assertTrue(page(regist) instanceof RegistFragment);
        String phone = TestSupport.newPhone();

        type(regist, R.id.edt_regist_account, phone);
        TextView getCode = (TextView) regist.findViewById(R.id.tv_get_identify_code);
        TestSupport.click(getCode);
        TestSupport.waitUntil("the countdown", () -> getCode.getText().toString().endsWith("秒"));
        // While counting down, the code button is not clickable.
        assertFalse(getCode.isClickable());
        // Reads the code the app received from the fragment; it is expected to be at least 100000.
        int code = smsCode(page(regist));
        assertTrue(code >= 100000);
        // Advancing the main looper by 61 seconds ends the countdown and makes the button
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(regist, R.id.edt_regist_pwd, "secret1");
        // One more than the real code, with 999999 wrapping to 100000, always differs and keeps
        // six digits; for example, 123456 becomes 123457.
        type(regist, R.id.edt_regist_vertify_code, String.valueOf(code == 999999 ? 100000 : code + 1));
        TestSupport.click(regist.findViewById(R.id.btn_submit_regist));
        assertEquals("验证码错误", toast());

        type(regist, R.id.edt_regist_vertify_code, String.valueOf(code));
        TestSupport.click(regist.findViewById(R.id.btn_submit_regist));
        // A correct code registers and logs in; the app then moves to CarActivity and finishes the
        // sign-up screen.
        TestSupport.waitUntil("the first-car screen", () -> shadowOf(regist).peekNextStartedActivity() != null);
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(CarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("pos", -1));
        assertTrue(regist.isFinishing());

        // Logs in directly against the server with the MD5 of the password. The login must return
        // the same uid the app saved.
        JsonObject server = login(phone, MD5EncodeUtil.MD5Encode("secret1".getBytes()));
        assertEquals(server.toString(), 200, server.get("code").getAsInt());
        assertEquals(server.getAsJsonObject("result").get("uid").getAsString(), saved("user_id"));
        assertEquals(phone, saved("phone_num"));
    }
}
