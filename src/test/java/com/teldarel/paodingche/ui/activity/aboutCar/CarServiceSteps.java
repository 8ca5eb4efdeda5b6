package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.CityInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;
import stubserver.Seed;

/** Steps the car-service tests share: the way from MainAct's home tab, pickers, seed cities. */
public final class CarServiceSteps {

    private CarServiceSteps() {
    }

    /** Opens MainAct, taps the home tab's button and builds the screen it starts, checking its class. */
    public static <T extends Activity> T fromHome(int buttonId, Class<T> cls) {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.idle();
        TestSupport.click(main.findViewById(buttonId));
        return follow(main, cls);
    }

    /** Builds the activity the given one started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Taps the picker view, then the cell of the grid dialog (dialog_cusview) it opens. */
    public static void pickFromGrid(View picker, int position) {
        TestSupport.click(picker);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.getCustomView().findViewById(R.id.gv_car_p);
        grid.performItemClick(null, position, position);
        TestSupport.idle();
    }

    /** Taps the picker view, then the item of the list dialog it opens. */
    public static void pickFromList(View picker, int position) {
        TestSupport.click(picker);
        android.widget.ListView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.idle();
    }

    /** Taps the place view and answers the province picker it starts (SelectCarPlaceAct) with place. */
    public static void pickPlace(Activity screen, View placeView, String place) {
        TestSupport.click(placeView);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct",
                pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("short", place));
        TestSupport.idle();
    }

    /** A section of the stand-in server's stored state (GET /state). */
    public static JsonElement state(String section) {
        try (java.io.InputStream in = new java.net.URL(TestSupport.server() + "/state").openStream();
             java.util.Scanner sc = new java.util.Scanner(in, "UTF-8")) {
            return new com.google.gson.JsonParser().parse(sc.useDelimiter("\\A").next()).getAsJsonObject().get(section);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The city of the seed's "cities" section with that code, as the city picker returns it. */
    public static CityInfo city(String citycode) {
        for (JsonElement prov : Seed.load().getAsJsonArray("cities")) {
            for (JsonElement c : prov.getAsJsonObject().getAsJsonArray("level2")) {
                if (citycode.equals(c.getAsJsonObject().get("citycode").getAsString())) {
                    return new Gson().fromJson(c, CityInfo.class);
                }
            }
        }
        throw new AssertionError("no seed city " + citycode);
    }
}
