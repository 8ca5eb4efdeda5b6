/*
 * Drives the topic rows of the 最新 list inside a Robolectric-built MainAct and checks both what
 * each row shows and what the server then holds. Each test logs in, seeds users and topics through
 * the static TopicSteps helpers, opens the main screen, waits until the wanted topic heads the
 * list, and then taps views on that row. The app's requests finish asynchronously, so server state
 * is read back with post(tid) inside TestSupport.waitUntil polls rather than right after a tap.
 * The second test switches the signed-in user to administrator partway through, and its later
 * steps rely on that order.
 */
package cn.teldarel.paodingche.holder;

import static com.teldarel.paodingche.TopicSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.picture.PicsActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The topic row's actions (发现's 最新 list): like, comment, author, pictures; delete own; an administrator's recommend and delete. */
@RunWith(RobolectricTestRunner.class)
public class TopicRowsJobTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class, so every test shares whatever server
        // TestSupport.server() provides, along with any topics left by earlier tests.
        TestSupport.server();
    }

    static String text(View root, int id) {
        // The view under id must be a TextView; any other view type fails the cast with
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** MainAct → 发现 → 最新, with the topic tid heading it. */
    static EasyRecyclerView latestWith(MainAct main, String tid) {
        // The list is only reached through the screen, so the helper first navigates there and
        // then waits for the seeded topic to show.
        EasyRecyclerView list = discoveryLatest(main);
        RecyclerArrayAdapter<?> topics = (RecyclerArrayAdapter<?>) list.getAdapter();
        // The topic created just before opening the screen is expected at position 0, so this
        // waits until the adapter's first item carries that tid rather than merely until the list
        // is non-empty.
        TestSupport.waitUntil("topic row", () -> tid.equals(((Topic) topics.getItem(0)).tid));
        return list;
    }

    static void confirm() {
        // Expects the latest dialog to be a MaterialDialog; any other dialog type makes the cast
        // throw, and the positive button is the confirming action.
        TestSupport.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void rowLikesCommentsAndOpensAuthorAndPictures() {
        LoginResultInfo me = TestSupport.loggedIn();
        Account author = register();
        // The author is a separate account from me, so the row is not mine; that is why the delete
        // and recommend views must be gone below.
        String tid = topicWithPictures(author, "小区门口新开了洗车店", 2);

        MainAct main = openMain();
        EasyRecyclerView list = latestWith(main, tid);
        View row = row(main, list, 0);
        assertEquals("小区门口新开了洗车店", text(row, R.id.tv_home_item_content));
        assertEquals(View.GONE, row.findViewById(R.id.tv_isSelf_delete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_recommend).getVisibility());
        // Before any like, the count view shows the word 赞 instead of a number.
        assertEquals("赞", text(row, R.id.tv_home_item_dig));

        // Like: counted on the row at once and on the server; a second tap is refused on the spot.
        row.findViewById(R.id.ll_btn_like).performClick();
        // Read before idle(), so the count must change locally at once and not wait for the server
        // reply.
        assertEquals("1", text(row, R.id.tv_home_item_dig));
        TestSupport.idle();
        // The server keeps likes as a list of uids; the poll ends once my uid is in it.
        TestSupport.waitUntil("liked", () -> post(tid).plus.contains(me.uid));
        TestSupport.click(row.findViewById(R.id.ll_btn_like));
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        // Still one entry after the second tap, so the refusal happens on the device and nothing
        // new reaches the server.
        assertEquals(1, post(tid).plus.size());
        // Bound again (scrolled away and back), the row still counts the like.
        list.getAdapter().notifyItemChanged(0);
        // The row is fetched again because binding may give a different view, and the count must
        // come from the bound data rather than from text left on the old view.
        assertEquals("1", text(row(main, list, 0), R.id.tv_home_item_dig));

        // Comment through the composer.
        TestSupport.click(row.findViewById(R.id.ll_action_comment));
        PublishActivity composer = follow(main, PublishActivity.class);
        // The default 0 in the lookup means a missing extra fails the check instead of passing by
        // chance.
        assertEquals(2, composer.getIntent().getIntExtra("pos", 0));
        ((EditText) composer.findViewById(R.id.editContent)).setText("价格怎么样");
        // Saving through the menu sends the comment; the test waits until the composer finishes
        // before reading the server's comments.
        shadowOf(composer).clickMenuItem(R.id.save);
        TestSupport.waitUntil("commented", composer::isFinishing);
        assertEquals("价格怎么样", post(tid).comments.get(0).content);

        // The author's face opens the user page; a picture opens the viewer at it.
        TestSupport.click(row.findViewById(R.id.topic_user_pic));
        // getNextStartedActivity hands out started intents one at a time in order, so the user
        // page intent is taken before the picture tap starts another.
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserCenterAct.class.getName(), user.getComponent().getClassName());
        assertEquals(author.uid, user.getStringExtra("uid"));
        // Child 1 of the nine-grid is the second of the two pictures; the viewer's index is
        // zero-based, so it gets 1.
        TestSupport.click(((ViewGroup) row.findViewById(R.id.layout_nine_grid)).getChildAt(1));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PicsActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", -1));
    }

    @Test
    public void ownerDeletesAndAdministratorRecommendsAndDeletes() {
        LoginResultInfo me = TestSupport.loggedIn();
        Account someone = register();
        // This topic is seeded before mine, so mine is the newer one and heads the list.
        topic(someone, "别人的帖子");
        String mine = topic(new Account(me), "我的帖子");

        // The owner's row offers delete; confirmed, the row goes and the server drops the topic.
        MainAct main = openMain();
        EasyRecyclerView list = latestWith(main, mine);
        RecyclerArrayAdapter<?> topics = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Count taken before deleting, so removal can be checked as exactly one row fewer.
        int before = topics.getCount();
        View row = row(main, list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_isSelf_delete).getVisibility());
        TestSupport.click(row.findViewById(R.id.tv_isSelf_delete));
        confirm();
        // Checked right after confirming, so the row leaves the adapter before the server is
        // polled for the deletion.
        assertEquals(before - 1, topics.getCount());
        TestSupport.waitUntil("deleted", () -> post(mine) == null);

        // An administrator recommends someone else's topic, then deletes it.
        makeAdmin(me.uid);
        // The role is set both on the server and in saved preferences before a fresh screen is
        // opened; the administrator views are checked only after both.
        PdcSpHelper.putString("role", "2");
        String theirs = topic(someone, "需要推荐的帖子");
        // A new MainAct, so rows are bound after the role change rather than reused from the first
        // screen.
        MainAct again = openMain();
        EasyRecyclerView list2 = latestWith(again, theirs);
        View other = row(again, list2, 0);
        assertEquals(View.VISIBLE, other.findViewById(R.id.rl_recommend).getVisibility());
        assertEquals("推荐", text(other, R.id.tv_home_item_recommend));
        TestSupport.click(other.findViewById(R.id.rl_recommend));
        confirm();
        // The label flips as soon as the dialog is confirmed, while the server's recommend flag of
        // "1" is polled separately.
        assertEquals("取消推荐", text(other, R.id.tv_home_item_recommend));
        TestSupport.waitUntil("recommended", () -> "1".equals(post(theirs).recommend));
        TestSupport.click(other.findViewById(R.id.tv_isSelf_delete));
        confirm();
        TestSupport.waitUntil("deleted by administrator", () -> post(theirs) == null);
        // My earlier deleted topic is still absent from the server.
        assertNull(post(mine));
        // After the administrator's delete, the list head is some other topic, so the deleted row
        // left the second screen's adapter as well.
        assertTrue(!(((Topic) ((RecyclerArrayAdapter<?>) list2.getAdapter()).getItem(0)).tid.equals(theirs)));
    }
}
