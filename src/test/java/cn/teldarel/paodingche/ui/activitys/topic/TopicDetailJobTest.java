/*
 * Checks a topic's detail screen against the test server. Topics, comments and accounts are made
 * through server calls, the screen is reached from the discovery tab, and post reads the server's
 * record back to confirm that each tap reached the server. openDetail reaches the screen and waits
 * for its header row; dig drives the like/dislike popup, which is read by reflection from the
 * activity. The first test covers comment paging, dislike then like, and commenting through
 * PublishActivity and its result; the second covers an administrator awarding, hiding and deleting
 * comments. Row positions count the header as row 0, so a comment's row is one more than its
 * adapter item index.
 */
package cn.teldarel.paodingche.ui.activitys.topic;

import static com.teldarel.paodingche.TopicSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.widgt.DigPopWindows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Post;

/** A topic's detail: header, comments paged, like/dislike and the liker lists, commenting, and an administrator's comment tools. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailJobTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before either test creates its data.
        TestSupport.server();
    }

    /** MainAct → 发现 → the topic's row (the newest topic) → its detail, loaded. */
    static TopicDetailActivity openDetail(String tid) {
        // Only row 0 of the latest list is opened, so the topic must be the newest one at the
        // moment this is called.
        MainAct main = openMain();
        EasyRecyclerView rows = discoveryLatest(main);
        RecyclerArrayAdapter<?> topics = (RecyclerArrayAdapter<?>) rows.getAdapter();
        // The list loads asynchronously and may still show older topics, so it waits until item 0
        // is this topic.
        TestSupport.waitUntil("topic row", () -> tid.equals(((Topic) topics.getItem(0)).tid));
        TestSupport.click(row(main, rows, 0));
        TopicDetailActivity detail = follow(main, TopicDetailActivity.class);
        assertEquals(tid, detail.getIntent().getStringExtra("topic"));
        EasyRecyclerView list = (EasyRecyclerView) detail.findViewById(R.id.ry_topic_comment);
        // Row 0 is the header; non-empty content text there means the topic itself has loaded.
        TestSupport.waitUntil("header", () -> text(row(detail, list, 0), R.id.tv_home_item_content).length() > 0);
        return detail;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static RecyclerArrayAdapter<?> comments(Activity detail) {
        return (RecyclerArrayAdapter<?>) ((EasyRecyclerView) detail.findViewById(R.id.ry_topic_comment)).getAdapter();
    }

    /**
     * The cast fails the test if the latest dialog is not a MaterialDialog.
     */
    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The screen's like/dislike popup. */
    static DigPopWindows popup(TopicDetailActivity detail) {
        // The popup is held in a private field, so reflection reads it; a missing or inaccessible
        // field becomes an AssertionError that fails the test.
        try {
            java.lang.reflect.Field f = TopicDetailActivity.class.getDeclaredField("digPopWindows");
            f.setAccessible(true);
            return (DigPopWindows) f.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the entry of the like/dislike popup with that title. */
    static void dig(TopicDetailActivity detail, String title) {
        // Each popup entry's text is a label followed by a count, e.g. 踩0 before any dislike, so
        // callers must pass the count they expect the entry to show.
        TestSupport.click(detail.findViewById(R.id.ll_dig_topic));
        DigPopWindows popup = popup(detail);
        assertTrue(popup.isShowing());
        ViewGroup entries = (ViewGroup) popup.getContentView();
        // Only an exact text match is tapped; if nothing matches, the loop ends and the test fails
        // naming the title.
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView e = (TextView) entries.getChildAt(i);
            if (e.getText().toString().equals(title)) {
                TestSupport.click(e);
                // Tapping an entry must also close the popup.
                assertFalse(popup.isShowing());
                return;
            }
        }
        throw new AssertionError("no popup entry " + title);
    }

    @Test
    public void detailShowsCommentsLikesAndTakesAComment() {
        LoginResultInfo me = TestSupport.loggedIn();
        Account author = register();
        String tid = topic(author, "路口的红绿灯坏了 #求助#");
        Account other = register();
        // Twelve comments, shown newest first with 10 to a page: row 1 should be 评论12, and after
        // page two item 11 should be 评论1.
        for (int i = 1; i <= 12; i++) {
            as(other, "send_weibo", "type", "reply", "totid", tid, "content", "评论" + i);
        }

        TopicDetailActivity detail = openDetail(tid);
        EasyRecyclerView list = (EasyRecyclerView) detail.findViewById(R.id.ry_topic_comment);
        assertEquals("路口的红绿灯坏了 #求助#", text(row(detail, list, 0), R.id.tv_home_item_content));
        RecyclerArrayAdapter<?> adapter = comments(detail);
        TestSupport.waitUntil("comments page 1", () -> adapter.getCount() == 10);
        assertEquals("评论12", text(row(detail, list, 1), R.id.tv_home_item_content));
        scrollToEnd(detail, list);
        TestSupport.waitUntil("comments page 2", () -> adapter.getCount() == 12);
        assertEquals("评论1", ((Topic) adapter.getItem(11)).content);
        // The bottom bar's comment button shows the total count, 12 here.
        assertEquals("12", text(detail.getWindow().getDecorView(), R.id.tv_detail_commend));

        // Dislike, then like: the popup carries the counts, the liker lists follow the server.
        dig(detail, "踩0");
        // After the dislike, my uid must appear in the server record's sub list.
        TestSupport.waitUntil("disliked", () -> post(tid).sub.contains(me.uid));
        View header = row(detail, list, 0);
        // The header's dislike list is polled until its adapter is set and holds my one entry; the
        // row is fetched again on each poll because rebinding may replace the view.
        TestSupport.waitUntil("dislike list", () -> ((RecyclerView) row(detail, list, 0).findViewById(R.id.ry_belittle_car)).getAdapter() != null
                && ((RecyclerView) row(detail, list, 0).findViewById(R.id.ry_belittle_car)).getAdapter().getItemCount() == 1);
        // With no likes yet, the like block stays hidden.
        assertEquals(View.GONE, row(detail, list, 0).findViewById(R.id.ll_dig_master).getVisibility());
        dig(detail, "赞0");
        // Liking after a dislike must move me: into plus and out of sub.
        TestSupport.waitUntil("liked", () -> post(tid).plus.contains(me.uid) && !post(tid).sub.contains(me.uid));
        // Once liked, the like block shows and ll_trash_car hides, since no dislikes remain.
        TestSupport.waitUntil("like list", () -> row(detail, list, 0).findViewById(R.id.ll_dig_master).getVisibility() == View.VISIBLE
                && row(detail, list, 0).findViewById(R.id.ll_trash_car).getVisibility() == View.GONE);
        assertEquals(1, ((RecyclerView) row(detail, list, 0).findViewById(R.id.ry_dig_master)).getAdapter().getItemCount());
        assertTrue(header != null);

        // Comment: the composer opens for this topic, and the new comment heads the reloaded list.
        TestSupport.click(detail.findViewById(R.id.tv_detail_commend));
        // The comment button starts PublishActivity for a result; the expected extras are pos 2
        // and this topic.
        ShadowActivity.IntentForResult req = request(detail, PublishActivity.class);
        assertEquals(2, req.intent.getIntExtra("pos", 0));
        assertEquals(tid, ((Topic) req.intent.getSerializableExtra("topic")).tid);
        PublishActivity composer = open(req, PublishActivity.class);
        assertEquals("评论", composer.getSupportActionBar().getTitle().toString());
        ((EditText) composer.findViewById(R.id.editContent)).setText("已经报修了");
        // Save sends the comment, and the composer finishes itself only after that, hence the wait
        // on isFinishing.
        shadowOf(composer).clickMenuItem(R.id.save);
        TestSupport.waitUntil("sent", composer::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        deliver(detail, req, composer);
        // After the result is delivered the list reloads to its first page, so the count is back
        // to 10, with the new comment first.
        TestSupport.waitUntil("new comment", () -> adapter.getCount() == 10
                && "已经报修了".equals(((Topic) adapter.getItem(0)).content));
        // The button's total goes from 12 to 13.
        TestSupport.waitUntil("count", () -> "13".equals(text(detail.getWindow().getDecorView(), R.id.tv_detail_commend)));
        // The server keeps comments oldest first, so index 12, the thirteenth, is the one just
        // posted.
        Post mine = post(tid).comments.get(12);
        assertEquals(me.uid, mine.uid);
        assertEquals("reply", mine.type);
    }

    @Test
    public void administratorAwardsHidesAndDeletesComments() {
        LoginResultInfo me = TestSupport.loggedIn();
        // The server grant and the locally stored role of 2 are both set before the screen opens;
        // the test expects the admin controls (rl_admin_cor) to be visible.
        makeAdmin(me.uid);
        PdcSpHelper.putString("role", "2");
        Account author = register();
        String tid = topic(author, "谁看到我的车了");
        Account a = register();
        Account b = register();
        Account c = register();
        as(a, "send_weibo", "type", "reply", "totid", tid, "content", "在东门");
        as(b, "send_weibo", "type", "reply", "totid", tid, "content", "广告内容");
        as(c, "send_weibo", "type", "reply", "totid", tid, "content", "重复内容");

        TopicDetailActivity detail = openDetail(tid);
        EasyRecyclerView list = (EasyRecyclerView) detail.findViewById(R.id.ry_topic_comment);
        RecyclerArrayAdapter<?> adapter = comments(detail);
        TestSupport.waitUntil("comments", () -> adapter.getCount() == 3);
        // Three comments, newest first behind the header: row 1 is 重复内容, row 2 is 广告内容 and row 3
        // is 在东门.
        View first = row(detail, list, 3);
        assertEquals("在东门", text(first, R.id.tv_home_item_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_admin_cor).getVisibility());

        // Award the bid to the useful comment.
        TestSupport.click(first.findViewById(R.id.btn_submit_bid));
        // Awarding asks for confirmation first, and only the positive button goes ahead.
        TestSupport.click(latestDialog().getActionButton(DialogAction.POSITIVE));
        TestSupport.waitUntil("awarded", () -> "中标成功".equals(ShadowToast.getTextOfLatestToast()));
        // On the server, comments are kept oldest first, so index 0 is 在东门, and paystatus 3 marks
        // it as awarded.
        assertEquals("3", post(tid).comments.get(0).paystatus);
        // In the adapter, which has no header, 在东门 is item 2, one less than its row.
        TestSupport.waitUntil("reloaded", () -> adapter.getCount() == 3 && "3".equals(((Topic) adapter.getItem(2)).paystatus));
        assertEquals("已中标", text(row(detail, list, 3), R.id.btn_submit_bid));
        // Once awarded, the button reads 已中标 and is disabled.
        assertFalse(row(detail, list, 3).findViewById(R.id.btn_submit_bid).isEnabled());
        assertEquals(View.VISIBLE, row(detail, list, 3).findViewById(R.id.tv_isBid_tag).getVisibility());

        // Hide the advert: others no longer get it, the administrator still does.
        View advert = row(detail, list, 2);
        assertEquals("广告内容", text(advert, R.id.tv_home_item_content));
        assertEquals("隐藏", text(advert, R.id.btn_show_commend));
        TestSupport.click(advert.findViewById(R.id.btn_show_commend));
        // The label flips at once; the server's recommend value becomes 1 only after the call
        // returns.
        assertEquals("显示", text(advert, R.id.btn_show_commend));
        TestSupport.waitUntil("hidden", () -> "1".equals(post(tid).comments.get(1).recommend));
        // The comment list as the server returns it through call leaves the hidden comment out: 3
        // − 1 = 2.
        JsonArray seen = TestSupport.call("new_topic_comments", "id", tid)
                .getAsJsonObject("result").getAsJsonArray("comments");
        assertEquals(2, seen.size());
        // A second tap shows it again.
        TestSupport.click(advert.findViewById(R.id.btn_show_commend));
        assertEquals("隐藏", text(advert, R.id.btn_show_commend));
        TestSupport.waitUntil("shown again", () -> "0".equals(post(tid).comments.get(1).recommend));

        // Delete the repeated one.
        View repeated = row(detail, list, 1);
        assertEquals("重复内容", text(repeated, R.id.tv_home_item_content));
        TestSupport.click(repeated.findViewById(R.id.iv_delete_comment));
        TestSupport.click(latestDialog().getActionButton(DialogAction.POSITIVE));
        // Deleting removes the row from the adapter as soon as the dialog is confirmed, before the
        // server has answered: 3 − 1 = 2.
        assertEquals(2, adapter.getCount());
        // The server's copy is polled separately because the delete call completes later.
        TestSupport.waitUntil("deleted", () -> post(tid).comments.size() == 2);
    }
}
