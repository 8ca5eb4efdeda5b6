package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldarel.paodingche.TestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** What the car tests share: plates, cars made on the server, pictures to pick, started screens and dialogs. */
final class CarTestKit {

    private static final AtomicInteger PLATES = new AtomicInteger((int) (System.nanoTime() % 90000));

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private CarTestKit() {
    }

    /** The last five characters of a fresh plate (digits only: no O, no I). */
    static String plateTail() {
        return String.format("%05d", 10000 + PLATES.incrementAndGet() % 90000);
    }

    /** Adds a car for the user of token on the server (brand 大众, series 速腾, male driver, white); returns its plate. */
    static String addCar(String token, String plate) {
        JsonObject r = TestSupport.call("post_car_detail", "access_token", token, "chepinpai", "5", "chexinhao", "502",
                "chepaihao", plate, "chesiji", "1", "cheyanse", "白色");
        if (r.get("code").getAsInt() != 200) {
            throw new AssertionError(r.toString());
        }
        return plate;
    }

    /** The user's cars as the server lists them (CarItem rows). */
    static JsonArray cars(String token) {
        return TestSupport.call("get_carlist", "access_token", token).getAsJsonArray("result");
    }

    /** The row of that plate in the user's car list, or null. */
    static JsonObject car(String token, String plate) {
        for (int i = 0; i < cars(token).size(); i++) {
            JsonObject c = cars(token).get(i).getAsJsonObject();
            if (plate.equals(c.get("carnumber").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** The plate page header (NewCarInfo) of a car. */
    static JsonObject info(String carid) {
        return TestSupport.call("new_car_head_info", "uid", carid).getAsJsonObject("result");
    }

    /** A small picture file in the cache dir, as a picker hands it over. */
    static File picture(Activity activity) {
        File f = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** The next screen the activity started (waiting for it). */
    static Intent next(Activity activity) {
        TestSupport.waitUntil("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next started screen of that class, skipping others the activity started before it. */
    static Intent next(Activity activity, Class<?> cls) {
        TestSupport.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i = shadowOf(activity).peekNextStartedActivity();
            while (i != null && (i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName()))) {
                shadowOf(activity).getNextStartedActivity();
                i = shadowOf(activity).peekNextStartedActivity();
            }
            return i != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    static MaterialDialog materialDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return (MaterialDialog) d;
    }

    /** Waits for a shown dialog with that message (an AlertDialog of either kind). */
    static Dialog alert(String message) {
        TestSupport.waitUntil("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) {
                return false;
            }
            TextView m = (TextView) d.findViewById(android.R.id.message);
            return m != null && message.equals(m.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the positive button of an AlertDialog of either kind. */
    static void positive(Dialog d) {
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestSupport.idle();
    }

    /** Taps the row with that text in a dialog's or screen's list. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
