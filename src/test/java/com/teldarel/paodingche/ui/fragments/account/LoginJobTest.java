/*
 * Logs in on the login screen with a freshly registered phone and checks what the login leaves
 * behind. That covers the next screen, the stored profile values, a working token and the
 * version-check service that gets started. The shared server's app_version seed gets a one-entry
 * function table for this test. The seed is put back in finally, because the server started in
 * @BeforeClass keeps it for later tests.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.teldarel.paodingche.support.service.DownLoadSQlService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririvia.androidkeyvaluestore.KVStore;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.UpdateInfo;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Log in with phone and password (the login screen is the start with no stored login). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void logInSavesTheProfileLoadsTheFunctionTableAndOpensTheFirstCar() {
        String phone = TestSupport.newPhone();
        String uid = TestSupport.register(phone, "secret1").get("uid").getAsString();
        // app_version answers from this seed object, so editing it changes the next response.
        JsonObject seed = StubServer.running().store.seed;
        JsonObject version = seed.getAsJsonObject("app_version");
        JsonElement menu = version.get("menu");
        JsonArray table = new JsonArray();
        JsonObject function = new JsonObject();
        function.addProperty("menu", "MyOrder");
        function.addProperty("imageurl", "http://www.app.example/notice/myorder.png");
        function.addProperty("httpurl", "");
        table.add(function);
        // Replaces the menu with a single MyOrder entry; the original element is kept in menu for
        // restoring.
        version.add("menu", table);
        try {
            AccountActivity login = loginScreen();
            // No token is stored yet, so the login starts from a signed-out state.
            assertNull(saved("access_token2"));
            type(login, R.id.edt_login_account, phone);
            type(login, R.id.edt_login_pwd, "secret1");
            TestSupport.click(login.findViewById(R.id.btn_login));

            TestSupport.waitUntil("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(CarActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("pos", -1));
            assertTrue(login.isFinishing());
            assertEquals(uid, saved("user_id"));
            assertEquals(phone, saved("phone_num"));
            // A new user is stored with isAuth 0; the -1 is only the default passed to the read.
            assertEquals(0, PdcSpHelper.getInt("isAuth", -1));
            // Asks for the own profile, which includes the phone, using the token the login
            // stored.
            JsonObject me = TestSupport.call("new_user_detail", "uid", uid, "access_token", saved("access_token2"));
            assertEquals(phone, me.getAsJsonObject("result").get("phone").getAsString());

            // After login the app requests the version and passes the answer to DownLoadSQlService
            // in the info extra.
            TestSupport.waitUntil("the version check",
                    () -> shadowOf(RuntimeEnvironment.application).peekNextStartedService() != null);
            Intent service = shadowOf(RuntimeEnvironment.application).getNextStartedService();
            assertEquals(DownLoadSQlService.class.getName(), service.getComponent().getClassName());
            UpdateInfo info = (UpdateInfo) service.getSerializableExtra("info");
            assertEquals("MyOrder", info.menu.get(0).menu);
            // Running the service by hand stores each menu entry's image URL in KVStore under the
            // menu name.
            Robolectric.buildService(DownLoadSQlService.class, service).create().startCommand(0, 1);
            assertEquals("http://www.app.example/notice/myorder.png", KVStore.getInstance().get("MyOrder"));
        } finally {
            // Restores the seed even when an assertion fails.
            version.add("menu", menu);
        }
    }
}
