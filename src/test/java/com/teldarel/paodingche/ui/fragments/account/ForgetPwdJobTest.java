/*
 * Registers a phone through the API, then resets its password on the forgotten-password screen
 * reached from the login screen. It then logs in on that same login screen with both the old and
 * the new password. The server sends a reset code only to a registered phone, so registration must
 * come first.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset the password with an SMS code; the new password logs in, the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void resetPassword() {
        String phone = TestSupport.newPhone();
        TestSupport.register(phone, "oldpass1");
        AccountActivity login = loginScreen();
        TestSupport.click(login.findViewById(R.id.tv_action_forget_pwd));
        AccountActivity reset = follow(login, AccountActivity.class);
        assertTrue(page(reset) instanceof ForgetPwdFragment);

        type(reset, R.id.edt_forgetPwd_account, phone);
        TextView getCode = (TextView) reset.findViewById(R.id.tv_get_identify_code);
        // Requesting a code starts a countdown whose label ends in 秒. The code the app received is
        // then read from the fragment.
        TestSupport.click(getCode);
        TestSupport.waitUntil("the countdown", () -> getCode.getText().toString().endsWith("秒"));
        type(reset, R.id.edt_forgetPwd_vertify_code, String.valueOf(smsCode(page(reset))));
        // A five-character password is refused locally, before anything is sent.
        type(reset, R.id.edt_forgetPwd_pwd, "new12");
        TestSupport.click(reset.findViewById(R.id.btn_submit_forgetPwd));
        assertEquals("密码不能少于6位", toast());
        type(reset, R.id.edt_forgetPwd_pwd, "newpass1");
        TestSupport.click(reset.findViewById(R.id.btn_submit_forgetPwd));
        // The server accepts the code only for this phone and the forgetpwd request type, then
        // replaces the stored password.
        waitForToast("重置成功，请用新密码登录");
        assertTrue(reset.isFinishing());

        // Back on the login screen.
        type(login, R.id.edt_login_account, phone);
        type(login, R.id.edt_login_pwd, "oldpass1");
        TestSupport.click(login.findViewById(R.id.btn_login));
        // The server now refuses the old password, and the login screen stays open.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.edt_login_pwd, "newpass1");
        TestSupport.click(login.findViewById(R.id.btn_login));
        TestSupport.waitUntil("logged in", () -> shadowOf(login).peekNextStartedActivity() != null);
        // This user has no car, and a successful login leads to CarActivity.
        assertEquals(CarActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
