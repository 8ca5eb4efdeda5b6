/*
 * Runs the older list screens that PublicAct picks by its intent_pos extra, against the stub
 * server. They cover a plate-report timeline with liking and detail forwarding, a refused
 * self-like, a news list with its web detail, a tag's topics in a bare host activity, and five
 * personal status lists. Data is seeded by server calls or by editing the server's store under its
 * lock. open builds the activity from an intent, and list and adapter reach the wrapped list
 * adapter. waitForRows keeps scrolling and laying out until the adapter holds exactly the wanted
 * count, so each test must predict that count.
 */
package com.teldarel.paodingche.ui.activity.common;

import static com.teldarel.paodingche.TopicSteps.as;
import static com.teldarel.paodingche.TopicSteps.copy;
import static com.teldarel.paodingche.TopicSteps.layout;
import static com.teldarel.paodingche.TopicSteps.post;
import static com.teldarel.paodingche.TopicSteps.server;
import static com.teldarel.paodingche.TopicSteps.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.TopicSteps;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.ui.fragment.topic.TopicFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;
import stubserver.Post;

/** The old generation's own screens, hosted by PublicAct (extra "intent_pos") and run on the old framework. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** PublicAct as its launchers build it. */
    static PublicAct open(int pos, int fromPos) {
        // Both extras are set the way the launchers set them. The screen reads pos to choose its
        // content and fromPos to choose a sub-list.
        Intent intent = new Intent(RuntimeEnvironment.application, PublicAct.class);
        intent.putExtra("intent_pos", pos);
        intent.putExtra("result_from_pos", fromPos);
        return Robolectric.buildActivity(PublicAct.class, copy(intent)).setup().get();
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    static ABaseAdapter<?> adapter(Activity a) {
        ListView lv = list(a);
        // Null while the screen has no listView yet. Otherwise the list's header-wrapping adapter
        // is unwrapped to reach the data adapter.
        return lv == null ? null : (ABaseAdapter<?>) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** Waits (scrolling down the list; its end loads the next page) until the list holds n rows. */
    static void waitForRows(Activity a, int n) {
        // Only an exact count ends the wait, so loading more rows than n also times out.
        TestSupport.waitUntil(n + " rows", () -> {
            layout(a);
            ABaseAdapter<?> ad = adapter(a);
            if (ad != null && ad.getCount() == n) {
                return true;
            }
            ListView lv = list(a);
            if (lv != null && lv.getCount() > 0) {
                // Scrolling by one visible height and laying out again moves the list toward its
                // end, where it loads the next page.
                lv.scrollListBy(lv.getHeight());
                layout(a);
            }
            return false;
        });
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int indexOf(Activity a, String tid) {
        ABaseAdapter<?> ad = adapter(a);
        for (int i = 0; i < ad.getCount(); i++) {
            // Matches rows by their status id and returns the adapter index, which does not count
            // header views.
            if (tid.equals(((StatusContent) ad.getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no row for " + tid);
    }

    static int plateTopics() {
        // The store is shared with the server's threads, so it is locked while iterating.
        synchronized (server().store) {
            int n = 0;
            for (Post t : server().store.topics) {
                // Only posts with a plate count toward the timeline's expected rows.
                if (!t.plate.isEmpty()) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The 曝光台 timeline (510) pages through the plate reports; a row is liked and opens its detail; 511 lists nearby. */
    @Test
    public void statusTimelines() {
        TopicSteps.Account author = TopicSteps.register();
        List<String> tids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // The plates reuse ten digits, so i = 11 gives the plate ending in 1 and content
            // ending in 11.
            tids.add(topic(author, "@京A1234" + (i % 10) + " 堵在小区门口 " + i));
        }
        LoginResultInfo me = TestSupport.loggedIn();

        PublicAct act = open(510, 0);
        assertEquals(AppConfig.PUBLIC_TITLES[12], act.getSupportActionBar().getTitle().toString());
        // Newest first: this test's twelve reports fill the first page and start the second.
        waitForRows(act, Math.min(plateTopics(), 20));
        String liked = tids.get(11);
        int index = indexOf(act, liked);
        // getView builds a fresh row bound to that item, which the like click then acts on.
        View row = adapter(act).getView(index, null, list(act));
        assertEquals("@京A12341 堵在小区门口 11", text(row, R.id.txtContent));
        TestSupport.click(row.findViewById(R.id.btnLike));
        // The like is first checked on the server, then on the row's label and selected state.
        TestSupport.waitUntil("like stored", () -> {
            synchronized (server().store) {
                return post(liked).plus.contains(me.uid);
            }
        });
        TestSupport.waitUntil("like shown", () -> text(row, R.id.btnLike).equals("赞 1"));
        assertTrue(row.findViewById(R.id.btnLike).isSelected());

        ListView lv = list(act);
        // The position passed to the list includes the header offset; the id is the adapter index.
        lv.performItemClick(row, index + lv.getHeaderViewsCount(), index);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(521, next.getIntExtra("intent_pos", 0));
        // The 521 screen starts the topic detail with the tid and finishes itself.
        PublicAct forward = Robolectric.buildActivity(PublicAct.class, copy(next)).setup().get();
        Intent detail = shadowOf(forward).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(liked, detail.getStringExtra("topic"));
        assertTrue(forward.isFinishing());

        PublicAct nearby = open(511, 0);
        TestSupport.waitUntil("nearby rows", () -> {
            layout(nearby);
            return adapter(nearby).getCount() > 0;
        });
        // Throws if the report is not among the nearby rows.
        indexOf(nearby, tids.get(11));
    }

    /** The like of one's own status is refused (1004): nothing is stored and the row shows it unliked. */
    @Test
    public void likeOfOwnStatusRefused() {
        LoginResultInfo me = TestSupport.loggedIn();
        asMe(me, "send_weibo", "content", "@京B54321 自己的车", "fromdevice", "test");
        String own = TopicSteps.newestTopic().tid;
        PublicAct act = open(510, 0);
        TestSupport.waitUntil("rows", () -> {
            layout(act);
            return adapter(act).getCount() > 0;
        });
        View row = adapter(act).getView(indexOf(act, own), null, list(act));
        TestSupport.click(row.findViewById(R.id.btnLike));
        // The button returns to unselected once the refused like has been answered.
        TestSupport.waitUntil("like answered", () -> !row.findViewById(R.id.btnLike).isSelected());
        assertEquals("赞", text(row, R.id.btnLike));
        synchronized (server().store) {
            assertTrue(post(own).plus.isEmpty());
        }
        // A direct call confirms the server's refusal code for a like on one's own post.
        assertEquals(1004, TestSupport.call("get_praise", "access_token", me.access_token, "tid", own)
                .get("code").getAsInt());
    }

    /** Today's news (516) lists the seed's news page by page; a tap opens the detail (523) with the news page. */
    @Test
    public void todayNews() {
        PublicAct act = open(516, 0);
        // Twelve news rows are expected.
        waitForRows(act, 12);
        View first = adapter(act).getView(0, null, list(act));
        assertEquals("今年起驾驶证可异地换领，全国通办", text(first, R.id.item_title));
        assertEquals("交通日报", text(first, R.id.item_source));
        assertEquals("评论12", text(first, R.id.comment_count));
        // Row 2 is a promoted item with its own label.
        View ad = adapter(act).getView(2, null, list(act));
        assertEquals("推广", text(ad, R.id.list_item_local));

        ListView lv = list(act);
        // Position 0 of the data is offset by the header count.
        lv.performItemClick(first, lv.getHeaderViewsCount(), 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(523, next.getIntExtra("intent_pos", 0));
        assertEquals("n101", ((NewsEntity) next.getSerializableExtra("today_detal")).getTid());
        PublicAct detail = Robolectric.buildActivity(PublicAct.class, copy(next)).setup().get();
        TestSupport.idle();
        WebView web = (WebView) detail.findViewById(R.id.wb_today_news_detail);
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("hotnewsdetail?tid=n101"));
    }

    /** A tag's topics (TopicFragment for tag id 6, 自驾游) under TopicHeaderView. */
    @Test
    public void topicTagList() {
        TopicSteps.Account author = TopicSteps.register();
        String tid = topic(author, "周末自驾游去坝上，有同路的吗");
        int n;
        // All posts containing the tag word are counted under the lock, including those of other
        // tests, since the list shows them all.
        synchronized (server().store) {
            n = 0;
            for (Post t : server().store.topics) {
                if (t.content.contains("自驾游")) {
                    n++;
                }
            }
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TopicFragment.newInstance("6")).commitNow();
        waitForRows(host, n);
        TestSupport.waitUntil("header", () -> text(host.getWindow().getDecorView(), R.id.tv_topic_name).equals("#自驾游#"));
        assertEquals("路线、攻略和沿途风景", text(host.getWindow().getDecorView(), R.id.tv_topic_des));
        assertEquals("周末自驾游去坝上，有同路的吗", text(adapter(host).getView(indexOf(host, tid), null, list(host)), R.id.txtContent));
    }

    /** The status lists of 532: @me, comments on me, likes on me, my likes, my collects. */
    @Test
    public void statusLists() {
        TopicSteps.Account other = TopicSteps.register();
        LoginResultInfo me = TestSupport.loggedIn();
        // The nickname is built from the uid, so the mention below points only at this user.
        String nick = "车友" + me.uid;
        synchronized (server().store) {
            // Set directly in the store so that other's mention matches this user.
            server().store.user(me.uid).nickname = nick;
        }
        asMe(me, "send_weibo", "content", "我的车今天保养完了", "fromdevice", "test");
        String mine = TopicSteps.newestTopic().tid;
        topic(other, "@" + nick + " 你的车灯没关");
        as(other, "send_weibo", "type", "reply", "totid", mine, "content", "保养花了多少钱？");
        as(other, "get_praise", "tid", mine);
        String liked = topic(other, "新手上路请多关照");
        asMe(me, "get_praise", "tid", liked);
        asMe(me, "do_collect_post", "id", liked, "act", "add");

        // Indexed by the result_from_pos passed to open: mentions, comments, likes received, own
        // likes, collects.
        String[] expected = { "@" + nick + " 你的车灯没关", "保养花了多少钱？", "我的车今天保养完了",
                "新手上路请多关照", "新手上路请多关照" };
        for (int pos = 0; pos < 5; pos++) {
            PublicAct act = open(532, pos);
            // Each list is expected to hold exactly one row, the one seeded above.
            waitForRows(act, 1);
            View row = adapter(act).getView(0, null, list(act));
            assertEquals("list " + pos, expected[pos], text(row, R.id.txtContent));
        }
    }

    /** Calls an endpoint as the logged-in user; fails unless the server accepts. */
    static void asMe(LoginResultInfo me, String name, String... keysAndValues) {
        // The access_token pair goes first, followed by the caller's pairs.
        String[] kv = new String[keysAndValues.length + 2];
        kv[0] = "access_token";
        kv[1] = me.access_token;
        System.arraycopy(keysAndValues, 0, kv, 2, keysAndValues.length);
        // The endpoint name is the assertion message, so a failure shows which call was refused.
        assertEquals(name, 200, TestSupport.call(name, kv).get("code").getAsInt());
    }
}
