/*
 * Checks where each control of the Mine tab's my-cars list leads, using one car added on the test
 * server before MainAct is built. The list must then hold exactly one row. That single row view is
 * clicked three ways, and each click is checked by the target and extras of the next started
 * intent.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.model.LoginResultInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mine's my-cars rows (row → detail, state button → authentication) and its add button. */
@RunWith(RobolectricTestRunner.class)
public class MineCarsTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class; the login and car-adding calls below need the server
        // running.
        TestSupport.server();
    }

    @Test
    public void mineCarRowsOpenTheCarScreens() {
        LoginResultInfo me = TestSupport.loggedIn();
        // The wait below expects exactly one row, so this must be the logged-in user's only car
        // when the Mine tab loads.
        String plate = CarTestKit.addCar(me.access_token, "浙A" + CarTestKit.plateTail());
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.click(main.findViewById(R.id.tab_mine));
        ListView cars = (ListView) main.findViewById(R.id.list_mycar);
        TestSupport.waitUntil("my car row", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        // The row is built straight from the adapter rather than taken from laid-out children, so
        // no layout pass is needed before reading it.
        android.view.View row = cars.getAdapter().getView(0, null, cars);
        assertEquals(plate, ((TextView) row.findViewById(R.id.tv_auth_car_name)).getText().toString());
        // A car that is not yet authenticated shows the authentication prompt on its state view.
        assertEquals("去认证", ((TextView) row.findViewById(R.id.tv_car_status)).getText().toString());

        cars.performItemClick(row, 0, 0);
        Intent detail = CarTestKit.next(main, CarDetailAct.class);
        assertEquals(plate, ((CarItem) detail.getSerializableExtra("carInfo")).getCarnumber());

        // The state view inside the same row has its own click, which opens CarActivity in
        // authentication mode rather than the detail screen.
        TestSupport.click(row.findViewById(R.id.tv_car_status));
        Intent auth = CarTestKit.next(main, CarActivity.class);
        // The pos extra picks CarActivity's mode: 8 here for authentication, 1 below for adding a
        // car.
        assertEquals(8, auth.getIntExtra("pos", -1));
        assertEquals(plate, ((CarItem) auth.getSerializableExtra("carInfo")).getCarnumber());

        TestSupport.click(main.findViewById(R.id.iv_check_selected));
        Intent add = CarTestKit.next(main, CarActivity.class);
        assertEquals(1, add.getIntExtra("pos", -1));
        // Reads the target class a second time, through Robolectric's shadow of the intent.
        assertEquals(CarActivity.class.getName(), shadowOf(add).getIntentClass().getName());
    }
}
