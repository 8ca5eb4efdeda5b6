/*
 * Walks search from the home screen's box against the test server. Two plates sharing one key,
 * each added by its own user, and twelve topics mentioning the first plate are created through
 * server calls. The test then checks the empty-keyword toast, the paged result list and the full
 * plate and user lists behind the previews. searchFromHome checks that the results screen was
 * started with the keyword as its key extra. Each later screen is built by follow from the last
 * intent its predecessor started, and row scrolls and lays the list out first so that a view
 * holder exists at the position.
 */
package cn.teldarel.paodingche.ui.activitys.serach;

import static cn.teldarel.paodingche.ui.activitys.serach.PeopleSteps.*;
import static com.teldarel.paodingche.TopicSteps.as;
import static com.teldarel.paodingche.TopicSteps.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.teldarel.paodingche.TopicSteps.Account;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.ClaimCarInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.ui.activity.serach.SerachAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from home's search box; previews, topics paged, all plates, all users, rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @BeforeClass
    public static void startServer() {
        // Started once, before the test posts any of its data.
        TestSupport.server();
    }

    @Test
    public void searchShowsPlatesUsersAndTopics() {
        // Two plates sharing "Q<digits>", each added by its own user; 12 topics about the first plate.
        String key = "Q" + digits();
        Account owner = register();
        Account other = register();
        addCar(owner, "京" + key + "1");
        addCar(other, "京" + key + "2");
        // Twelve topics so that the results span two pages: 10 on the first and 2 on the second.
        for (int i = 0; i < 12; i++) {
            sendTopic(owner, "@京" + key + "1 停车占道 " + i);
        }

        // An empty keyword only shows its message.
        TestSupport.loggedIn();
        SerachAct serach = openSearch();
        ClearEditText box = (ClearEditText) serach.findViewById(R.id.searchView);
        // The box is still empty here, so the search action must only show its toast and start
        // nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(serach).getNextStartedActivity());

        // Page 1: one plate, one user, then 10 topics; the next page adds the other 2 topics.
        SerachResultAct result = searchFromHome(key);
        EasyRecyclerView list = (EasyRecyclerView) result.findViewById(R.id.ry_search_result);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // 12 = one plate preview + one user preview + 10 topics; the instanceof checks confirm
        // that the previews come first, in that order.
        TestSupport.waitUntil("page 1", () -> adapter.getCount() == 12);
        assertTrue(adapter.getItem(0) instanceof ClaimCarInfo);
        assertTrue(adapter.getItem(1) instanceof UserInfo);
        assertTrue(adapter.getItem(2) instanceof Topic);
        View carRow = row(result, list, 0);
        String firstPlate = ((TextView) carRow.findViewById(R.id.tv_car_name)).getText().toString();
        assertTrue(firstPlate, firstPlate.startsWith("京" + key));
        scrollToEnd(result, list);
        // Reaching the end loads the last 2 topics: 12 + 2 = 14.
        TestSupport.waitUntil("page 2", () -> adapter.getCount() == 14);

        // 查看更多车牌: both plates; a row opens its plate page.
        TestSupport.click(row(result, list, 0).findViewById(R.id.tv_to_value_car));
        CarSerachDetailAct cars = follow(result, CarSerachDetailAct.class);
        EasyRecyclerView carList = (EasyRecyclerView) cars.findViewById(R.id.ry_search_person);
        RecyclerArrayAdapter<?> carAdapter = (RecyclerArrayAdapter<?>) carList.getAdapter();
        TestSupport.waitUntil("all plates", () -> carAdapter.getCount() == 2);
        // The second of the two plates; tapping its row must pass that item's uid as the carId
        // extra.
        ClaimCarInfo plate = (ClaimCarInfo) carAdapter.getItem(1);
        TestSupport.click(row(cars, carList, 1));
        Intent carPage = shadowOf(cars).getNextStartedActivity();
        assertEquals(NewCarCenterAct.class.getName(), carPage.getComponent().getClassName());
        assertEquals(plate.uid, carPage.getStringExtra("carId"));

        // 查看更多用户: both owners; a row opens the user page.
        TestSupport.click(row(result, list, 1).findViewById(R.id.tv_to_value_car));
        PersonSerachDetailAct users = follow(result, PersonSerachDetailAct.class);
        EasyRecyclerView userList = (EasyRecyclerView) users.findViewById(R.id.ry_search_person);
        RecyclerArrayAdapter<?> userAdapter = (RecyclerArrayAdapter<?>) userList.getAdapter();
        TestSupport.waitUntil("all users", () -> userAdapter.getCount() == 2);
        String uid = ((UserInfo) userAdapter.getItem(0)).uid;
        // The order of the two owners in the list is not fixed, so either uid is accepted.
        assertTrue(uid.equals(owner.uid) || uid.equals(other.uid));
        TestSupport.click(row(users, userList, 0));
        Intent userPage = shadowOf(users).getNextStartedActivity();
        assertEquals(NewUserCenterAct.class.getName(), userPage.getComponent().getClassName());
        assertEquals(uid, userPage.getStringExtra("uid"));

        // The preview user row opens the user page too.
        TestSupport.click(row(result, list, 1).findViewById(R.id.ll_to_detail));
        Intent preview = shadowOf(result).getNextStartedActivity();
        assertEquals(NewUserCenterAct.class.getName(), preview.getComponent().getClassName());
        assertEquals(((UserInfo) adapter.getItem(1)).uid, preview.getStringExtra("uid"));
    }
}
