/*
 * Walks the change-password screen, opened from Mine's profile header, through three refusals to a
 * successful change. It then checks against the server that only the new password still logs in.
 * Each save is a click on the save_pic menu item. The first two refusals appear at once; the wrong
 * old password is reported only after the server answers.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.account.EditPwdAct;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the password (profile → 修改密码); then the user is signed out to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class EditPwdJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void changePassword() {
        LoginResultInfo me = TestSupport.loggedIn();
        MainAct main = main();
        TestSupport.click(main.findViewById(R.id.tab_mine));
        TestSupport.click(main.findViewById(R.id.ll_mine_head));
        AccountActivity profile = follow(main, AccountActivity.class);
        TestSupport.click(profile.findViewById(R.id.ll_edit_pwd));
        EditPwdAct edit = follow(profile, EditPwdAct.class);
        assertTrue(page(edit) instanceof EditPwdFragment);

        // The new password has five characters and fails the length check before the two new
        // fields are compared.
        type(edit, R.id.et_edit_old_pwd, "secret1");
        type(edit, R.id.et_edit_new_pwd, "abc12");
        type(edit, R.id.et_edit_new_pwd_again, "abc12");
        shadowOf(edit).clickMenuItem(R.id.save_pic);
        assertEquals("密码不能少于6位", toast());
        // Only the first new-password field changes, so the two new fields no longer match.
        type(edit, R.id.et_edit_new_pwd, "newpass1");
        shadowOf(edit).clickMenuItem(R.id.save_pic);
        assertEquals("密码不一致", toast());
        type(edit, R.id.et_edit_new_pwd_again, "newpass1");
        // Both new fields now agree, so the old password is the only wrong value. The server
        // checks it, which is why the test waits for the toast.
        type(edit, R.id.et_edit_old_pwd, "notmine1");
        shadowOf(edit).clickMenuItem(R.id.save_pic);
        waitForToast("原密码错误");

        type(edit, R.id.et_edit_old_pwd, "secret1");
        shadowOf(edit).clickMenuItem(R.id.save_pic);
        // A successful change signs the user out. The screen opens AccountActivity at pos 0,
        // finishes itself and clears the stored token.
        TestSupport.waitUntil("signed out", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("pos", -1));
        assertTrue(edit.isFinishing());
        assertNull(saved("access_token2"));

        // Logs in directly against the server with the MD5 of each password, as the app sends it,
        // to show which password is now stored.
        JsonObject fresh = login(me.phone, MD5EncodeUtil.MD5Encode("newpass1".getBytes()));
        assertEquals(fresh.toString(), 200, fresh.get("code").getAsInt());
        JsonObject old = login(me.phone, MD5EncodeUtil.MD5Encode("secret1".getBytes()));
        assertEquals("密码错误", old.get("msg").getAsString());
    }
}
