/*
 * Values a fresh plate from the home page's car value entry. The page shown is checked against the
 * server's own get_value_result, then the agree and disagree votes are tested. Each user holds a
 * single vote that can be moved, and the recorded vote is read back from the server's stored
 * state.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.fromHome;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.pickFromGrid;
import static com.teldarel.paodingche.ui.activity.aboutCar.CarServiceSteps.pickPlace;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.fragments.aboutCar.ValueOfResultFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** Car value from home's 车牌估值: value, stars, date, and the agree/disagree counts, one vote a user. */
@RunWith(RobolectricTestRunner.class)
public class ValueOfCarNumActTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void valueAndVotes() {
        // A random five-digit tail, zero-padded and with every 4 turned into 8 (42 → "00042" →
        // "00082"), keeps the plate fresh. The agree count can then be expected to start at 0.
        String rest = String.format("%05d", new Random().nextInt(100000)).replace('4', '8');
        String plate = "浙B" + rest;
        String uid = TestSupport.loggedIn().uid;
        ValueOfCarNumAct act = fromHome(R.id.tv_to_carnum_property, ValueOfCarNumAct.class);
        pickPlace(act, act.findViewById(R.id.tv_car_place), "浙");
        // Grid index 1 gives the letter B, matching the 浙B plate built above.
        pickFromGrid(act.findViewById(R.id.tv_choose_number_str), 1);
        ((EditText) act.findViewById(R.id.et_mycar_num)).setText(rest);
        TestSupport.click(act.findViewById(R.id.btn_to_value));
        assertEquals("估值中...", ((TextView) act.findViewById(R.id.tv_value_text)).getText().toString());
        // The looper clock is advanced as on the plate test screen, so the delayed valuation step
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestSupport.waitUntil("result", () -> result(act) != null);

        JsonObject expected = TestSupport.call("get_value_result", "carnumber", plate)
                .getAsJsonArray("result").get(0).getAsJsonObject();
        View page = result(act).getView();
        assertEquals(plate, text(page, R.id.tv_car_num));
        // The value is shown as the number followed by its unit, and the place as province and
        // city joined by two spaces.
        assertEquals(expected.get("jiazhi").getAsString() + expected.get("jiazhiunit").getAsString(),
                text(page, R.id.tv_car_value));
        assertEquals(expected.get("carprovince").getAsString() + "  " + expected.get("carcity").getAsString(),
                text(page, R.id.tv_car_place));
        // The star bar has one child view per star, so its child count equals the server's stars.
        assertEquals(expected.get("stars").getAsInt(), ((LinearLayout) page.findViewById(R.id.ll_car_star)).getChildCount());
        assertEquals("认同(0人)", text(page, R.id.btn_agree_person));

        // Each user counts once, and may change its mind.
        TestSupport.click(page.findViewById(R.id.btn_agree_person));
        TestSupport.waitUntil("agreed", () -> "认同(1人)".equals(text(page, R.id.btn_agree_person)));
        // A second agree from the same user is refused with a toast, and the count stays at 1.
        TestSupport.click(page.findViewById(R.id.btn_agree_person));
        TestSupport.waitUntil("once", () -> "您已经认同过了".equals(ShadowToast.getTextOfLatestToast()));
        // Switching to disagree moves the user's vote: disagree becomes 1 and agree falls back to
        // 0.
        TestSupport.click(page.findViewById(R.id.btn_disagree_person));
        TestSupport.waitUntil("changed", () -> "不认同(1人)".equals(text(page, R.id.btn_disagree_person)));
        assertEquals("认同(0人)", text(page, R.id.btn_agree_person));
        // The server keeps one vote per plate and user id; after the switch this user's stored
        // vote is "2".
        assertEquals("2", CarServiceSteps.state("value_votes").getAsJsonObject()
                .getAsJsonObject(plate).get(uid).getAsString());
    }

    /**
     * Returns the result fragment only once it has a view. It returns null otherwise, so waitUntil
     * keeps polling.
     */
    private static ValueOfResultFragment result(ValueOfCarNumAct act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof ValueOfResultFragment && f.getView() != null) {
                return (ValueOfResultFragment) f;
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
