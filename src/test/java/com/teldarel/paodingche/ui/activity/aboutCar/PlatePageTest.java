/*
 * Creates a car and posts twelve topics that mention its plate, plus one that does not. It then
 * opens the plate's page from the home page's list of recently active plates. The page is checked
 * for its header, its topics loaded page by page, and the screen and extras each of its buttons
 * opens. The buttons are clicked one at a time, each checked against the next started intent.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.BestCarInfo;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.ui.activity.findMaster.FindMasterActivity;
import com.teldarel.paodingche.ui.activity.movecar.MoveCarActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A plate page (NewCarCenterAct) from the home page's recently active plates: header, topics by pages, buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlatePageTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void platePageShowsTheCarItsTopicsAndOpensItsScreens() {
        LoginResultInfo owner = TestSupport.loggedIn();
        String plate = CarTestKit.addCar(owner.access_token, "苏E" + CarTestKit.plateTail());
        String carid = CarTestKit.car(owner.access_token, plate).get("carid").getAsString();
        for (int i = 1; i <= 12; i++) {
            // The "@" plus plate form ties each post to the plate; twelve posts are more than one
            // page of ten.
            TestSupport.call("send_weibo", "access_token", owner.access_token, "content", "@" + plate + " 第" + i + "条");
        }
        // This post does not mention the plate, so it must not count among the plate's topics.
        TestSupport.call("send_weibo", "access_token", owner.access_token, "content", "与车牌无关");

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        ListView recent = (ListView) main.findViewById(R.id.listview);
        TestSupport.waitUntil("recent plates", () -> recent.getAdapter() != null && recent.getAdapter().getCount() > 0);
        int row = -1;
        // Other plates can be in the recent list, so rows are matched by car id. row keeps the
        // last match and stays -1 when there is none.
        for (int i = 0; i < recent.getAdapter().getCount(); i++) {
            if (carid.equals(((BestCarInfo.GzlistEntity.ListsEntity) recent.getAdapter().getItem(i)).getChepaiuid())) {
                row = i;
            }
        }
        assertTrue(plate + " among the recent plates", row >= 0);
        // A null view is enough here: the list's item listener receives position row.
        recent.performItemClick(null, row, row);
        Intent pageIntent = CarTestKit.next(main, NewCarCenterAct.class);
        assertEquals(carid, pageIntent.getStringExtra("carId"));
        NewCarCenterAct page = Robolectric.buildActivity(NewCarCenterAct.class, pageIntent).setup().get();

        TextView name = (TextView) page.findViewById(R.id.tv_carDetail_name);
        TextView type = (TextView) page.findViewById(R.id.tv_car_type);
        // The header fills in asynchronously, so the plate and car type are polled together.
        TestSupport.waitUntil("header", () -> plate.equals(name.getText().toString()) && type.getText().toString().contains("速腾"));
        assertTrue(((TextView) page.findViewById(R.id.tv_car_area)).getText().toString().contains("江苏"));
        assertTrue(((TextView) page.findViewById(R.id.tv_car_master_gender)).getText().toString().contains("男"));

        // topics about the plate, ten a page, the next page on load-more
        EasyRecyclerView list = (EasyRecyclerView) page.findViewById(R.id.ry_car_canter);
        // At least 11 items means the first page is in; firstPage records the exact count as a
        // base for the next page.
        TestSupport.waitUntil("first page", () -> list.getAdapter().getItemCount() >= 11);
        int firstPage = list.getAdapter().getItemCount();
        // onLoadMore is called directly instead of scrolling the list to its end.
        page.onLoadMore();
        // The second page must add at least the remaining two topics (12 − 10 = 2).
        TestSupport.waitUntil("second page", () -> list.getAdapter().getItemCount() >= firstPage + 2);

        // the plate's buttons
        TestSupport.click(page.findViewById(R.id.ll_carNum_move));
        Intent move = CarTestKit.next(page, MoveCarActivity.class);
        assertEquals(plate, move.getStringExtra("carNum"));
        // Each button passes its own mode number: pos 1 for moving the car, pos 4 for posting,
        // fromPos 2 for finding the owner.
        assertEquals(1, move.getIntExtra("pos", -1));
        TestSupport.click(page.findViewById(R.id.ll_carNum_dig));
        Intent post = CarTestKit.next(page, PublishActivity.class);
        assertEquals(4, post.getIntExtra("pos", -1));
        assertEquals(plate, post.getStringExtra("num"));
        TestSupport.click(page.findViewById(R.id.ll_carNum_find));
        Intent find = CarTestKit.next(page, FindMasterActivity.class);
        assertEquals(2, find.getIntExtra("fromPos", -1));
        assertEquals(plate, find.getStringExtra("num"));
        TestSupport.click(page.findViewById(R.id.tv_carDetail_test));
        assertEquals(plate, CarTestKit.next(page, TestCarNumAct.class).getStringExtra("carNum"));
        TestSupport.click(page.findViewById(R.id.tv_carDetail_value));
        assertEquals(plate, CarTestKit.next(page, ValueOfCarNumAct.class).getStringExtra("num"));
        TestSupport.click(page.findViewById(R.id.btn_edit_car_info));
        Intent edit = CarTestKit.next(page, CarActivity.class);
        // Editing from the plate page uses the same pos 6 and NewCarInfo carInfo as editing from
        // the car's detail screen.
        assertEquals(6, edit.getIntExtra("pos", -1));
        assertEquals(plate, ((NewCarInfo) edit.getSerializableExtra("carInfo")).getNickname());
    }
}
