/*
 * Tests the user page NewUserCenterAct reached from a home search result, against a seeded user
 * whose nickname, signature, car and topics are set through server calls. target builds that user,
 * and openUserPage searches for the unique name, taps the first result and waits until the page
 * title shows the name, meaning the user info has loaded. The tests check the header and two pages
 * of topics, follow and unfollow against the server's counts, the chat intent, and the manage
 * screen that saves a role and medals. The last test shows that a locally saved administrator role
 * alone does not let a save go through when the server does not agree.
 */
package cn.teldarel.paodingche.ui.activitys.account;

import static cn.teldarel.paodingche.ui.activitys.serach.PeopleSteps.*;
import static com.teldarel.paodingche.TopicSteps.as;
import static com.teldarel.paodingche.TopicSteps.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.serach.SerachResultAct;

import com.teldarel.paodingche.TopicSteps.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.model.ChatInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.support.chat.ChatActivity;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.manage.AdminManageAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A user's page from a search row: header, topics paged, follow and unfollow, chat, and the admin's manage screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    @BeforeClass
    public static void startServer() {
        // Once per class; the tests share the server, which is why each target user gets a fresh
        // name from digits().
        TestSupport.server();
    }

    /** A user named "访客<digits>", with a signature, a car and 12 topics. */
    private static Account target(String name) {
        Account t = register();
        as(t, "edit_user_info", "nickname", name);
        as(t, "edit_user_info", "signature", "周末自驾游");
        // The plate is "京T", the last four characters of the name, then "9": for "访客123456" that
        // is "京T34569".
        addCar(t, "京T" + name.substring(name.length() - 4) + "9");
        // Twelve topics fill one page of 10 and leave 2 for the next, so paging can be checked
        // with exact counts.
        for (int i = 0; i < 12; i++) {
            sendTopic(t, "今天的路况 " + i);
        }
        return t;
    }

    /** MainAct → home search → the user row of the results → the user page, loaded. */
    private static NewUserCenterAct openUserPage(String name, Account t) {
        SerachResultAct result = searchFromHome(name);
        EasyRecyclerView list = (EasyRecyclerView) result.findViewById(R.id.ry_search_result);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Only waits for at least one result; which row to tap is covered by the comment below.
        TestSupport.waitUntil("results", () -> adapter.getCount() > 0);
        // No plate has the name in it, so the user comes first.
        TestSupport.click(row(result, list, 0).findViewById(R.id.ll_to_detail));
        NewUserCenterAct page = follow(result, NewUserCenterAct.class);
        TextView title = (TextView) page.findViewById(R.id.tv_carDetail_name);
        // The title holds the nickname only once the user info request has come back, so this also
        // waits for the load.
        TestSupport.waitUntil("user info", () -> name.equals(title.getText().toString()));
        return page;
    }

    /** Taps a radio button or check box (they have no click listener, so performClick answers false). */
    private static void check(View box) {
        box.performClick();
        // idle() runs work posted to the main looper, so changes triggered by the tap are done
        // before the caller checks anything.
        TestSupport.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void userPageShowsHeaderTopicsFollowAndChat() {
        LoginResultInfo me = TestSupport.loggedIn();
        // digits() makes the name unique, so the search finds this user and not one left by an
        // earlier test.
        String name = "访客" + digits();
        Account t = target(name);
        // The target follows me through the server; this sets up the one-sided relation checked
        // below.
        as(t, "add_attention_post", "uid", me.uid);

        NewUserCenterAct page = openUserPage(name, t);
        EasyRecyclerView list = (EasyRecyclerView) page.findViewById(R.id.ry_user_center);
        RecyclerArrayAdapter<?> topics = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Exactly 10 on the first page, even though the user has 12 topics.
        TestSupport.waitUntil("topics page 1", () -> topics.getCount() == 10);
        // Position 0 of the list is the header with the user's info, not a topic row.
        View header = row(page, list, 0);
        assertEquals("周末自驾游", text(header, R.id.tv_user_signture));
        // The target follows me, but nobody follows the target, so its fan count is still 0.
        assertEquals("0", text(header, R.id.tv_fans_count));
        // The plate shows only its first two characters, followed by three stars.
        assertEquals("京T***", text(header, R.id.tv_user_car_num));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_has_car).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ll_has_honor).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ll_admin_manage).getVisibility());
        // Scrolling to the end loads the second page, which adds the remaining 2 topics to make
        // 12.
        scrollToEnd(page, list);
        TestSupport.waitUntil("topics page 2", () -> topics.getCount() == 12);

        // The user follows me, I don't follow the user: 关注. Follow: the label flips, the server keeps the relation,
        // and the counts change on refresh.
        TextView status = (TextView) page.findViewById(R.id.tv_attention_status);
        assertEquals("关注", status.getText().toString());
        TestSupport.click(page.findViewById(R.id.ll_attention_user));
        // Read right after the tap, so the label flips locally before the server has answered.
        assertEquals("取消关注", status.getText().toString());
        TestSupport.waitUntil("followed", () -> "1".equals(userDetail(t.uid).get("fans_count").getAsString()));
        // The same follow also raised my own follow count on the server.
        assertEquals("1", userDetail(me.uid).get("follow_count").getAsString());
        // onRefresh reloads the header from the server; the follow label must keep its flipped
        // state.
        page.onRefresh();
        TestSupport.waitUntil("fans count 1", () -> "1".equals(text(row(page, list, 0), R.id.tv_fans_count)));
        assertEquals("取消关注", status.getText().toString());

        TestSupport.click(page.findViewById(R.id.ll_attention_user));
        assertEquals("关注", status.getText().toString());
        TestSupport.waitUntil("unfollowed", () -> "0".equals(userDetail(t.uid).get("fans_count").getAsString()));
        // Refreshing again, the header's fan count must drop back to 0 from the server.
        page.onRefresh();
        TestSupport.waitUntil("fans count 0", () -> "0".equals(text(row(page, list, 0), R.id.tv_fans_count)));
        assertEquals("关注", status.getText().toString());

        // Chat opens the chat screen with this user.
        TestSupport.click(page.findViewById(R.id.ll_user_chat));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target is passed as a serialized ChatInfo: userid is the viewed user and
        // userid_self is me.
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chat");
        assertEquals(t.uid, info.userid);
        assertEquals(me.uid, info.userid_self);
    }

    @Test
    public void adminGivesRoleAndMedals() {
        LoginResultInfo me = TestSupport.loggedIn();
        StubServer server = StubServer.running();
        // The role is edited directly in the server's store, so this test needs the server running
        // in the same process.
        assertNotNull("the stand-in server runs in this sandbox", server);
        // Admin on the server and in the saved preference, so both the screen and the server treat
        // me as administrator.
        server.store.user(me.uid).role_id = "2";
        PdcSpHelper.putString("role", "2");
        String name = "访客" + digits();
        Account t = target(name);

        NewUserCenterAct page = openUserPage(name, t);
        EasyRecyclerView list = (EasyRecyclerView) page.findViewById(R.id.ry_user_center);
        View header = row(page, list, 0);
        // The manage section shows in the header only for an administrator viewer.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_admin_manage).getVisibility());
        TestSupport.click(header.findViewById(R.id.btn_admin_manage_user));
        AdminManageAct manage = follow(page, AdminManageAct.class);
        assertEquals(t.uid, manage.getIntent().getStringExtra("uid"));

        // The roles and medals the server offers; the user's role is checked.
        RadioGroup roles = (RadioGroup) manage.findViewById(R.id.rg_manage_roles);
        LinearLayout medals = (LinearLayout) manage.findViewById(R.id.ll_manage_medals);
        // Roles and medals are built from server data; this waits until all 3 roles and 4 medals
        // are shown.
        TestSupport.waitUntil("roles and medals", () -> roles.getChildCount() == 3 && medals.getChildCount() == 4);
        // The checked button is the target's current role, the first one a new user gets.
        assertEquals("普通车友", ((RadioButton) roles.findViewById(roles.getCheckedRadioButtonId())).getText().toString());
        RadioButton police = (RadioButton) roles.getChildAt(2);
        assertEquals("交警", police.getText().toString());
        // The third role is picked, along with the first and third medals below.
        check(police);
        check(medals.getChildAt(0));
        check(medals.getChildAt(2));
        assertTrue(((CheckBox) medals.getChildAt(2)).isChecked());
        TestSupport.click(manage.findViewById(R.id.btn_manage_save));
        // A successful save finishes the screen and shows 已保存.
        TestSupport.waitUntil("saved", manage::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        JsonObject user = userDetail(t.uid);
        // The third role is saved on the server as role_id "120".
        assertEquals("120", user.get("role_id").getAsString());
        TestSupport.waitUntil("medals given", () -> userDetail(t.uid).getAsJsonArray("medal").size() == 2);
        JsonArray given = userDetail(t.uid).getAsJsonArray("medal");
        assertEquals("热心车友", given.get(0).getAsJsonObject().get("medal_name").getAsString());
        // The medals come back in the order of the boxes checked: index 0 first, then index 2.
        assertEquals("认证车主", given.get(1).getAsJsonObject().get("medal_name").getAsString());

        // Back on the user page: the medals show, and chat is gone for a traffic policeman.
        page.onRefresh();
        // The header is rebuilt on refresh, so it is fetched again and waited on until two medals
        // show.
        TestSupport.waitUntil("medals shown", () ->
                ((LinearLayout) row(page, list, 0).findViewById(R.id.ll_honor_content)).getChildCount() == 2);
        // After the role change, the chat view on the user page is gone.
        assertEquals(View.GONE, page.findViewById(R.id.ll_user_chat).getVisibility());
    }

    @Test
    public void managingNeedsAnAdministratorOnTheServer() {
        // The saved role says administrator, the server does not: the refusal shows and the role stays.
        TestSupport.loggedIn();
        // Only the local preference says administrator; this user's role on the server is left
        // unchanged.
        PdcSpHelper.putString("role", "2");
        Account t = register();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.application, AdminManageAct.class);
        intent.putExtra("uid", t.uid);
        intent.putExtra("roleId", "1");
        // The manage screen is built directly with the intent, so no user page is needed.
        AdminManageAct manage = org.robolectric.Robolectric.buildActivity(AdminManageAct.class, intent).setup().get();
        RadioGroup roles = (RadioGroup) manage.findViewById(R.id.rg_manage_roles);
        TestSupport.waitUntil("roles", () -> roles.getChildCount() == 3);
        // Picks a role other than the current "1", so the save would change it if accepted.
        check(roles.getChildAt(1));
        TestSupport.click(manage.findViewById(R.id.btn_manage_save));
        TestSupport.waitUntil("refused", () -> "没有管理权限".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save keeps the screen open, and the server still has role "1".
        assertTrue(!manage.isFinishing());
        assertEquals("1", userDetail(t.uid).get("role_id").getAsString());
    }
}
