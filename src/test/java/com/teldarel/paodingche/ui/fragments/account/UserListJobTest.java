/*
 * Builds a follower graph through the API and checks the fans and follows lists reached from Mine.
 * Twelve new users follow the logged-in user, who follows back the first three. Lists come newest
 * first, ten to a page, so the fans list is the reverse of registration order. The second test
 * opens another user's fans through the older PublicAct launcher in the common package, which
 * leads on to the base PublicAct.
 */
package com.teldarel.paodingche.ui.fragments.account;

import static cn.teldarel.paodingche.ui.activitys.serach.PeopleSteps.*;
import static com.teldarel.paodingche.TopicSteps.as;
import static com.teldarel.paodingche.TopicSteps.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.teldarel.paodingche.TopicSteps.Account;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.ui.activity.base.PublicAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Fans and follows from Mine, paged; a row opens the user page. */
@RunWith(RobolectricTestRunner.class)
public class UserListJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void fansAndFollowsFromMine() {
        LoginResultInfo me = TestSupport.loggedIn();
        List<Account> fans = new ArrayList<>();
        // Twelve fans, numbered 0 to 11 in the order they follow.
        for (int i = 0; i < 12; i++) {
            Account fan = register();
            as(fan, "add_attention_post", "uid", me.uid);
            fans.add(fan);
        }
        // The logged-in user follows fans 0, 1 and 2, in that order.
        for (int i = 0; i < 3; i++) {
            TestSupport.call("add_attention_post", "access_token", me.access_token, "uid", fans.get(i).uid);
        }

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.click(main.findViewById(R.id.tab_mine));
        TextView fansCount = (TextView) main.findViewById(R.id.tv_fens_count);
        // Mine's fan count loads asynchronously and must reach 12.
        TestSupport.waitUntil("Mine's counts", () -> "12".equals(fansCount.getText().toString()));

        // Fans: 10 on page 1, the other 2 on page 2, latest first; a row opens that user's page.
        TestSupport.click(main.findViewById(R.id.ll_to_fens));
        PublicAct fansPage = follow(main, PublicAct.class);
        EasyRecyclerView list = (EasyRecyclerView) fansPage.findViewById(R.id.list_user);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        TestSupport.waitUntil("fans page 1", () -> adapter.getCount() == 10);
        // Newest first: fans[11], the last to follow, heads page 1.
        assertEquals(fans.get(11).uid, ((UserInfo) adapter.getItem(0)).uid);
        scrollToEnd(fansPage, list);
        // Scrolling to the end loads page 2 with the remaining two fans.
        TestSupport.waitUntil("fans page 2", () -> adapter.getCount() == 12);
        // Index 11 holds the oldest fan, fans[0].
        assertEquals(fans.get(0).uid, ((UserInfo) adapter.getItem(11)).uid);
        TestSupport.click(row(fansPage, list, 0));
        Intent userPage = shadowOf(fansPage).getNextStartedActivity();
        assertEquals(NewUserCenterAct.class.getName(), userPage.getComponent().getClassName());
        // A row opens NewUserCenterAct with that row's uid as the extra.
        assertEquals(fans.get(11).uid, userPage.getStringExtra("uid"));

        // Follows: the 3 users followed, latest first.
        TestSupport.click(main.findViewById(R.id.ll_to_follows));
        PublicAct followsPage = follow(main, PublicAct.class);
        EasyRecyclerView follows = (EasyRecyclerView) followsPage.findViewById(R.id.list_user);
        RecyclerArrayAdapter<?> followAdapter = (RecyclerArrayAdapter<?>) follows.getAdapter();
        TestSupport.waitUntil("follows", () -> followAdapter.getCount() == 3);
        // Follows are newest first too, and fans[2] was followed last.
        assertEquals(fans.get(2).uid, ((UserInfo) followAdapter.getItem(0)).uid);
        // Row 2 is the oldest follow, fans[0].
        TestSupport.click(row(followsPage, follows, 2));
        Intent followed = shadowOf(followsPage).getNextStartedActivity();
        assertEquals(fans.get(0).uid, followed.getStringExtra("uid"));
    }

    @Test
    public void anotherUsersFansFromTheOldLauncher() {
        TestSupport.loggedIn();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        Account other = register();
        Account fan = register();
        as(fan, "add_attention_post", "uid", other.uid);

        // Opens other's fans list through the older launcher in the common package.
        com.teldarel.paodingche.ui.activity.common.PublicAct.launchFans(main, 518, other.uid, 1);
        // The common PublicAct starts the base PublicAct, so the chain of started activities is
        // followed twice.
        PublicAct fansPage = follow(follow(main, com.teldarel.paodingche.ui.activity.common.PublicAct.class), PublicAct.class);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) fansPage.findViewById(R.id.list_user)).getAdapter();
        // The list should hold only the fan registered above.
        TestSupport.waitUntil("that user's fan", () -> adapter.getCount() == 1);
        assertEquals(fan.uid, ((UserInfo) adapter.getItem(0)).uid);
    }
}
