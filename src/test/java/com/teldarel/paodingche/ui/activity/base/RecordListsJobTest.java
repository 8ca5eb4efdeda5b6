/*
 * Drives the four record lists opened from the mine tab against the stub server. It seeds data for
 * three accounts: a move-car request, a photo post, a plain chat topic and a paid order by the
 * user, plus an order by another account. The user replies to that order, and an admin account
 * posts a bid status on the reply. The test then opens each list from the main screen and checks
 * its single row. records opens a list and waits for its rows, and item reads one row's model from
 * the list adapter.
 */
package com.teldarel.paodingche.ui.activity.base;

import static com.teldarel.paodingche.MsgFindSteps.pay;
import static com.teldarel.paodingche.TopicSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;
import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.Topic;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** The record lists of 我的 (PublicAct pos 6–9): move-car requests, photo posts, my orders, grabbed orders. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsJobTest {

    @BeforeClass
    public static void startServer() {
        // Called before every test class so the stub server is up before any request is made.
        TestSupport.server();
    }

    /** From 我的, opens the record list behind that tab row; returns the list page once its rows are loaded. */
    static PublicAct records(MainAct main, int tabRow, String title, int expected) {
        // The click only starts the list screen; follow builds the started activity so the test
        // can inspect it.
        TestSupport.click(main.findViewById(tabRow));
        PublicAct page = follow(main, PublicAct.class);
        assertEquals(title, page.getSupportActionBar().getTitle().toString());
        EasyRecyclerView list = (EasyRecyclerView) page.findViewById(R.id.ry_topic_list);
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getAdapter();
        // The wait needs the exact count, so one extra or missing row makes it time out instead of
        // passing.
        TestSupport.waitUntil(title, () -> rows.getCount() == expected);
        // Checks that the first rendered row shows the same content as its model, which proves the
        // adapter bound the data and did not just hold it.
        View first = row(page, list, 0);
        assertEquals(((Topic) rows.getItem(0)).content,
                ((TextView) first.findViewById(R.id.tv_home_item_content)).getText().toString());
        return page;
    }

    /**
     * Reads the model behind row i straight from the adapter, without building its view, and casts
     * it to Topic.
     */
    static Topic item(PublicAct page, int i) {
        return (Topic) ((RecyclerArrayAdapter<?>) ((EasyRecyclerView) page.findViewById(R.id.ry_topic_list)).getAdapter()).getItem(i);
    }

    @Test
    public void mineShowsMoveCarPhotoOrderAndGrabbedRecords() {
        LoginResultInfo login = TestSupport.loggedIn();
        Account me = new Account(login);
        Account other = register();
        Account admin = register();
        makeAdmin(admin.uid);
        // Five digits from 10000 to 99999, so the plates and contents of this run are unlikely to
        // match rows left by earlier runs.
        String n = String.valueOf(10000 + new Random().nextInt(90000));

        as(me, "new_move_car", "tonickname", "京M" + n, "content", "麻烦挪一下车", "fromdevice", "test");
        topicWithPictures(me, "@京P" + n + " 违停在人行道", 1, "type", "first");
        // The move-car and photo lists each expect exactly one row, so this chat topic must be
        // left out of both.
        topic(me, "只是聊聊天");
        pay(as(me, "submit_post_find_car", "tonickname", "京F" + n, "content", "#挪车# 挡住我了",
                "paymoney", "10", "fee", "0", "totalmoney", "10", "paytype", "1")
                .getAsJsonObject("result").get("orderno").getAsString(), 10);
        pay(as(other, "submit_post_find_car", "tonickname", "京G" + n, "content", "#剐蹭# 谁看到了",
                "paymoney", "10", "fee", "5", "totalmoney", "15", "paytype", "2")
                .getAsJsonObject("result").get("orderno").getAsString(), 15);
        // Read right after the other account's order, so the newest topic is that order.
        String theirs = newestTopic().tid;
        as(me, "send_weibo", "type", "reply", "totid", theirs, "content", "我看到了，是白色的车");
        // The reply sent just above is the only comment on that order, so index 0 is it.
        String myComment = post(theirs).comments.get(0).tid;
        as(admin, "post_bid_topic", "tid", myComment, "status", "3");

        MainAct main = openMain();
        // The mine tab is selected first so that its record rows exist before records clicks them.
        TestSupport.click(main.findViewById(R.id.tab_mine));
        PublicAct moves = records(main, R.id.tab_move_car_record, "挪车记录", 1);
        assertEquals("麻烦挪一下车", item(moves, 0).content);
        assertEquals("京M" + n, item(moves, 0).carname);
        // A move-car row opens the request's detail.
        TestSupport.click(row(moves, (EasyRecyclerView) moves.findViewById(R.id.ry_topic_list), 0));
        TopicDetailActivity detail = follow(moves, TopicDetailActivity.class);
        EasyRecyclerView header = (EasyRecyclerView) detail.findViewById(R.id.ry_topic_comment);
        TestSupport.waitUntil("the request's detail", () -> "麻烦挪一下车".equals(
                ((TextView) row(detail, header, 0).findViewById(R.id.tv_home_item_content)).getText().toString()));
        assertEquals("@京P" + n + " 违停在人行道", item(records(main, R.id.tab_take_pic_record, "随手拍记录", 1), 0).content);
        // My order, once paid, waits for a taker.
        PublicAct orders = records(main, R.id.tab_order_record, "我的订单", 1);
        assertEquals("#挪车# 挡住我了", item(orders, 0).content);
        assertEquals("2", item(orders, 0).order_topics.get(0).paystatus);
        // The grabbed list holds the other account's order, which the user only answered. Its
        // paystatus is checked to differ from the user's own paid order.
        PublicAct grabbed = records(main, R.id.tab_get_order_record, "抢单记录", 1);
        assertEquals("#剐蹭# 谁看到了", item(grabbed, 0).content);
        assertEquals("3", item(grabbed, 0).order_topics.get(0).paystatus);
    }
}
