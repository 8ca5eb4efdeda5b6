/*
 * Walks the composer from home's button through every input: the province from SelectCarPlaceAct,
 * the letter from a grid dialog, the rest typed, one gallery photo through ChoosePicAct, an emoji
 * from the panel and a followed user from the @-list in PublicAct. It then sends and checks the
 * result dialog, the share dialog, the post the server kept, and the two server lists that must
 * now start with it. Before each test, @Before installs a fresh GalleryProvider and grants read
 * permission. openFromHome, latestDialog and addPhoto are static and package-visible.
 */
package com.teldarel.paodingche.ui.activity.publish;

import static com.teldarel.paodingche.TopicSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.activity.base.PublicAct;
import com.teldarel.paodingche.ui.activity.picture.ChoosePicAct;
import com.teldarel.paodingche.ui.activity.picture.GalleryProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.Post;

/** Publishing a plate post from home with plate, photo, emoji and a mention, its result dialog and share. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * This runs before every test, so each picker opened later sees an empty gallery with read
     * permission already granted.
     */
    @Before
    public void gallery() {
        GalleryProvider.install();
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The composer as home's 随手拍 button opens it. */
    static PublishActivity openFromHome() {
        MainAct main = openMain();
        TestSupport.click(main.findViewById(R.id.iv_checkIllegal));
        return follow(main, PublishActivity.class);
    }

    static MaterialDialog latestDialog() {
        // The cast throws ClassCastException if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the first picture of the gallery through the picture picker the grid's add cell opens. */
    static void addPhoto(Activity composer) {
        GridView grid = (GridView) composer.findViewById(R.id.gv_edit_user_imgs);
        // The add cell is the grid's last item. With no photo the count is 1 and the click goes to
        // position 0; with one photo it goes to position 1.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, add, add);
        TestSupport.idle();
        ShadowActivity.IntentForResult req = request(composer, ChoosePicAct.class);
        ChoosePicAct picker = open(req, ChoosePicAct.class);
        RecyclerView cells = (RecyclerView) picker.findViewById(R.id.pic_list);
        // Only one cell is picked before done is pressed, so a single path comes back to the
        // composer.
        TestSupport.click(row(picker, cells, 0));
        TestSupport.click(picker.findViewById(R.id.btn_choose_complite));
        deliver(composer, req, picker);
    }

    @Test
    public void platePostWithPhotoEmojiAndMentionIsSentAndListed() {
        LoginResultInfo me = TestSupport.loggedIn();
        Account friend = register();
        // The nickname carries the friend's uid, so the mention checked later names this account
        // alone.
        as(friend, "edit_user_info", "nickname", "老司机" + friend.uid);
        // Following the friend makes them the one entry the @-list waits for below.
        TestSupport.call("add_attention_post", "access_token", me.access_token, "uid", friend.uid);
        String photo = galleryPhoto("plate.jpg", 1000);

        PublishActivity composer = openFromHome();
        assertEquals("随手拍", composer.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, composer.findViewById(R.id.ll_send_carNum).getVisibility());

        // Province through its picker screen, the letter through the grid dialog, the rest typed.
        TestSupport.click(composer.findViewById(R.id.tv_choose_car_place));
        ShadowActivity.IntentForResult placeReq = request(composer, SelectCarPlaceAct.class);
        SelectCarPlaceAct place = open(placeReq, SelectCarPlaceAct.class);
        GridView provinces = (GridView) place.findViewById(R.id.gv_car_place);
        // Position 2 in the province grid gives 沪, as the assert after deliver shows.
        provinces.performItemClick(null, 2, 2);
        deliver(composer, placeReq, place);
        assertEquals("沪", ((TextView) composer.findViewById(R.id.tv_choose_car_place)).getText().toString());
        TestSupport.click(composer.findViewById(R.id.tv_choose_car_city));
        GridView letters = (GridView) latestDialog().getCustomView().findViewById(R.id.gv_car_p);
        // Position 1 in the letter grid gives B.
        letters.performItemClick(null, 1, 1);
        TestSupport.idle();
        assertEquals("B", ((TextView) composer.findViewById(R.id.tv_choose_car_city)).getText().toString());
        EditText rest = (EditText) composer.findViewById(R.id.et_car_last_number);
        rest.setText("k7z21");
        assertEquals("K7Z21", rest.getText().toString());

        addPhoto(composer);
        // The grid now holds two items: the photo and the add cell.
        assertEquals(2, ((GridView) composer.findViewById(R.id.gv_edit_user_imgs)).getAdapter().getCount());

        // Text, one emoji from the panel, and a followed user from the @-list.
        EditText content = (EditText) composer.findViewById(R.id.editContent);
        content.setText("占用消防通道");
        // The cursor is moved to the end so the emoji is appended after the text rather than
        // placed at its start.
        content.setSelection(content.length());
        TestSupport.click(composer.findViewById(R.id.btnEmotion));
        LinearLayout panel = (LinearLayout) composer.findViewById(R.id.layEmotion);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first emoji cell is reached through three levels of nested view groups, and its text
        // is what the click appends.
        TextView emoji = (TextView) ((ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0)).getChildAt(0);
        TestSupport.click(emoji);
        String withEmoji = "占用消防通道" + emoji.getText();
        assertEquals(withEmoji, content.getText().toString());
        // A second click on the same button hides the panel again.
        TestSupport.click(composer.findViewById(R.id.btnEmotion));
        assertEquals(View.GONE, panel.getVisibility());

        TestSupport.click(composer.findViewById(R.id.btnAt));
        ShadowActivity.IntentForResult atReq = request(composer, PublicAct.class);
        // The @-list is PublicAct, opened with pos 15.
        assertEquals(15, atReq.intent.getIntExtra("pos", 0));
        PublicAct atList = open(atReq, PublicAct.class);
        EasyRecyclerView people = (EasyRecyclerView) atList.findViewById(R.id.ry_at_list);
        RecyclerArrayAdapter<?> follows = (RecyclerArrayAdapter<?>) people.getAdapter();
        TestSupport.waitUntil("follow list", () -> follows.getCount() == 1);
        TestSupport.click(row(atList, people, 1));
        assertTrue(atList.isFinishing());
        deliver(composer, atReq, atList);
        // Picking the friend appends the @-name followed by a trailing space.
        assertEquals(withEmoji + "@老司机" + friend.uid + " ", content.getText().toString());

        // Send: the server keeps the post with the plate and the photo; the result dialog offers sharing.
        shadowOf(composer).clickMenuItem(R.id.save);
        TestSupport.waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() != null
                && latestDialog().getCustomView() != null
                && latestDialog().getCustomView().findViewById(R.id.tv_result_info) != null);
        MaterialDialog result = latestDialog();
        assertEquals("发布成功，感谢您的分享！",
                ((TextView) result.getCustomView().findViewById(R.id.tv_result_info)).getText().toString());
        Post post = newestTopic();
        assertEquals(me.uid, post.uid);
        // The sent content begins with @, the plate and a space, and lacks the trailing space the
        // field had after the mention.
        assertEquals("first", post.type);
        assertEquals("沪BK7Z21", post.plate);
        assertEquals("@沪BK7Z21 " + withEmoji + "@老司机" + friend.uid, post.content);
        assertEquals(1, post.images.size());

        TestSupport.click(result.getCustomView().findViewById(R.id.btn_sure_share));
        MaterialDialog share = latestDialog();
        assertTrue(share != result && share.isShowing());
        TestSupport.click(share.getCustomView().findViewById(R.id.tv_share_wetchat));
        // The share dialog must still be open after its share target is tapped.
        assertTrue("sharing shows nothing", share.isShowing());
        // Cancelling the share dialog finishes the composer with RESULT_OK.
        TestSupport.click(share.getActionButton(DialogAction.NEGATIVE));
        assertTrue(composer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());

        // The post now heads the photo records and the discovery list.
        JsonArray records = TestSupport.call("get_take_pic_list", "access_token", me.access_token)
                .getAsJsonObject("result").getAsJsonArray("topics");
        assertEquals(post.tid, records.get(0).getAsJsonObject().get("tid").getAsString());
        JsonArray latest = TestSupport.call("get_discovery_list", "type", "0", "count", "10", "page", "1")
                .getAsJsonObject("result").getAsJsonArray("topics");
        assertEquals(post.tid, latest.get(0).getAsJsonObject().get("tid").getAsString());
    }
}
