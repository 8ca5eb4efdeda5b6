/*
 * Drives MoveCarActivity end to end under Robolectric. One test builds a plate from the pickers
 * and typed text, takes a preset reason and a photo, sends, and then checks the result dialog, the
 * stored plate and the records read back through CarServiceSteps.state. The other test starts the
 * screen with a prefilled plate and walks through its refusals. Both tests call
 * TestSupport.loggedIn first. Wherever the screen changes after a reply they poll with
 * TestSupport.waitUntil, and after purely local clicks they use TestSupport.idle.
 */
package com.teldarel.paodingche.ui.activity.movecar;

import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.fromHome;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.pickFromGrid;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.pickPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps;
import com.teldarel.paodingche.support.helper.PdcSpHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Move car from home's 挪车: ranking, plate, preset reason, photo, send, result dialog, find the owner. */
@RunWith(RobolectricTestRunner.class)
public class MoveCarActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void sendMoveCarAndFindTheOwner() throws IOException {
        TestSupport.loggedIn();
        // The record count before sending is the baseline: the ranking text must contain it, and
        // after the send the list must be exactly one longer.
        int before = CarServiceSteps.state("move_records").getAsJsonArray().size();
        MoveCarActivity move = fromHome(R.id.iv_moveCar, MoveCarActivity.class);
        TextView ranking = (TextView) move.findViewById(R.id.tv_move_car_ranking);
        // The ranking text arrives later, so the test polls for its final prefix before reading
        // the number out of it.
        TestSupport.waitUntil("ranking", () -> ranking.getText().toString().startsWith("平台已完成"));
        assertTrue(ranking.getText().toString().contains(String.valueOf(before)));

        // Plate: the province picker, the letter grid (index 1 = B), the rest upper-cased as typed.
        pickPlace(move, move.findViewById(R.id.tv_choose_car_place), "粤");
        pickFromGrid(move.findViewById(R.id.tv_choose_car_city), 1);
        EditText rest = (EditText) move.findViewById(R.id.et_car_last_number);
        // The field upper-cases lowercase input itself, as the next assert shows. The value is
        // then replaced by five digits, which join the province and letter to form the plate
        // checked after sending.
        rest.setText("6666x");
        assertEquals("6666X", rest.getText().toString());
        rest.setText("66666");

        // A preset reason from the drop-down.
        TestSupport.click(move.findViewById(R.id.btn_select));
        // The drop-down is a PopupWindow rather than a view of the activity, so it is taken from
        // the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.list)).performItemClick(null, 2, 2);
        TestSupport.idle();
        assertEquals("亲,你的车挡道了,过来挪一下,谢谢!",
                ((EditText) move.findViewById(R.id.et_move_car_extra)).getText().toString());

        // A photo picked with the system picker.
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the click, so the click can go on to start the picker
        // intent that is checked next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TestSupport.click(move.findViewById(R.id.btn_choose_pic));
        Intent pick = shadowOf(move).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Robolectric starts no real picker, so receiveResult hands back a file Uri of the
        // generated PNG as if the user had chosen it.
        shadowOf(move).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app))));
        TestSupport.idle();
        // The delete icon turning visible is the sign that the photo was attached to the form.
        assertEquals(View.VISIBLE, move.findViewById(R.id.iv_delete_movecar_pic).getVisibility());

        // Send; the result dialog shows the server's message and the plate is kept for FindMasterActivity.
        shadowOf(move).clickMenuItem(R.id.save);
        // The wait needs a MaterialDialog whose custom view holds tv_result_info, so any other
        // dialog shown first does not end it.
        TestSupport.waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.tv_result_info) != null);
        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        String info = ((TextView) result.getCustomView().findViewById(R.id.tv_result_info)).getText().toString();
        assertTrue(info, info.contains("粤B66666"));
        // The plate saved under moveCarNum must equal the plate shown in the dialog.
        assertEquals("粤B66666", PdcSpHelper.getString("moveCarNum", null));
        JsonArray records = CarServiceSteps.state("move_records").getAsJsonArray();
        assertEquals(before + 1, records.size());
        // Index 0 is read as the new record, so this check relies on the newest record coming
        // first.
        JsonObject record = records.get(0).getAsJsonObject();
        assertEquals("粤B66666", record.get("carname").getAsString());
        assertEquals("亲,你的车挡道了,过来挪一下,谢谢!", record.get("content").getAsString());
        assertEquals(1, record.getAsJsonArray("image_list").size());

        // 寻找车主 opens FindMasterActivity with fromPos 1 and closes this screen.
        TestSupport.click(result.getCustomView().findViewById(R.id.btn_sure_share));
        Intent find = shadowOf(move).getNextStartedActivity();
        assertEquals("com.teldarel.paodingche.ui.activity.findMaster.FindMasterActivity", find.getComponent().getClassName());
        // The default of 0 makes a missing extra fail this assert rather than pass it.
        assertEquals(1, find.getIntExtra("fromPos", 0));
        // isFinishing is already true right after the click, so the same click that started the
        // next screen also finished this one.
        assertTrue(move.isFinishing());
    }

    @Test
    public void refusalsShownFromThePlatePage() {
        TestSupport.loggedIn();
        // As the plate page (NewCarCenterAct) starts it: pos 1 with the plate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveCarActivity.class);
        // The extras pos 1 and carNum prefill the plate, and the three asserts show it split into
        // province, letter and the remaining characters.
        intent.putExtra("pos", 1);
        intent.putExtra("carNum", "京A12345");
        MoveCarActivity move = Robolectric.buildActivity(MoveCarActivity.class, intent).setup().get();
        assertEquals("京", ((TextView) move.findViewById(R.id.tv_choose_car_place)).getText().toString());
        assertEquals("A", ((TextView) move.findViewById(R.id.tv_choose_car_city)).getText().toString());
        assertEquals("12345", ((EditText) move.findViewById(R.id.et_car_last_number)).getText().toString());

        // No reason: the screen's own check.
        shadowOf(move).clickMenuItem(R.id.save);
        // No reply is awaited here, so idle is enough before reading the toast.
        TestSupport.idle();
        assertEquals("请输入挪车原因", ShadowToast.getTextOfLatestToast());

        // Sent once, then again at once: the server's 10920 shows the notice.
        ((EditText) move.findViewById(R.id.et_move_car_extra)).setText("挡住出口了");
        shadowOf(move).clickMenuItem(R.id.save);
        TestSupport.waitUntil("first result", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null);
        // The first send succeeds and its dialog is dismissed, so the send made straight after it
        // is the one that gets refused.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(move).clickMenuItem(R.id.save);
        // Both dialogs are MaterialDialogs, so the notice is told apart from the first result by
        // its content text.
        TestSupport.waitUntil("notice", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "确定删除吗？".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        notice.getActionButton(DialogAction.POSITIVE).performClick();

        // Any other refusal shows the server's text: here a sign-out.
        PdcSpHelper.putString("access_token2", "");
        shadowOf(move).clickMenuItem(R.id.save);
        TestSupport.waitUntil("refusal text", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Writes an 8 by 8 ARGB PNG named move.png into the cache directory, replacing any earlier
     * copy, so the picker result points at a real image file.
     */
    private static File photo(Application app) throws IOException {
        File f = new File(app.getCacheDir(), "move.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
