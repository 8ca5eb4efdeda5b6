/*
 * Edits the nickname, signature, gender and avatar from the profile page opened by Mine's header.
 * After each change the test waits until the value reaches local storage, then compares it with
 * the server's User record for the same uid. For gender it also rebuilds the page from the same
 * intent, to check that the shown value comes from storage. Finally it checks that Mine's own
 * header shows the new nickname and signature.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static com.teldarel.paodingche.ui.fragments.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.User;

/** Edit the profile from Mine's header: avatar, nickname, signature, gender; Mine shows the change. */
@RunWith(RobolectricTestRunner.class)
public class EditUserCenterJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void editProfileFromMine() throws IOException {
        LoginResultInfo me = TestSupport.loggedIn();
        // The server's User record for this uid; its fields change as the app's edits reach the
        // server, so they can be compared directly.
        User server = serverUser(me.uid);
        MainAct main = main();
        TestSupport.click(main.findViewById(R.id.tab_mine));
        TestSupport.click(main.findViewById(R.id.ll_mine_head));
        AccountActivity edit = follow(main, AccountActivity.class);
        assertTrue(page(edit) instanceof EditUserCenterFragment);
        assertEquals(me.nickname, text(edit, R.id.tv_self_username));
        assertEquals(me.phone, text(edit, R.id.tv_self_phone));

        TestSupport.click(edit.findViewById(R.id.rl_edit_name));
        // Nickname and signature are each typed into an input dialog and confirmed with its
        // positive button.
        dialog().getInputEditText().setText("新名字");
        positive();
        TestSupport.waitUntil("the nickname saved", () -> "新名字".equals(saved("nick_name")));
        assertEquals("新名字", server.nickname);

        TestSupport.click(edit.findViewById(R.id.rl_edit_signture));
        dialog().getInputEditText().setText("天天开心");
        positive();
        TestSupport.waitUntil("the signature saved", () -> "天天开心".equals(saved("signture")));
        assertEquals("天天开心", server.signature);

        TestSupport.click(edit.findViewById(R.id.tv_self_gender));
        // Confirming without making a choice is expected to save gender 2, shown as 女.
        positive();
        TestSupport.waitUntil("the gender saved", () -> "2".equals(saved("gender")));
        assertEquals("2", server.gender);
        assertEquals("女", text(edit, R.id.tv_self_gender));
        // A fresh activity built from the same intent must also show the saved gender, not only
        // the view updated in place.
        AccountActivity reopened = Robolectric.buildActivity(AccountActivity.class, edit.getIntent()).setup().get();
        assertEquals("女", text(reopened, R.id.tv_self_gender));

        // Grants storage and camera permissions first; the test then expects the avatar click to
        // start a content picker for a result.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TestSupport.click(edit.findViewById(R.id.iv_user_self_img));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 48×48 solid-colour PNG is written to a temp file and handed back as the picker's
        // result through a file Uri.
        File photo = File.createTempFile("face", ".png");
        Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitUntil("the avatar saved", () -> saved("face") != null && !saved("face").isEmpty());
        // The server keeps the uploaded picture's name in face, and the app stores the same value
        // locally.
        assertEquals(server.face, saved("face"));
        assertEquals("修改成功", toast());

        TextView name = (TextView) main.findViewById(R.id.tv_user_name);
        // Mine's header refreshes after the edits, so it is polled rather than read at once.
        TestSupport.waitUntil("Mine shows the nickname", () -> "新名字".equals(name.getText().toString()));
        TextView intro = (TextView) main.findViewById(R.id.tv_user_intro);
        assertEquals("天天开心", intro.getText().toString());
        assertNotNull(server.face);
    }
}
