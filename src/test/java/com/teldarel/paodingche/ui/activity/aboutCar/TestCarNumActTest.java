/*
 * Checks the plate test screen in two ways. From the home page, the test fills in the province,
 * the letter and the rest of the plate, then reads the result fragment. Started directly with a
 * plate, as the plate page does, the result appears without the form. Expected values come from
 * calling get_car_test on the server directly, so the test follows whatever score the server
 * gives. The private helper finds the result fragment once its view exists.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.fromHome;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.pickFromGrid;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.pickPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.fragments.aboutCar.TestCarNumFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Plate test from home's 车牌测试 (form, then the result), and straight from the plate page. */
@RunWith(RobolectricTestRunner.class)
public class TestCarNumActTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void testAPlate() {
        TestSupport.loggedIn();
        TestCarNumAct act = fromHome(R.id.tv_to_carnum_test, TestCarNumAct.class);
        assertEquals("车牌测试", act.getTitle().toString());
        pickPlace(act, act.findViewById(R.id.tv_car_place), "川");
        // Grid index 0 gives the letter A, so the full plate becomes 川A5G789.
        pickFromGrid(act.findViewById(R.id.tv_choose_number_str), 0);
        EditText rest = (EditText) act.findViewById(R.id.et_mycar_num);

        // The O/I rule comes first.
        rest.setText("O8888");
        TestSupport.click(act.findViewById(R.id.btn_start_test));
        assertEquals("我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!", ShadowToast.getTextOfLatestToast());

        rest.setText("5G789");
        TestSupport.click(act.findViewById(R.id.btn_start_test));
        assertEquals("测试中...", ((TextView) act.findViewById(R.id.tv_test_text)).getText().toString());
        // Advances the main looper's clock by 1.5 s so that work the screen posted with a delay
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestSupport.waitUntil("result", () -> result(act) != null);

        JsonObject expected = TestSupport.call("get_car_test", "carnumber", "川A5G789")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        TestCarNumFragment f = result(act);
        // When the result shows, the title switches to the full plate.
        assertEquals("川A5G789", act.getTitle().toString());
        assertEquals(expected.get("score").getAsString(),
                ((TextView) f.getView().findViewById(R.id.tv_result_score)).getText().toString());
        RecyclerView rows = (RecyclerView) f.getView().findViewById(R.id.ry_test_result);
        // The result list holds three rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        // The first result from the server is about the plate's last four characters, G789.
        assertTrue(expected.getAsJsonArray("results").get(0).getAsJsonObject().get("content").getAsString()
                .startsWith("尾四位G789"));
    }

    @Test
    public void fromThePlatePage() {
        // As the plate page (CarCenterHeader) starts it: TestCarNumAct.launch(act, 1, plate).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestCarNumAct.class);
        // fromPos 1 with carNum makes the screen go straight to the result without the form.
        intent.putExtra("fromPos", 1);
        intent.putExtra("carNum", "京A12345");
        TestCarNumAct act = Robolectric.buildActivity(TestCarNumAct.class, intent).setup().get();
        TestSupport.waitUntil("result", () -> result(act) != null);
        assertEquals("京A12345", act.getTitle().toString());
    }

    /**
     * Returns null while the fragment list is null or no test fragment has a view yet, so
     * waitUntil keeps polling.
     */
    private static TestCarNumFragment result(TestCarNumAct act) {
        java.util.List<Fragment> fragments = act.getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment f : fragments) {
            if (f instanceof TestCarNumFragment && f.getView() != null) {
                return (TestCarNumFragment) f;
            }
        }
        return null;
    }
}
