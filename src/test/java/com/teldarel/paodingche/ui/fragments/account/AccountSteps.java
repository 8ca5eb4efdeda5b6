package com.teldarel.paodingche.ui.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;
import stubserver.User;

/** Steps the account tests share: the ways from MainAct to the account screens, typing, dialogs, the SMS code. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Builds the activity the given one started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        TestSupport.idle();
        return a;
    }

    static MainAct main() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.idle();
        return main;
    }

    /** The start with no stored login: MainAct opens the login screen (AccountActivity pos 0) and closes. */
    static AccountActivity loginScreen() {
        MainAct main = main();
        assertTrue(main.isFinishing());
        AccountActivity login = follow(main, AccountActivity.class);
        assertTrue(page(login) instanceof LoginFragment);
        return login;
    }

    /** The page an AccountActivity (or EditPwdAct) shows. */
    static Fragment page(android.support.v4.app.FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.account_container);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with exactly this text. */
    static void waitForToast(String expected) {
        TestSupport.waitUntil("toast " + expected, () -> expected.equals(toast()));
    }

    static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d instanceof MaterialDialog && d.isShowing());
        return (MaterialDialog) d;
    }

    /** Clicks the positive button of the dialog shown last. */
    static void positive() {
        TestSupport.click(dialog().getActionButton(DialogAction.POSITIVE));
    }

    /** The code of the SMS the server sent (the page keeps what get_sms_code answered). */
    static int smsCode(Fragment page) {
        try {
            Field f = page.getClass().getDeclaredField("iDenTyCode");
            f.setAccessible(true);
            return f.getInt(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in server's own record of a user (the server runs in this sandbox). */
    static User serverUser(String uid) {
        StubServer s = StubServer.running();
        assertNotNull("the stand-in server runs in another sandbox", s);
        return s.store.user(uid);
    }

    static JsonObject login(String phone, String md5) {
        return TestSupport.call("login_path", "loginname", phone, "loginpwd", md5);
    }

    static String saved(String key) {
        return PdcSpHelper.getString(key, null);
    }

    /** Lays the window out (1080×1920) so the lists bind their rows. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TestSupport.idle();
    }

    /** Scrolls to the end of the list, where the load-more footer asks for the next page. */
    static void scrollToEnd(Activity a, EasyRecyclerView list) {
        RecyclerView rv = list.getRecyclerView();
        layout(a);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(a);
    }

    /** What the stand-in server holds (GET /state). */
    static JsonObject state() {
        try (InputStream in = new URL(TestSupport.server() + "/state").openStream();
             Scanner sc = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(sc.useDelimiter("\\A").next()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the snackbar shown in the activity, or null. */
    static String snackbar(Activity a) {
        TextView t = find(a.getWindow().getDecorView(), R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static TextView find(View v, int id) {
        if (v.getId() == id && v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), id);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
