package com.teldarel.paodingche.ui.activity.base;

import static com.teldarel.paodingche.TopicSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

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

/** Job 6: the record lists of 我的 (PublicAct pos 6–9): move-car requests, photo posts, my orders, grabbed orders. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** From 我的, opens the record list behind that tab row; returns its rows once loaded. */
    static RecyclerArrayAdapter<?> records(MainAct main, int tabRow, String title, int expected) {
        TestSupport.click(main.findViewById(tabRow));
        PublicAct page = follow(main, PublicAct.class);
        assertEquals(title, page.getSupportActionBar().getTitle().toString());
        EasyRecyclerView list = (EasyRecyclerView) page.findViewById(R.id.ry_topic_list);
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getAdapter();
        TestSupport.waitUntil(title, () -> rows.getCount() == expected);
        View first = row(page, list, 0);
        assertEquals(((Topic) rows.getItem(0)).content,
                ((TextView) first.findViewById(R.id.tv_home_item_content)).getText().toString());
        return rows;
    }

    static String content(RecyclerArrayAdapter<?> rows, int i) {
        return ((Topic) rows.getItem(i)).content;
    }

    @Test
    public void mineShowsMoveCarPhotoOrderAndGrabbedRecords() {
        LoginResultInfo login = TestSupport.loggedIn();
        Account me = new Account(login);
        Account other = register();
        Account admin = register();
        makeAdmin(admin.uid);
        String n = String.valueOf(10000 + new Random().nextInt(90000));

        as(me, "new_move_car", "tonickname", "京M" + n, "content", "麻烦挪一下车", "fromdevice", "test");
        topicWithPictures(me, "@京P" + n + " 违停在人行道", 1, "type", "first");
        topic(me, "只是聊聊天");
        as(me, "submit_post_find_car", "tonickname", "京F" + n, "content", "#挪车# 挡住我了",
                "paymoney", "10", "fee", "0", "totalmoney", "10", "paytype", "1");
        as(other, "submit_post_find_car", "tonickname", "京G" + n, "content", "#剐蹭# 谁看到了",
                "paymoney", "10", "fee", "5", "totalmoney", "15", "paytype", "2");
        String theirs = newestTopic().tid;
        as(me, "send_weibo", "type", "reply", "totid", theirs, "content", "我看到了，是白色的车");
        String myComment = post(theirs).comments.get(0).tid;
        as(admin, "post_bid_topic", "tid", myComment, "status", "3");

        MainAct main = openMain();
        TestSupport.click(main.findViewById(R.id.tab_mine));
        assertEquals("麻烦挪一下车", content(records(main, R.id.tab_move_car_record, "挪车记录", 1), 0));
        assertEquals("@京P" + n + " 违停在人行道", content(records(main, R.id.tab_take_pic_record, "随手拍记录", 1), 0));
        assertEquals("#挪车# 挡住我了", content(records(main, R.id.tab_order_record, "我的订单", 1), 0));
        RecyclerArrayAdapter<?> grabbed = records(main, R.id.tab_get_order_record, "抢单记录", 1);
        assertEquals("#剐蹭# 谁看到了", content(grabbed, 0));
        assertEquals("3", ((Topic) grabbed.getItem(0)).order_topics.get(0).paystatus);
    }
}
