package cn.teldarel.paodingche.ui.activitys.serach;

import static com.teldarel.paodingche.TopicSteps.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;
import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.TopicSteps.Account;
import com.teldarel.paodingche.ui.activity.serach.SerachAct;

import org.robolectric.Robolectric;

import java.util.Random;

/** Steps the search and people tests share: data made through the server's own endpoints, and the way from MainAct. */
public final class PeopleSteps {

    private static final Random RANDOM = new Random();

    private PeopleSteps() {
    }

    /** Four random digits, to keep names and plates of one test apart from the others'. */
    public static String digits() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    public static void addCar(Account a, String plate) {
        as(a, "post_car_detail", "chepinpai", "1", "chexinhao", "101", "chepaihao", plate, "chesiji", "1");
    }

    public static void sendTopic(Account a, String content) {
        as(a, "send_weibo", "content", content, "fromdevice", "test");
    }

    public static JsonObject userDetail(String uid) {
        return TestSupport.call("new_user_detail", "uid", uid).getAsJsonObject("result");
    }

    /** Opens MainAct, taps home's search box and searches for keyword; returns the results screen. */
    public static SerachResultAct searchFromHome(String keyword) {
        SerachAct serach = openSearch();
        ClearEditText box = (ClearEditText) serach.findViewById(R.id.searchView);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        Intent next = shadowOf(serach).getNextStartedActivity();
        assertNotNull("no results screen", next);
        assertEquals(SerachResultAct.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra("key"));
        return Robolectric.buildActivity(SerachResultAct.class, next).setup().get();
    }

    public static SerachAct openSearch() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TestSupport.idle();
        TestSupport.click(main.findViewById(R.id.rl_to_search));
        return follow(main, SerachAct.class);
    }

    /** Builds the activity the given one started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Lets the window lay itself out, so the lists bind the rows in sight. */
    public static void layout(Activity a) {
        a.getWindow().getDecorView().requestLayout();
        TestSupport.idle();
    }

    /** The row view of adapter position (headers included) of the list, laid out first. */
    public static View row(Activity a, EasyRecyclerView list, int position) {
        RecyclerView rv = list.getRecyclerView();
        rv.scrollToPosition(position);
        layout(a);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** Scrolls to the end of the list, where the load-more footer asks for the next page. */
    public static void scrollToEnd(Activity a, EasyRecyclerView list) {
        RecyclerView rv = list.getRecyclerView();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(a);
    }
}
