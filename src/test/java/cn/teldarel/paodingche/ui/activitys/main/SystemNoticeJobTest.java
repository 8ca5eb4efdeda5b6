/*
 * Drives the system-notice screen end to end against a test server started once for the class.
 * Accounts and their actions are created through server calls, then the app's activities are built
 * with Robolectric and their lists are polled until the server's data shows up. The first test
 * reaches the notice list through the messages tab's first conversation row. It checks paging,
 * newest-first order, the read mark set by a tap, and that the tab's unread badge follows the
 * server's count. The second test builds the notice screen directly and checks which screen, with
 * which extra, each kind of notice opens.
 */
package cn.teldarel.paodingche.ui.activitys.main;

import static com.teldarel.paodingche.MsgFindSteps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.TopicSteps;
import com.teldarel.paodingche.model.LoginResultInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Messages tab: the system notices, paged, read on a tap that opens what they link to. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeJobTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before either test calls the server or builds an activity
        // that does.
        TestSupport.server();
    }

    /**
     * Reads the text of the view with that id under root; if the id names a view that is not a
     * TextView, the cast throws and the test fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server itself for the account's unread count (result.pmcounts), so the count can be
     * checked independently of what any screen shows.
     */
    private static int unreadOnServer(String token) {
        return as(token, "get_system_msg_count").getAsJsonObject("result").get("pmcounts").getAsInt();
    }

    @Test
    public void noticesPagedTapMarksReadAndOpensTheFollower() {
        LoginResultInfo me = TestSupport.loggedIn();
        // The welcome notice, then one notice per new fan: 12 in all.
        Account last = null;
        // last ends up holding the eleventh account, whose follow is the newest notice and so
        // heads the list later.
        for (int i = 0; i < 11; i++) {
            last = register();
            as(last.token, "add_attention_post", "uid", me.uid);
        }
        // Checked on the server before any activity is built, so a later mismatch on screen points
        // at the app rather than at the setup.
        assertEquals(12, unreadOnServer(me.access_token));

        // setup() takes MainAct through create, start and resume before the messages tab is
        // tapped.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        TestSupport.idle();
        TestSupport.click(main.get().findViewById(R.id.tab_message));
        EasyRecyclerView conversations = (EasyRecyclerView) main.get().findViewById(R.id.recyclerView_msg);
        // Conversation position 0 is the system-notice row; its badge should show the server's
        // count.
        View header = row(main.get(), conversations, 0);
        // The badge is filled in after a server reply, so it is polled rather than read once.
        TestSupport.waitUntil("count 12", () -> "12".equals(text(header, R.id.unread_msg_number)));

        TestSupport.click(header);
        // MainAct is paused and stopped while the notice screen is in front, so that restarting it
        // later can show whether the badge refreshes.
        main.pause().stop();
        SystemMsgAct notices = follow(main.get(), SystemMsgAct.class).get();
        assertEquals("系统消息", notices.getTitle().toString());
        EasyRecyclerView list = (EasyRecyclerView) notices.findViewById(R.id.ry_system_msg);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // With 12 notices, the first page holds 10 and reaching the end of the list asks for the
        // remaining 2; >= also accepts the case where both pages have already arrived.
        TestSupport.waitUntil("page 1", () -> adapter.getCount() >= 10);
        scrollToEnd(notices, list);
        TestSupport.waitUntil("page 2", () -> adapter.getCount() == 12);

        // Newest first: the last fan's notice, unread, with a link.
        View first = row(notices, list, 0);
        assertEquals("新的粉丝", text(first, R.id.tv_system_title));
        assertEquals(last.nickname + "关注了你", text(first, R.id.tv_system_content));
        assertEquals("未读", text(first, R.id.tv_system_msg_status));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_to_detail).getVisibility());
        // Position 11 is the last of the 12, i.e. the oldest notice, which is the welcome one.
        assertEquals("欢迎加入跑丁车", text(row(notices, list, 11), R.id.tv_system_title));

        // The row is fetched again rather than reusing first, because scrolling to the end and
        // back may have rebound its view.
        TestSupport.click(row(notices, list, 0).findViewById(R.id.ll_container));
        // The label flips on the client at once, while the server's count drops later, hence the
        // wait that follows.
        assertEquals("已读", text(row(notices, list, 0), R.id.tv_system_msg_status));
        Intent user = shadowOf(notices).getNextStartedActivity();
        assertEquals(NewUserCenterAct.class.getName(), user.getComponent().getClassName());
        assertEquals(last.uid, user.getStringExtra("uid"));
        // 12 unread minus the one just opened leaves 11.
        TestSupport.waitUntil("read on the server", () -> unreadOnServer(me.access_token) == 11);

        // Back on the messages tab the count follows.
        notices.finish();
        // Restarting MainAct should make the same header view show the new count, 11.
        main.start().resume();
        TestSupport.waitUntil("count 11", () -> "11".equals(text(header, R.id.unread_msg_number)));
    }

    /**
     * A comment on my topic, a paid find-owner order and a move-car request about my plate each send me a notice that
     * opens the topic, the order or the plate.
     */
    @Test
    public void noticeLinksOpenThePlateAndTheOrder() {
        LoginResultInfo me = TestSupport.loggedIn();
        // Four digits from nanoTime modulo 10000, zero-padded, keep plates apart across runs on
        // the same server; a nanoTime ending in 0042, for example, gives 京Q00428.
        String plate = "京Q" + String.format("%04d", (int) (System.nanoTime() % 10000)) + "8";
        // Registers my car under that plate, so the order and the move-car request sent about the
        // plate reach me.
        assertEquals(200, as(me.access_token, "post_car_detail", "chepinpai", "1", "chexinhao", "101",
                "chepaihao", plate, "chesiji", "1").get("code").getAsInt());
        Account other = register();
        // The shared topic helper takes a TopicSteps.Account, so the logged-in user is wrapped in
        // one; mine is the new topic's id.
        String mine = TopicSteps.topic(new TopicSteps.Account(me), "新手上路");
        assertEquals(200, as(other.token, "send_weibo", "type", "reply", "totid", mine, "content", "欢迎").get("code").getAsInt());
        paidOrder(other.token, plate, "#挪车# 挡住出口了");
        assertEquals(200, as(other.token, "new_move_car", "tonickname", plate, "content", "请挪一下车")
                .get("code").getAsInt());

        ActivityController<SystemMsgAct> controller = Robolectric.buildActivity(SystemMsgAct.class).setup();
        SystemMsgAct notices = controller.get();
        EasyRecyclerView list = (EasyRecyclerView) notices.findViewById(R.id.ry_system_msg);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Exactly 4: the welcome notice plus one each for the comment, the order and the move-car
        // request.
        TestSupport.waitUntil("notices", () -> adapter.getCount() == 4);

        // Newest first: the move-car request was sent last, so it is row 0, the order row 1 and
        // the comment row 2.
        View move = row(notices, list, 0);
        assertEquals("挪车提醒", text(move, R.id.tv_system_title));
        TestSupport.click(move.findViewById(R.id.ll_container));
        Intent car = shadowOf(notices).getNextStartedActivity();
        assertEquals(NewCarCenterAct.class.getName(), car.getComponent().getClassName());
        // The car page gets a server-side car id, so the expected value is read from the first
        // entry of my car list, the one car added above.
        JsonObject myCar = as(me.access_token, "get_carlist").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(myCar.get("carid").getAsString(), car.getStringExtra("carId"));

        View find = row(notices, list, 1);
        assertEquals("有车友在找您", text(find, R.id.tv_system_title));
        TestSupport.click(find.findViewById(R.id.ll_container));
        Intent topic = shadowOf(notices).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The order's topic id is looked up by scanning up to 50 topics under the 挪车 tag for this
        // content posted by this user.
        JsonObject tagPage = TestSupport.call("get_find_tag_item", "tagid", "挪车", "count", "50", "page", "1");
        String tid = null;
        for (com.google.gson.JsonElement t : tagPage.getAsJsonObject("result").getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("content").getAsString().equals("#挪车# 挡住出口了")
                    && t.getAsJsonObject().get("uid").getAsString().equals(other.uid)) {
                tid = t.getAsJsonObject().get("tid").getAsString();
            }
        }
        assertEquals(tid, topic.getStringExtra("topic"));

        View comment = row(notices, list, 2);
        assertEquals("新的评论", text(comment, R.id.tv_system_title));
        assertEquals(other.nickname + "评论了你：欢迎", text(comment, R.id.tv_system_content));
        TestSupport.click(comment.findViewById(R.id.ll_container));
        assertEquals(mine, shadowOf(notices).getNextStartedActivity().getStringExtra("topic"));
        // Three notices were opened and the welcome one was not: 4 − 3 = 1.
        TestSupport.waitUntil("all three read", () -> unreadOnServer(me.access_token) == 1);
    }
}
