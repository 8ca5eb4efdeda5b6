/*
 * Follows one car from the my-cars list to its detail screen, then to the edit form and the
 * authentication form. After each submit it checks both the dialogs shown and what the server
 * stored. CarActivity serves several modes chosen by the pos extra: 9 for the list, 6 for editing
 * and 8 for authentication. Each screen is built by hand from the intent the previous one started.
 * The detail screen is kept in an ActivityController and cycled from pause back to resume after
 * each change, so it reloads. The second test leaves the edit form while its upload is pending.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.ui.activity.picture.ChoosePicAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * My cars (CarActivity pos 9) → the car's detail → edit it (pos 6) → authenticate it with the licence (pos 8);
 * the back office refuses it, and the detail offers authentication again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void aCarIsEditedAndSentForAuthentication() {
        LoginResultInfo me = TestSupport.loggedIn();
        // Storage and camera permissions are granted up front, so the picture and camera steps are
        // not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        String plate = CarTestKit.addCar(me.access_token, "川A" + CarTestKit.plateTail());
        // The car id lets the test read the stored car straight from the server after each submit.
        String carid = CarTestKit.car(me.access_token, plate).get("carid").getAsString();

        // 我的爱车 on the home page
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.click(main.findViewById(R.id.tv_to_auth_car));
        Intent myCars = CarTestKit.next(main, CarActivity.class);
        assertEquals(9, myCars.getIntExtra("pos", -1));
        // Robolectric records started activities but does not launch them, so the list screen is
        // built from the captured intent.
        CarActivity list = Robolectric.buildActivity(CarActivity.class, myCars).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_mycar);
        TestSupport.waitUntil("my car", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        // the car's detail
        Intent detailIntent = CarTestKit.next(list, CarDetailAct.class);
        assertEquals(plate, ((CarItem) detailIntent.getSerializableExtra("carInfo")).getCarnumber());
        // The controller is kept so the detail screen can be cycled through its lifecycle after
        // the edit and the authentication.
        ActivityController<CarDetailAct> detailController = Robolectric.buildActivity(CarDetailAct.class, detailIntent).setup();
        CarDetailAct detail = detailController.get();
        TextView type = (TextView) detail.findViewById(R.id.tv_car_type);
        // The header fills in after a server reply, so the test polls instead of reading it at
        // once.
        TestSupport.waitUntil("header", () -> type.getText().toString().contains("速腾"));
        assertEquals("认证状态：未认证", ((TextView) detail.findViewById(R.id.tv_car_audit_state)).getText().toString());

        // edit: colour and two pictures
        TestSupport.click(detail.findViewById(R.id.btn_edit_car_info));
        Intent editIntent = CarTestKit.next(detail, CarActivity.class);
        assertEquals(6, editIntent.getIntExtra("pos", -1));
        // The edit intent carries a NewCarInfo rather than a CarItem, and the plate sits in its
        // nickname field.
        assertEquals(plate, ((NewCarInfo) editIntent.getSerializableExtra("carInfo")).getNickname());
        CarActivity edit = Robolectric.buildActivity(CarActivity.class, editIntent).setup().get();
        assertEquals("速腾", ((TextView) edit.findViewById(R.id.tv_mycar_model)).getText().toString());
        assertEquals("男", ((TextView) edit.findViewById(R.id.tv_mycar_gender)).getText().toString());
        // The click is repeated inside the wait because the colour list may not be loaded on the
        // first tap. The loop stops once the dialog is showing with its list.
        TestSupport.waitUntil("colours", () -> {
            TestSupport.click(edit.findViewById(R.id.rl_choose_color));
            return CarTestKit.materialDialog().isShowing() && CarTestKit.materialDialog().getListView() != null;
        });
        CarTestKit.tapRow(CarTestKit.materialDialog().getListView(), "黑色");
        GridView pics = (GridView) edit.findViewById(R.id.gv_edit_car_imgs);
        // Tapping the first grid cell with no view still reaches the grid's item listener, which
        // opens the picture chooser.
        pics.performItemClick(null, 0, 0);
        Intent choose = CarTestKit.next(edit, ChoosePicAct.class);
        // The chooser is started with a size extra of 3.
        assertEquals(3, choose.getIntExtra("size", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(CarTestKit.picture(edit).getAbsolutePath());
        picked.add(CarTestKit.picture(edit).getAbsolutePath());
        // Returns two file paths under selectedImg, as if the chooser had finished with two
        // pictures picked.
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectedImg", picked));
        TestSupport.click(edit.findViewById(R.id.btn_submit_edit));
        // Confirming the success alert is what lets the edit form finish.
        CarTestKit.positive(CarTestKit.alert("修改成功"));
        assertTrue(edit.isFinishing());
        JsonObject info = CarTestKit.info(carid);
        assertEquals("黑色", info.get("carcolor").getAsString());
        // The server holds the new colour and exactly the two submitted pictures.
        assertEquals(2, info.getAsJsonArray("pics").size());

        // Cycling the lifecycle stands in for returning to the detail screen, which then shows the
        // edited colour.
        detailController.pause().stop().restart().start().resume();
        TextView color = (TextView) detail.findViewById(R.id.tv_car_color);
        TestSupport.waitUntil("new colour", () -> color.getText().toString().contains("黑色"));

        // authenticate with the driving licence
        TestSupport.click(detail.findViewById(R.id.btn_car_auth));
        Intent authIntent = CarTestKit.next(detail, CarActivity.class);
        assertEquals(8, authIntent.getIntExtra("pos", -1));
        CarActivity auth = Robolectric.buildActivity(CarActivity.class, authIntent).setup().get();
        ImageView state = (ImageView) auth.findViewById(R.id.iv_submit_status);
        // The initial status image is compared by the resource id its drawable was created from.
        assertEquals(R.mipmap.auth_unstart, shadowOf(state.getDrawable()).getCreatedFromResId());
        TestSupport.click(auth.findViewById(R.id.rl_take_pic_drive_book));
        // The licence photo request is captured from startActivityForResult, and a file Uri is
        // sent back as the photo taken.
        Intent photo = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).receiveResult(photo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(CarTestKit.picture(auth))));
        // Idling lets the returned photo be handled before the submit menu item is clicked.
        TestSupport.idle();
        shadowOf(auth).clickMenuItem(R.id.submit_auth);
        TestSupport.idle();
        // Two alerts follow in order: the upload confirmation, then the success notice.
        CarTestKit.positive(CarTestKit.alert("确定上传？"));
        CarTestKit.positive(CarTestKit.alert("添加成功，等待审核"));
        assertTrue(auth.isFinishing());
        // After submission the server marks the car as under audit with "1".
        assertEquals("1", CarTestKit.car(me.access_token, plate).get("is_audit").getAsString());

        detailController.pause().stop().restart().start().resume();
        TextView audit = (TextView) detail.findViewById(R.id.tv_car_audit_state);
        TestSupport.waitUntil("audit state", () -> "认证状态：审核中".equals(audit.getText().toString()));
        // By this point the detail screen has set RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // the back office refuses it: the car can be sent for authentication again
        assertEquals(200, TestSupport.office("audit_car", "carnumber", plate, "is_audit", "3").get("code").getAsInt());
        detailController.pause().stop().restart().start().resume();
        TestSupport.waitUntil("refused", () -> "认证状态：认证失败".equals(audit.getText().toString()));
        // Once refused, the authentication button again offers to authenticate.
        assertEquals("去认证", ((TextView) detail.findViewById(R.id.btn_car_auth)).getText().toString());
    }

    @Test
    public void anEditLeftBeforeItsReplyIsStoredQuietly() {
        LoginResultInfo me = TestSupport.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String plate = CarTestKit.addCar(me.access_token, "川A" + CarTestKit.plateTail());
        String carid = CarTestKit.car(me.access_token, plate).get("carid").getAsString();
        // Reads the stored car into a NewCarInfo, the type the edit form expects as carInfo, so
        // the form can be opened directly in mode 6.
        NewCarInfo car = new Gson().fromJson(CarTestKit.info(carid), NewCarInfo.class);
        ActivityController<CarActivity> controller = Robolectric.buildActivity(CarActivity.class,
                new Intent().putExtra("pos", 6).putExtra("carInfo", car)).setup();
        CarActivity edit = controller.get();
        ((GridView) edit.findViewById(R.id.gv_edit_car_imgs)).performItemClick(null, 0, 0);
        Intent choose = CarTestKit.next(edit, ChoosePicAct.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(CarTestKit.picture(edit).getAbsolutePath());
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectedImg", picked));
        // performClick returns true only when a click listener ran, which confirms the submit
        // started.
        assertTrue(edit.findViewById(R.id.btn_submit_edit).performClick());
        MaterialDialog progress = CarTestKit.materialDialog();
        assertTrue(progress.isShowing());

        // the user leaves before the reply: it closes the progress and shows nothing
        controller.pause().stop().destroy();
        // When the late reply arrives it still closes the progress dialog. No alert is checked
        // here.
        TestSupport.waitUntil("reply", () -> !progress.isShowing());
        // The edit still reached the server, which now stores the one chosen picture.
        assertEquals(1, CarTestKit.info(carid).getAsJsonArray("pics").size());
    }
}
