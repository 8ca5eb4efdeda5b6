/*
 * Covers a newly registered user, who has no car. After logging in through AccountActivity, this
 * user is sent to CarActivity with pos 0 instead of MainAct. From that page, either saving a car
 * or pressing the skip button leads to MainAct. The saving test then logs in again through a
 * direct server call to confirm the server now marks the user as having a car and stored the
 * chosen series.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user without a car logs in, lands on the first-car page (CarActivity pos 0) and adds the car or skips. */
@RunWith(RobolectricTestRunner.class)
public class FirstCarTest {

    /**
     * Calls TestSupport.server() first, because both tests register and log in against that
     * server.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Logs a fresh user in through the login screen; returns the first-car page it opens. */
    private static CarActivity loginWithoutCar(String phone) {
        // Registers the phone with the password the login form then types in.
        TestSupport.register(phone, "secret1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("pos", 0);
        AccountActivity login = Robolectric.buildActivity(AccountActivity.class, in).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("secret1");
        TestSupport.click(login.findViewById(R.id.btn_login));
        // For a car-less user, a successful login starts CarActivity with pos 0 and finishes the
        // login screen.
        Intent first = CarTestKit.next(login, CarActivity.class);
        assertEquals(0, first.getIntExtra("pos", -1));
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(CarActivity.class, first).setup().get();
    }

    @Test
    public void firstCarIsAddedAndTheUserGoesOnToMain() {
        String phone = TestSupport.newPhone();
        CarActivity car = loginWithoutCar(phone);
        // tag 0: no photo section, a skip button
        assertEquals(android.view.View.GONE, car.findViewById(R.id.ll_add_drive_car).getVisibility());

        TestSupport.click(car.findViewById(R.id.tv_mycar_model));
        Intent picker = CarTestKit.next(car, CarActivity.class);
        assertEquals(5, picker.getIntExtra("pos", -1));
        // Stands in for the series picker's result with upid "6", id "601" and the series name
        // that cartype is later compared against.
        shadowOf(car).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("upid", "6").putExtra("id", "601").putExtra("choose_car", "卡罗拉"));
        String tail = CarTestKit.plateTail();
        ((EditText) car.findViewById(R.id.et_mycar_num)).setText(tail);
        // The test never picks a province or letter, so the expected plate is read from the
        // screen's defaults and the tail is appended.
        String plate = ((TextView) car.findViewById(R.id.tv_car_place)).getText().toString()
                + ((TextView) car.findViewById(R.id.tv_choose_number_str)).getText() + tail;

        TestSupport.click(car.findViewById(R.id.btn_add_drive_book));
        CarTestKit.positive(CarTestKit.alert("添加成功"));

        // On this page, confirming the success alert goes on to MainAct and finishes the page,
        // unlike pos 1, which only finishes.
        Intent main = CarTestKit.next(car, MainAct.class);
        assertNotNull(main);
        assertTrue(car.isFinishing());
        // the server keeps the car, and the next login says the user has one
        JsonObject login = TestSupport.call("login_path", "loginname", phone,
                "loginpwd", MD5EncodeUtil.MD5Encode("secret1".getBytes())).getAsJsonObject("result");
        assertEquals(1, login.get("ishavecar").getAsInt());
        JsonObject row = CarTestKit.car(login.get("access_token").getAsString(), plate);
        assertNotNull(plate + " not stored", row);
        // The plate header's cartype must be the series picked above.
        assertEquals("卡罗拉", CarTestKit.info(row.get("carid").getAsString()).get("cartype").getAsString());
    }

    @Test
    public void skippingTheFirstCarAlsoGoesOnToMain() {
        CarActivity car = loginWithoutCar(TestSupport.newPhone());
        // btn_return is the skip button on this page; it also leads to MainAct.
        TestSupport.click(car.findViewById(R.id.btn_return));
        assertNotNull(CarTestKit.next(car, MainAct.class));
        assertTrue(car.isFinishing());
    }
}
