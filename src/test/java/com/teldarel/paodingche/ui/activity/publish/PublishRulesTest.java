/*
 * Drives PublishActivity under Robolectric against the stub server and checks that the client
 * refuses bad plate posts and empty comments, and that the server refuses actions by users without
 * the right. After each send, the latest toast tells which check stopped the post, and the
 * server's store tells whether anything was kept. All tests share one server and store, so topic
 * counts are compared with a snapshot taken at the start of each test, not with fixed numbers. The
 * server rules are probed with raw API calls, and a response code of 400 counts as a refusal.
 */
package com.teldarel.paodingche.ui.activity.publish;

import static com.teldarel.paodingche.TopicSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.picture.GalleryProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks publishing rests on: the plate post's plate and photo checks, the refusal of a post without login, and the server's rules on topics. */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

    /**
     * Makes sure the server is up before any test runs. Because every test shares its store, the
     * counts below are relative to a snapshot.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    static int topicCount() {
        // Takes the store's lock, as every other direct read of the store in these tests does, so
        // the list is not read while it is being changed.
        synchronized (server().store) {
            return server().store.topics.size();
        }
    }

    /** Fills the plate post's plate fields: province and letter as the pickers set them, the rest typed. */
    static void plate(PublishActivity composer, String province, String letter, String rest) {
        ((TextView) composer.findViewById(R.id.tv_choose_car_place)).setText(province);
        ((TextView) composer.findViewById(R.id.tv_choose_car_city)).setText(letter);
        ((EditText) composer.findViewById(R.id.et_car_last_number)).setText(rest);
    }

    static void send(PublishActivity composer) {
        // Sends through the toolbar's save item, the same path a user takes, then lets queued work
        // run so that validation and its toast are done before any assertion.
        shadowOf(composer).clickMenuItem(R.id.save);
        TestSupport.idle();
    }

    @Test
    public void platePostNeedsAValidPlateAndAPhoto() {
        TestSupport.loggedIn();
        GalleryProvider.install();
        // Grants storage permission so that the activity may read the gallery that the test photo
        // is placed in.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        galleryPhoto("rule.jpg", 10);
        // The count before the composer opens. Each refused send below must leave it unchanged.
        int before = topicCount();
        PublishActivity composer = PublishJobTest.openFromHome();
        ((EditText) composer.findViewById(R.id.editContent)).setText("逆行");

        // The typed part holds the letter O, and this is refused with its own message, different
        // from the general wrong-plate message used below.
        plate(composer, "京", "A", "12O45");
        send(composer);
        assertEquals("我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!", ShadowToast.getTextOfLatestToast());
        // Only four characters after the province and letter, which is refused with the general
        // message.
        plate(composer, "京", "A", "1234");
        send(composer);
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // The letter is empty while the typed part is valid, and this still gets the general
        // message.
        plate(composer, "京", "", "12345");
        send(composer);
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // This plate passes the plate checks and stops at the photo check. The unchanged count
        // shows that none of the four sends reached the store.
        plate(composer, "京", "A", "12345");
        send(composer);
        assertEquals("不是说好的'拍'违章吗？至少来一张照片吧", ShadowToast.getTextOfLatestToast());
        assertEquals(before, topicCount());

        PublishJobTest.addPhoto(composer);
        // The same fields now pass. The post is stored and the dialog shown only after send
        // returns, so both are polled.
        send(composer);
        TestSupport.waitUntil("post stored", () -> topicCount() == before + 1);
        TestSupport.waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The stored plate is the three fields joined, so 京 + A + 12345 gives 京A12345.
        assertEquals("京A12345", newestTopic().plate);
    }

    @Test
    public void commentNeedsTextAndTheServerRefusalShows() {
        TestSupport.loggedIn();
        // The login state stays, but the saved token is blanked, so the comment goes out with an
        // empty token and the server answers with its refusal.
        PdcSpHelper.putString("access_token2", "");
        int before = topicCount();

        // A comment needs text; without a login the server's refusal is shown and the composer stays.
        Account author = register();
        // This topic, created through the API by a freshly registered author, is why the count
        // ends one above the snapshot.
        String tid = topic(author, "求推荐修车店");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.application, PublishActivity.class);
        // pos 2 together with the topic extra opens the composer on that topic. Only the tid of
        // the passed Topic is filled in.
        intent.putExtra("pos", 2);
        com.teldarel.paodingche.model.Topic t = new com.teldarel.paodingche.model.Topic();
        t.tid = tid;
        intent.putExtra("topic", t);
        PublishActivity reply = org.robolectric.Robolectric.buildActivity(PublishActivity.class, copy(intent)).setup().get();
        EditText text = (EditText) reply.findViewById(R.id.editContent);
        // Whitespace alone is treated as no text, and the client refuses before sending.
        text.setText("  ");
        send(reply);
        assertEquals("还是说点什么吧~~~~", ShadowToast.getTextOfLatestToast());
        text.setText("城东那家不错");
        send(reply);
        // The toast shows the server's code and message joined by a bar. It is polled because the
        // answer arrives after send returns.
        TestSupport.waitUntil("refusal", () -> "13|请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The composer stays open after the refusal, and the server kept no comment.
        assertFalse(reply.isFinishing());
        assertEquals(0, post(tid).comments.size());
        assertEquals(before + 1, topicCount());
    }

    @Test
    public void serverKeepsTopicRulesForOwnersAndAdministrators() {
        Account author = register();
        Account other = register();
        String tid = topic(author, "规则测试");
        // A successful comment by the second user. Its tid is read back from the topic for the
        // award and hide checks.
        as(other, "send_weibo", "type", "reply", "totid", tid, "content", "评论");
        String comment = post(tid).comments.get(0).tid;

        // Only the author (or an administrator) deletes; only administrators award, hide and recommend.
        assertEquals(400, refusal(other, "post_detelte_topic", "id", tid));
        assertEquals(400, refusal(other, "post_bid_topic", "tid", comment, "status", "3"));
        assertEquals(400, refusal(author, "new_show_comment", "tid", comment, "recomment", "1"));
        assertEquals(400, refusal(other, "post_recommend_topic", "tid", tid));
        // One like a user; a like turns an earlier dislike round.
        as(other, "new_dig_topic", "tid", tid, "digtype", "sub");
        JsonObject counts = as(other, "new_dig_topic", "tid", tid, "digtype", "plus").getAsJsonObject("result");
        assertEquals(1, counts.get("digcarplus").getAsInt());
        assertEquals(0, counts.get("digcarsub").getAsInt());
        assertEquals(400, refusal(other, "new_dig_topic", "tid", tid, "digtype", "plus"));
        // A reply to a missing topic is refused; deleting a topic takes its comments with it.
        assertEquals(400, refusal(other, "send_weibo", "type", "reply", "totid", "0", "content", "x"));
        // The author's delete succeeds, and the comment no longer resolves after it.
        as(author, "post_detelte_topic", "id", tid);
        assertEquals(null, post(comment));
    }

    static int refusal(Account a, String name, String... kv) {
        // Two slots longer than kv, with the account's token placed in front. For example, kv of
        // two items gives "access_token", the token and then the pair. The code is returned
        // without any assertion, so callers compare it.
        String[] all = new String[kv.length + 2];
        all[0] = "access_token";
        all[1] = a.token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return TestSupport.call(name, all).get("code").getAsInt();
    }
}
