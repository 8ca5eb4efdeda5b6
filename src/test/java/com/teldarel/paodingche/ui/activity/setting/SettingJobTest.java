/*
 * Walks the settings screen reached from MainAct's Mine tab against the stub server, and checks
 * each setting where its effect is kept: the chat model for the sound switch, ThemeManager and the
 * toolbar for the colour, the started intent for the about page, and the toast for the version
 * check. Setup posts two cars and waits until Mine has cached them and saved a cash value, so the
 * final logout can be shown to remove both, together with the saved token and the chat login. The
 * steps run as one test because they all act on the same SettingActivity.
 */
package com.teldarel.paodingche.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.support.chat.ChatHelper;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.FileCacheKit;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings from Mine: chat notification switches, theme colour, about page, version check, log out, which leaves nothing of that user. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    @BeforeClass
    public static void startServer() {
        // Makes sure the shared server is up before the test posts cars through the API.
        TestSupport.server();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the intent that the activity started last. Robolectric removes it from the queue,
        // so a later call sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Built from the same intent so that its extras reach the new activity.
        T a = Robolectric.buildActivity(cls, next).setup().get();
        TestSupport.idle();
        return a;
    }

    private static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks type and visibility before the cast, so a missing or different dialog fails with
        // a message and not with a ClassCastException.
        assertTrue("no dialog", d instanceof MaterialDialog && d.isShowing());
        return (MaterialDialog) d;
    }

    private static List<CarItem> cachedCars() {
        // Reads the cars under the key the test expects: the decimal hash code of "userCars" as a
        // string, with the field "list". The logout step waits for this to become null.
        return FileCacheKit.getInstance().getAsObject("" + "userCars".hashCode(), "list",
                new TypeToken<ArrayList<CarItem>>() {
                });
    }

    @Test
    public void settingsFromMine() {
        String token = TestSupport.loggedIn().access_token;
        // Two cars are posted through the API so that Mine has a list to cache.
        for (String plate : new String[]{"京N12345", "京Q67890"}) {
            TestSupport.call("post_car_detail", "access_token", token, "chepinpai", "1", "chexinhao", "101",
                    "chepaihao", plate, "chesiji", "1");
        }
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.idle();
        TestSupport.click(main.findViewById(R.id.tab_mine));
        // Opening Mine starts its requests. The wait ends only when both cars are cached and a
        // cash value is saved, which gives logout something to clear.
        TestSupport.waitUntil("the cars cached and the balance kept", () -> cachedCars() != null
                && cachedCars().size() == 2 && PdcSpHelper.getString("cash", null) != null);
        TestSupport.click(main.findViewById(R.id.tv_to_setting));
        SettingActivity setting = follow(main, SettingActivity.class);
        assertEquals("v3.7", ((android.widget.TextView) setting.findViewById(R.id.tv_current_version)).getText().toString());

        // The switches show and write the chat model, which keeps them for the next start.
        SwitchCompat voice = (SwitchCompat) setting.findViewById(R.id.voice_switch);
        // Starts from whatever value the model holds, so the test works with either earlier state.
        // The click must flip it in the model.
        boolean before = ChatHelper.getInstance().getModel().getSettingMsgSound();
        assertEquals(before, voice.isChecked());
        voice.performClick();
        TestSupport.idle();
        assertEquals(!before, ChatHelper.getInstance().getModel().getSettingMsgSound());
        // A new SettingActivity reads the switch from the model, which shows that the change is
        // kept.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!before, ((SwitchCompat) again.findViewById(R.id.voice_switch)).isChecked());

        // Theme colour: the picked colour is kept and the title bar repaints.
        TestSupport.click(setting.findViewById(R.id.rl_check_theme));
        ListView colours = dialog().getListView();
        int old = ThemeManager.getThemeColor();
        // Picks the last colour in the list. The assertion below relies on it differing from the
        // current theme colour.
        int pick = colours.getAdapter().getCount() - 1;
        colours.performItemClick(colours.getAdapter().getView(pick, null, colours), pick, pick);
        TestSupport.idle();
        assertNotEquals(old, ThemeManager.getThemeColor());
        Toolbar bar = (Toolbar) setting.findViewById(R.id.toolbar);
        // The toolbar's background is read as a ColorDrawable and must hold the newly kept colour.
        assertEquals(ThemeManager.getThemeColor(), ((ColorDrawable) bar.getBackground()).getColor());

        // About: the web page with its title.
        TestSupport.click(setting.findViewById(R.id.tv_about_running));
        BrowserActivity about = follow(setting, BrowserActivity.class);
        assertEquals("关于跑丁车", about.getTitle().toString());

        // Version check against the server: this is the newest.
        TestSupport.click(setting.findViewById(R.id.tv_check_version));
        // Polled, because the version reply arrives after the click returns.
        TestSupport.waitUntil("the version answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Log out: confirmed, the saved user is gone and the login screen opens.
        TestSupport.click(setting.findViewById(R.id.tv_exit_login));
        // Confirms the logout dialog.
        TestSupport.click(dialog().getActionButton(DialogAction.POSITIVE));
        // peek leaves the intent in the queue, so the next line can still take it.
        TestSupport.waitUntil("the login screen", () -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        // pos 0 is the same value MainAct uses to open the login page when no login is stored.
        assertEquals(0, login.getIntExtra("pos", -1));
        assertNull(PdcSpHelper.getString("access_token2", null));
        assertNull(PdcSpHelper.getString("cash", null));
        // The cached cars are polled, not asserted at once, because they are removed after the
        // login screen has already started.
        TestSupport.waitUntil("the cached cars gone", () -> cachedCars() == null);
        assertFalse(com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore());
        assertTrue(setting.isFinishing());
    }
}
