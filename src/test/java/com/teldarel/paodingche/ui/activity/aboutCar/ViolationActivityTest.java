/*
 * Walks through the violation lookup: the empty list, and the add form whose required numbers
 * depend on the chosen city. It covers the server refusing a wrong number, the reloaded list with
 * totals, a car's violations, the edit form and deletion. ViolationActivity serves the list, the
 * add or edit form and the detail screen, chosen by the intent it gets. Each further screen is
 * built from the intent the list started. The second test opens the add form directly, checking a
 * city that asks for the frame number and the plate checks made before any lookup.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.city;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.fromHome;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.pickFromGrid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.CityInfo;
import com.teldarel.paodingche.model.LoginResultInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Violation lookup from home's 违章查询: empty state, add (city rules), the list, detail, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ViolationActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void addListDetailEditDelete() {
        LoginResultInfo me = TestSupport.loggedIn();
        ViolationActivity list = fromHome(R.id.tv_to_voilation, ViolationActivity.class);
        TextView empty = (TextView) list.findViewById(R.id.tv_no_violation);
        // The empty state appears only after the list loads, and the add button is hidden while
        // the list is empty.
        TestSupport.waitUntil("empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.btn_add_violation).getVisibility());

        // Add: type, the city (Beijing asks the last 6 of the engine number), the plate.
        TestSupport.click(empty);
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        // pos 3 opens ViolationActivity as the add form.
        assertEquals(3, addIntent.getIntExtra("pos", -1));
        ViolationActivity add = Robolectric.buildActivity(ViolationActivity.class, addIntent).setup().get();
        assertEquals("添加车辆", add.getTitle().toString());
        CarServiceSteps.pickFromList(add.findViewById(R.id.tv_check_car_type), 0);
        chooseCity(add, city("BJ"));
        EditText engine = (EditText) add.findViewById(R.id.et_violation_engine);
        assertEquals("北京", text(add, R.id.tv_check_city));
        assertEquals("京", text(add, R.id.tv_choose_place));
        // For Beijing, the hint asks for the last 6 characters of the engine number and the
        // frame-number row is hidden.
        assertEquals("请输入后6发动机号", engine.getHint().toString());
        assertEquals(View.GONE, add.findViewById(R.id.rl_car_vin).getVisibility());
        // Grid index 0 gives A, so the plate is 京A12345.
        pickFromGrid(add.findViewById(R.id.tv_choose_number_str), 0);
        ((EditText) add.findViewById(R.id.et_violation_num)).setText("12345");

        // The lookup knows this plate's engine number: a wrong one is refused and shown.
        engine.setText("GB3271857");
        TestSupport.click(add.findViewById(R.id.btn_query_violation));
        TestSupport.waitUntil("refusal", () -> "发动机号与车牌号不符".equals(ShadowToast.getTextOfLatestToast()));
        engine.setText("GB3271856");
        TestSupport.click(add.findViewById(R.id.btn_query_violation));
        // A matching engine number saves the car, and the form finishes with RESULT_OK.
        TestSupport.waitUntil("saved", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Back on the list, which reloads: the car with its totals from the seed's three violations.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_violation_list);
        TestSupport.waitUntil("one car", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // The row only exists after a layout pass, which row() forces.
        View row = row(list, rv);
        assertEquals("京A12345", ((TextView) row.findViewById(R.id.tv_car_name)).getText().toString());
        // The totals add up the seed's three violations. The first is 200 and 6 points, so the
        // other two make up 300 and 2.
        assertEquals("-500", ((TextView) row.findViewById(R.id.tv_violation_main_money)).getText().toString());
        assertEquals("-8", ((TextView) row.findViewById(R.id.tv_violation_main_ponit)).getText().toString());
        JsonArray cars = TestSupport.call("get_violation_list", "access_token", me.access_token)
                .getAsJsonObject("result").getAsJsonArray("cars");
        assertEquals(1, cars.size());
        // Only the last six characters are stored: "GB3271856".substring(3) is "271856".
        assertEquals("GB3271856".substring(3), cars.get(0).getAsJsonObject().get("wzenginenumber").getAsString());

        // A row opens its violations.
        TestSupport.click(row);
        ViolationActivity detail = CarServiceSteps.follow(list, ViolationActivity.class);
        LinearLayout items = (LinearLayout) detail.findViewById(R.id.ll_violation_detail_item);
        // The detail screen lists one child view per violation, three in all.
        TestSupport.waitUntil("violations", () -> items.getChildCount() == 3);
        View first = items.getChildAt(0);
        assertEquals("北京市朝阳区建国路与东三环路口", ((TextView) first.findViewById(R.id.tv_violation_area)).getText().toString());
        assertEquals("驾驶机动车违反道路交通信号灯通行", ((TextView) first.findViewById(R.id.tv_violation_reason)).getText().toString());
        assertEquals("200", ((TextView) first.findViewById(R.id.tv_violation_money)).getText().toString());
        assertEquals("6", ((TextView) first.findViewById(R.id.tv_violation_point)).getText().toString());
        assertEquals("2016-05-12 08:41:00", ((TextView) first.findViewById(R.id.tv_violation_time)).getText().toString());
        // The detail screen's money total matches the −500 shown on the list row.
        assertEquals("-500", text(detail, R.id.tv_rmb_violation));

        // Edit opens the form filled with the car.
        TestSupport.click(row.findViewById(R.id.tv_edit_violation));
        // The edit form is the screen started from the list by the row's edit control; it comes
        // filled with the saved car.
        ViolationActivity edit = CarServiceSteps.follow(list, ViolationActivity.class);
        assertEquals("编辑车辆", edit.getTitle().toString());
        assertEquals("小型车", text(edit, R.id.tv_check_car_type));
        assertEquals("京", text(edit, R.id.tv_choose_place));
        assertEquals("A", text(edit, R.id.tv_choose_number_str));
        assertEquals("12345", text(edit, R.id.et_violation_num));

        // Delete asks first, then the list is empty again, here and on the server.
        TestSupport.click(row.findViewById(R.id.tv_delete_violation));
        // Deleting first shows an AlertDialog; only its positive button removes the car.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After deletion the list shows its empty state again, and the server returns no cars.
        TestSupport.waitUntil("empty again", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, TestSupport.call("get_violation_list", "access_token", me.access_token)
                .getAsJsonObject("result").getAsJsonArray("cars").size());
    }

    @Test
    public void cityDecidesTheNumbersAsked() {
        LoginResultInfo me = TestSupport.loggedIn();
        // Sets the component by package and class name, so the add form can be opened without
        // going through the home page.
        Intent intent = new Intent().setClassName("com.teldarel.paodingche", ViolationActivity.class.getName());
        intent.putExtra("pos", 3);
        ViolationActivity add = Robolectric.buildActivity(ViolationActivity.class, intent).setup().get();
        // Type index 1 is stored on the server as category "01".
        CarServiceSteps.pickFromList(add.findViewById(R.id.tv_check_car_type), 1);

        // Guangzhou asks only the last 6 of the frame number.
        chooseCity(add, city("GD_GZ"));
        assertEquals(View.GONE, add.findViewById(R.id.rl_car_engine).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_car_vin).getVisibility());
        assertEquals("请输入后6车架号", ((EditText) add.findViewById(R.id.et_violation_vin)).getHint().toString());
        pickFromGrid(add.findViewById(R.id.tv_choose_number_str), 0);

        // The plate checks come first: no O, no leading I.
        EditText num = (EditText) add.findViewById(R.id.et_violation_num);
        // An O anywhere is refused right away, before any lookup.
        num.setText("1O234");
        TestSupport.click(add.findViewById(R.id.btn_query_violation));
        assertEquals("我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!", ShadowToast.getTextOfLatestToast());
        // "12A45" passes the plate checks, so the next refusal is for the empty frame number.
        num.setText("12A45");
        TestSupport.click(add.findViewById(R.id.btn_query_violation));
        assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());

        // Too few characters are refused by the lookup.
        EditText vin = (EditText) add.findViewById(R.id.et_violation_vin);
        // Four characters reach the server lookup, which refuses them; this toast is awaited
        // rather than asserted at once.
        vin.setText("1234");
        TestSupport.click(add.findViewById(R.id.btn_query_violation));
        TestSupport.waitUntil("refusal", () -> "请输入车架号后6位".equals(ShadowToast.getTextOfLatestToast()));
        vin.setText("LSV123456");
        TestSupport.click(add.findViewById(R.id.btn_query_violation));
        // Only the last six characters of "LSV123456", "123456", are stored. The plate is saved as
        // 粤A12A45, with the province taken from the chosen city and A from grid index 0.
        TestSupport.waitUntil("saved", add::isFinishing);
        JsonArray cars = TestSupport.call("get_violation_list", "access_token", me.access_token)
                .getAsJsonObject("result").getAsJsonArray("cars");
        assertEquals("粤A12A45", cars.get(0).getAsJsonObject().get("wzcarnumber").getAsString());
        assertEquals("01", cars.get(0).getAsJsonObject().get("wzcategory").getAsString());
        assertEquals("123456", cars.get(0).getAsJsonObject().get("wzstructnumber").getAsString());
    }

    /**
     * Clicks the city field, checks that it started ChooseCityAct, returns the given CityInfo
     * under choose_city as that screen's result, and idles so the form applies it.
     */
    private static void chooseCity(Activity add, CityInfo city) {
        TestSupport.click(add.findViewById(R.id.tv_check_city));
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooseCityAct.class.getName(), pick.getComponent().getClassName());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choose_city", city));
        TestSupport.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * RecyclerView creates view holders only during layout, so the whole window is measured and
     * laid out at exactly 1080 by 1920 pixels, and pending work is run. The first row's view is
     * returned.
     */
    private static View row(Activity a, RecyclerView rv) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TestSupport.idle();
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }
}
