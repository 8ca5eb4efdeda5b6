package com.teldarel.paodingche.support.chat;

import static com.teldarel.paodingche.MsgFindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.ChatInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.support.helper.PdcSpHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Messages tab jobs 1 and 2: the chat screen, and the conversation list that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @BeforeClass
    public static void startServer() {
        // Called for its side effect before any test runs; the returned address is not used here.
        TestSupport.server();
    }

    /**
     * The cast fails with ClassCastException if the id names a non-text view, and findViewById
     * returning null gives a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only text messages work here; any other body type fails the cast.
     */
    private static String body(EMMessage m) {
        return ((EMTextMessageBody) m.getBody()).getMessage();
    }

    /** MainAct with the 消息 tab shown. */
    private static ActivityController<MainAct> messagesTab() {
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        // Runs the work MainAct posted during setup, so the tab view is ready to be clicked.
        TestSupport.idle();
        TestSupport.click(main.get().findViewById(R.id.tab_message));
        return main;
    }

    @Test
    public void conversationRowOpensChatThatShowsAndSendsTextAndEmoji() {
        LoginResultInfo me = TestSupport.loggedIn();
        chatLogin(me.uid);
        Account friend = register();
        // Stamped one minute in the past, so the message already has a time when the list shows
        // it.
        receive(friend, me.uid, me.nickname, "你的车挡住我了", System.currentTimeMillis() - 60_000);

        ActivityController<MainAct> main = messagesTab();
        EasyRecyclerView list = (EasyRecyclerView) main.get().findViewById(R.id.recyclerView_msg);
        // Position 1, because position 0 is the notice header row that sits above the
        // conversations.
        View row = row(main.get(), list, 1);
        assertEquals(friend.nickname, text(row, R.id.name));
        assertEquals("你的车挡住我了", text(row, R.id.message));
        assertEquals("1", text(row, R.id.unread_msg_number));

        TestSupport.click(row);
        // MainAct is paused and stopped, as when the chat covers it, so resuming it later runs
        // onStart and onResume again.
        main.pause().stop();
        ChatActivity chat = follow(main.get(), ChatActivity.class).get();
        ChatInfo info = (ChatInfo) chat.getIntent().getSerializableExtra("chat");
        assertEquals(friend.uid, info.userid);
        assertEquals(friend.nickname, chat.getTitle().toString());
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.ry_chat_msg);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("你的车挡住我了", text(row(chat, messages, 0), R.id.tv_chat_content));
        // Opening the chat marks its one received message read.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(friend.uid).getUnreadMsgCount());

        // Text and an emoji from the panel, then send.
        EditText input = (EditText) chat.findViewById(R.id.et_chat_content);
        input.setText("马上来挪");
        // The cursor goes to the end so the emoji is inserted after the text, giving "马上来挪"
        // followed by the emoji.
        input.setSelection(input.length());
        TestSupport.click(chat.findViewById(R.id.btn_chat_emoji));
        ViewGroup panel = (ViewGroup) chat.findViewById(R.id.emoji_menu);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first cell in the first row of the emoji panel.
        TextView emoji = (TextView) ((LinearLayout) panel.getChildAt(0)).getChildAt(0);
        TestSupport.click(emoji);
        String sent = "马上来挪" + emoji.getText();
        assertEquals(sent, input.getText().toString());
        TestSupport.click(chat.findViewById(R.id.btn_chat_send));
        // A send clears the input and appends the message, taking the count from 1 to 2 with the
        // new message at index 1.
        assertEquals("", input.getText().toString());
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals(sent, text(row(chat, messages, 1), R.id.tv_chat_content));

        // The friend's client has it, unread, naming me.
        chatLogin(friend.uid);
        // With the chat client signed in as the friend, the conversation with me is keyed by my
        // uid.
        EMConversation theirs = EMClient.getInstance().chatManager().getConversation(me.uid);
        EMMessage last = theirs.getLastMessage();
        assertEquals(sent, body(last));
        assertEquals(1, theirs.getUnreadMsgCount());
        // The attributes are read from the sender's side: nickname_self is my nickname and
        // uid_other is the recipient's uid.
        assertEquals(me.nickname, last.getStringAttribute("nickname_self", null));
        assertEquals(friend.uid, last.getStringAttribute("uid_other", null));
        chatLogin(me.uid);

        // Back on the messages tab the conversation heads the list with the last message and its time.
        main.start().resume();
        // The row is looked up again because the list rebinds its rows after MainAct resumes.
        row = row(main.get(), list, 1);
        assertEquals(friend.nickname, text(row, R.id.name));
        assertEquals(sent, text(row, R.id.message));
        assertFalse(text(row, R.id.time).isEmpty());
        // The badge is hidden with INVISIBLE, not GONE, once everything is read.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.unread_msg_number).getVisibility());
    }

    @Test
    public void conversationListNewestFirstWithUnreadCountsUnderTheNoticeRow() {
        LoginResultInfo me = TestSupport.loggedIn();
        chatLogin(me.uid);
        Account older = register();
        Account newer = register();
        // The older account's only message is an hour old and the newer account's last is one
        // minute old, so newer sorts first.
        long now = System.currentTimeMillis();
        receive(older, me.uid, me.nickname, "早上好", now - 3_600_000);
        receive(newer, me.uid, me.nickname, "第一条", now - 120_000);
        receive(newer, me.uid, me.nickname, "第二条", now - 60_000);

        ActivityController<MainAct> main = messagesTab();
        EasyRecyclerView list = (EasyRecyclerView) main.get().findViewById(R.id.recyclerView_msg);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // The adapter counts only the two conversations; the header row is not included.
        assertEquals(2, adapter.getCount());

        // The notice row on top with the unread welcome notice.
        View header = row(main.get(), list, 0);
        // The notice count arrives asynchronously, so the test polls for it.
        TestSupport.waitUntil("notice count", () -> "1".equals(text(header, R.id.unread_msg_number)));
        assertEquals(View.VISIBLE, header.findViewById(R.id.unread_msg_number).getVisibility());

        View first = row(main.get(), list, 1);
        assertEquals(newer.nickname, text(first, R.id.name));
        assertEquals("第二条", text(first, R.id.message));
        // Both of newer's messages are still unread.
        assertEquals("2", text(first, R.id.unread_msg_number));
        View second = row(main.get(), list, 2);
        assertEquals(older.nickname, text(second, R.id.name));
        assertEquals("1", text(second, R.id.unread_msg_number));

        // The older row opens the chat with that user.
        TestSupport.click(second);
        ChatActivity chat = follow(main.get(), ChatActivity.class).get();
        assertEquals(older.uid, ((ChatInfo) chat.getIntent().getSerializableExtra("chat")).userid);
        List<EMMessage> all = EMClient.getInstance().chatManager().getConversation(older.uid).getAllMessages();
        // Index 0 holds older's only message.
        assertEquals("早上好", body(all.get(0)));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(older.uid).getUnreadMsgCount());
    }

    @Test
    public void homeCustomerServiceOpensChatWithAServiceAccount() {
        LoginResultInfo me = TestSupport.loggedIn();
        chatLogin(me.uid);
        // Clears any saved last_kefu value before MainAct starts, so an earlier test's value
        // cannot affect this one.
        PdcSpHelper.putString("last_kefu", null);
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        TestSupport.idle();
        TestSupport.click(main.get().findViewById(R.id.tv_to_service));
        // The chat starts only after asynchronous work, so the test peeks without consuming and
        // leaves the intent for follow.
        TestSupport.waitUntil("service chat", () -> org.robolectric.Shadows.shadowOf(main.get()).peekNextStartedActivity() != null);
        ChatActivity chat = follow(main.get(), ChatActivity.class).get();
        ChatInfo info = (ChatInfo) chat.getIntent().getSerializableExtra("chat");
        // Only the prefix is checked, because the rest of the service account's name is not fixed.
        assertTrue(info.nickname.startsWith("跑丁车客服"));
        assertEquals(me.uid, info.userid_self);
        assertEquals(info.nickname, chat.getTitle().toString());

        EditText input = (EditText) chat.findViewById(R.id.et_chat_content);
        input.setText("请问怎么认证车辆");
        TestSupport.click(chat.findViewById(R.id.btn_chat_send));
        // The sent message is stored under the service account's userid.
        EMConversation c = EMClient.getInstance().chatManager().getConversation(info.userid);
        assertEquals("请问怎么认证车辆", body(c.getLastMessage()));
    }
}
