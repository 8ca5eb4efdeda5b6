/*
 * Drives the add-car screen through the whole flow under Robolectric. Each test logs in, opens
 * MainAct and goes from the Mine tab to CarActivity with pos 1, then fills the screen through the
 * pickers and dialogs it opens. Screens are built one by one, so each picker's result is handed
 * back with receiveResult. The first test then checks the stored car through the server's car list
 * and plate header, and checks that Mine lists it. The second triggers the screen's checks in the
 * order they fire, and the third has the server refuse a plate another user already added.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.model.LoginResultInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a car from Mine (CarActivity pos 1) with its pickers, and the checks the plate rests on. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    /**
     * Calls TestSupport.server() once before any test, because every test logs in and talks to
     * that server.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Taps the Mine tab and then its add control, and requires the started CarActivity to carry
     * pos 1. Robolectric only records a started intent and does not create the activity, so the
     * screen is built from that intent here.
     */
    private static CarActivity openAddCar(MainAct main) {
        TestSupport.click(main.findViewById(R.id.tab_mine));
        TestSupport.click(main.findViewById(R.id.iv_check_selected));
        Intent add = CarTestKit.next(main, CarActivity.class);
        assertEquals(1, add.getIntExtra("pos", -1));
        return Robolectric.buildActivity(CarActivity.class, add).setup().get();
    }

    @Test
    public void aCarAddedWithItsPickersShowsInMine() {
        LoginResultInfo me = TestSupport.loggedIn();
        // Storage and camera permissions are granted up front, so the photo step later in the test
        // is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        CarActivity add = openAddCar(main);

        // brand and series picker (pos 5): brands by letter, the brand's series in the drawer
        TestSupport.click(add.findViewById(R.id.tv_mycar_model));
        Intent pick = CarTestKit.next(add, CarActivity.class);
        assertEquals(5, pick.getIntExtra("pos", -1));
        CarActivity picker = Robolectric.buildActivity(CarActivity.class, pick).setup().get();
        ListView brands = (ListView) picker.findViewById(R.id.list_main_car);
        // The brand list fills asynchronously, so the test polls until the adapter exists and has
        // rows before searching it.
        TestSupport.waitUntil("brands", () -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
        // Stays -1 if the brand is missing; the loop keeps the last matching row.
        int dazhong = -1;
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            TextView name = (TextView) brands.getAdapter().getView(i, null, brands).findViewById(R.id.tv_car_name);
            if ("大众".equals(name.getText().toString())) {
                dazhong = i;
            }
        }
        assertTrue("大众 listed", dazhong >= 0);
        // Clicking a brand row fills the second list with that brand's series; the view argument
        // is null because only the position matters here.
        brands.performItemClick(null, dazhong, dazhong);
        TestSupport.idle();
        ListView series = (ListView) picker.findViewById(R.id.list_detail_car);
        // The chosen brand is expected to have exactly four series, and row 1 is the one the later
        // assertion reads back as the model name.
        assertEquals(4, series.getAdapter().getCount());
        series.performItemClick(null, 1, 1);
        // A series tap finishes the picker, and the test then forwards the picker's result code
        // and intent to the add screen.
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("速腾", ((TextView) add.findViewById(R.id.tv_mycar_model)).getText().toString());

        // province picker
        TestSupport.click(add.findViewById(R.id.tv_car_place));
        Intent placeIntent = CarTestKit.next(add, SelectCarPlaceAct.class);
        SelectCarPlaceAct place = Robolectric.buildActivity(SelectCarPlaceAct.class, placeIntent).setup().get();
        GridView provinces = (GridView) place.findViewById(R.id.gv_car_place);
        // The province grid follows the order of R.array.p_short, so the index of "粤" in that
        // array is the cell to tap.
        int yue = java.util.Arrays.asList(place.getResources().getStringArray(R.array.p_short)).indexOf("粤");
        provinces.performItemClick(null, yue, yue);
        assertTrue(place.isFinishing());
        shadowOf(add).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("粤", ((TextView) add.findViewById(R.id.tv_car_place)).getText().toString());

        // city letter grid
        TestSupport.click(add.findViewById(R.id.tv_choose_number_str));
        // The letter dialog's custom view holds the grid; position 1 is expected to show "B".
        GridView letters = (GridView) CarTestKit.materialDialog().getCustomView().findViewById(R.id.gv_car_p);
        letters.performItemClick(null, 1, 1);
        TestSupport.idle();
        assertEquals("B", ((TextView) add.findViewById(R.id.tv_choose_number_str)).getText().toString());

        String tail = CarTestKit.plateTail();
        ((EditText) add.findViewById(R.id.et_mycar_num)).setText(tail);

        // driver gender
        TestSupport.click(add.findViewById(R.id.tv_mycar_master_gender));
        MaterialDialog gender = CarTestKit.materialDialog();
        // Index 1 of the single-choice list maps to "女"; the choice only reaches the screen once
        // the positive button is pressed.
        gender.setSelectedIndex(1);
        gender.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("女", ((TextView) add.findViewById(R.id.tv_mycar_master_gender)).getText().toString());

        // colour list (getColors)
        TestSupport.waitUntil("colours", () -> {
            TestSupport.click(add.findViewById(R.id.tv_mycar_color));
            return CarTestKit.materialDialog().getListView() != null && CarTestKit.materialDialog().isShowing();
        });
        CarTestKit.tapRow(CarTestKit.materialDialog().getListView(), "白色");
        assertEquals("白色", ((TextView) add.findViewById(R.id.tv_mycar_color)).getText().toString());

        // car photo
        TestSupport.click(add.findViewById(R.id.rl_take_pic_drive_book));
        Intent photo = shadowOf(add).getNextStartedActivityForResult().intent;
        // The photo control starts a GET_CONTENT pick for a result, and the test answers it with a
        // small PNG file URI written into the cache dir.
        assertEquals(Intent.ACTION_GET_CONTENT, photo.getAction());
        shadowOf(add).receiveResult(photo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(CarTestKit.picture(add))));
        TestSupport.idle();

        TestSupport.click(add.findViewById(R.id.btn_add_drive_book));
        // Saving shows the "添加成功" alert; its positive button closes the screen with RESULT_OK.
        CarTestKit.positive(CarTestKit.alert("添加成功"));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Built from the picks: "粤" plus "B" plus the tail, for example "粤B" + "10042".
        String plate = "粤B" + tail;
        JsonObject row = CarTestKit.car(me.access_token, plate);
        assertNotNull(plate + " stored", row);
        // A freshly added car is expected with is_audit "0", and a non-empty face_pic shows the
        // photo was uploaded.
        assertEquals("0", row.get("is_audit").getAsString());
        assertFalse("photo uploaded", row.get("face_pic").getAsString().isEmpty());
        JsonObject info = CarTestKit.info(row.get("carid").getAsString());
        assertEquals("女", info.get("carowner").getAsString());
        assertEquals("白色", info.get("carcolor").getAsString());
        // The server is expected to derive the province and city from the "粤B" prefix: "广东" and
        // "深圳".
        assertEquals("广东", info.get("carprovince").getAsString());
        assertEquals("深圳", info.get("carcity").getAsString());

        // back in Mine (coming back to the tab reloads it), the list shows the car
        TestSupport.click(main.findViewById(R.id.tab_home));
        TestSupport.click(main.findViewById(R.id.tab_mine));
        ListView mine = (ListView) main.findViewById(R.id.list_mycar);
        // Exactly one row is required, so the list must hold only this user's new car, with the
        // plate built above.
        TestSupport.waitUntil("car in Mine", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1
                && plate.equals(((CarItem) mine.getAdapter().getItem(0)).getCarnumber()));
    }

    @Test
    public void aWrongPlateIsRefusedOnTheScreen() {
        TestSupport.loggedIn();
        CarActivity add = openAddCar(Robolectric.buildActivity(MainAct.class).setup().get());
        EditText number = (EditText) add.findViewById(R.id.et_mycar_num);

        // Before any series is picked, the series check fires first and shows the "请选择车系" toast.
        TestSupport.click(add.findViewById(R.id.btn_add_drive_book));
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());

        TestSupport.click(add.findViewById(R.id.tv_mycar_model));
        Intent pick = CarTestKit.next(add, CarActivity.class);
        // Stands in for the brand picker's result with upid "5", id "502" and the series name, the
        // same brand and series ids CarTestKit.addCar sends.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("upid", "5").putExtra("id", "502").putExtra("choose_car", "速腾"));

        number.setText("12O45");
        TestSupport.click(add.findViewById(R.id.btn_add_drive_book));
        assertEquals("我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!", ShadowToast.getTextOfLatestToast());
        number.setText("I2345");
        TestSupport.click(add.findViewById(R.id.btn_add_drive_book));
        assertEquals("我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!", ShadowToast.getTextOfLatestToast());
        number.setText("1234");
        TestSupport.click(add.findViewById(R.id.btn_add_drive_book));
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // pos 1 needs the car's photo
        number.setText(CarTestKit.plateTail());
        TestSupport.click(add.findViewById(R.id.btn_add_drive_book));
        assertEquals("请上传爱车头像", ShadowToast.getTextOfLatestToast());
        // None of the refusals closes the screen.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aPlateAnotherUserAddedIsRefusedByTheServer() {
        LoginResultInfo other = TestSupport.loggedIn();
        String tail = CarTestKit.plateTail();
        // The other user stores a plate with the "京A" prefix. The clash below therefore relies on
        // the add screen's untouched province and letter also forming "京A".
        CarTestKit.addCar(other.access_token, "京A" + tail);
        // Logging in again makes the rest of the test run as a second user, me.
        LoginResultInfo me = TestSupport.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CarActivity add = openAddCar(Robolectric.buildActivity(MainAct.class).setup().get());
        TestSupport.click(add.findViewById(R.id.tv_mycar_model));
        Intent pick = CarTestKit.next(add, CarActivity.class);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("upid", "5").putExtra("id", "502").putExtra("choose_car", "速腾"));
        ((EditText) add.findViewById(R.id.et_mycar_num)).setText(tail);
        TestSupport.click(add.findViewById(R.id.rl_take_pic_drive_book));
        Intent photo = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(photo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(CarTestKit.picture(add))));
        TestSupport.idle();

        TestSupport.click(add.findViewById(R.id.btn_add_drive_book));
        // The server refuses the duplicate plate, and the screen shows that message in an alert
        // instead of closing.
        CarTestKit.positive(CarTestKit.alert("该车牌已被其他车友添加"));
        assertFalse(add.isFinishing());
        // The refused add stored nothing for me.
        assertEquals(0, CarTestKit.cars(me.access_token).size());
    }
}
