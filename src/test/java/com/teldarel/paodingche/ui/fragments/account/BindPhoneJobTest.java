/*
 * Creates a user with no phone directly in the stub server's store and mirrors it in the app's
 * saved preferences, then drives MainAct's buttons to the bind screen. The violation button is
 * checked only by the intent it fires (AccountActivity with pos 6), while the move-car button's
 * intent is followed to the page. On that page the test requests an SMS code, reads its value from
 * the page, and submits phone, code and password. Success is checked locally (activity finished
 * with RESULT_OK, phone saved, uid unchanged) and on the server, which must now accept a login
 * with that phone and password for the same uid.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;

/** A user signed in without a phone (WeChat) binds one, reached from home's move-car and violation buttons. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void bindPhoneFromHome() {
        Store store = StubServer.running().store;
        User user;
        String token;
        // The user and token are created under the store's lock, as every direct store edit in
        // these tests is.
        synchronized (store) {
            user = store.createUser();
            user.nickname = "微信车友";
            token = store.newToken(user);
        }
        // These keys make the app see a signed-in account: token, auth flag, uid and nickname,
        // with an empty phone number.
        PdcSpHelper.putString("access_token2", token);
        PdcSpHelper.putInt("isAuth", 1);
        PdcSpHelper.putString("user_id", user.uid);
        PdcSpHelper.putString("nick_name", user.nickname);
        PdcSpHelper.putString("phone_num", "");

        MainAct main = main();
        TestSupport.click(main.findViewById(R.id.tv_to_voilation));
        // Taken here so that the following follow call gets the move-car button's intent and not
        // this one.
        Intent fromViolation = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), fromViolation.getComponent().getClassName());
        assertEquals(6, fromViolation.getIntExtra("pos", -1));
        TestSupport.click(main.findViewById(R.id.iv_moveCar));
        AccountActivity bind = follow(main, AccountActivity.class);
        assertTrue(page(bind) instanceof BindPhoneFragment);

        String phone = TestSupport.newPhone();
        type(bind, R.id.edt_bind_account, phone);
        TextView getCode = (TextView) bind.findViewById(R.id.tv_get_identify_code);
        TestSupport.click(getCode);
        // Waits for the countdown text, which appears once the code request has been handled,
        // before the code is read from the page.
        TestSupport.waitUntil("the countdown", () -> getCode.getText().toString().endsWith("秒"));
        type(bind, R.id.edt_bind_vertify_code, String.valueOf(smsCode(page(bind))));
        type(bind, R.id.edt_bind_pwd, "secret1");
        TestSupport.click(bind.findViewById(R.id.btn_submit_bind));

        TestSupport.waitUntil("bound", bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(phone, saved("phone_num"));
        assertEquals(user.uid, saved("user_id"));
        // The password is sent as its MD5, the form login() passes to login_path. A 200 with the
        // same uid shows that the password was bound to this user.
        JsonObject login = login(phone, MD5EncodeUtil.MD5Encode("secret1".getBytes()));
        assertEquals(login.toString(), 200, login.get("code").getAsInt());
        assertEquals(user.uid, login.getAsJsonObject("result").get("uid").getAsString());
    }
}
