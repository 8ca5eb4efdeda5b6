package com.teldarel.paodingche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the message, chat and find-the-owner tests share. */
public final class MsgFindSteps {

    private MsgFindSteps() {
    }

    /** A registered user: uid, nickname, access_token. */
    public static final class Account {
        public final String uid;
        public final String nickname;
        public final String token;

        public Account(JsonObject login) {
            uid = login.get("uid").getAsString();
            nickname = login.get("nickname").getAsString();
            token = login.get("access_token").getAsString();
        }
    }

    public static Account register() {
        return new Account(TestSupport.register(TestSupport.newPhone(), "secret1"));
    }

    /** Calls an endpoint as this account (token first); returns the envelope. */
    public static JsonObject as(String token, String name, String... keysAndValues) {
        String[] kv = new String[keysAndValues.length + 2];
        kv[0] = "access_token";
        kv[1] = token;
        System.arraycopy(keysAndValues, 0, kv, 2, keysAndValues.length);
        return TestSupport.call(name, kv);
    }

    /** The stand-in server's stored data (GET /state). */
    public static JsonObject state() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestSupport.server() + "/state").openConnection();
            try (java.io.InputStream in = c.getInputStream(); java.util.Scanner sc = new java.util.Scanner(in, "UTF-8")) {
                return new com.google.gson.JsonParser().parse(sc.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pays a find-owner bill through the payment stand-in, set to paid for this one call (it confirms the bill to
     * the server before it answers); waits for the answer.
     */
    public static void pay(String orderno, int yuan) {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        BCPay.testResult = BCPayResult.RESULT_SUCCESS;
        try {
            BCPay.getInstance(RuntimeEnvironment.getApplication()).reqAliPaymentAsync("o2o服务订单", yuan * 100, orderno,
                    new java.util.HashMap<>(), r -> done.set(BCPayResult.RESULT_SUCCESS.equals(((BCPayResult) r).getResult())));
            TestSupport.waitUntil("paid " + orderno, done::get);
        } finally {
            BCPay.testResult = null;
        }
    }

    /** Posts a find-owner order of 10 yuan as token and pays it; returns its orderno. */
    public static String paidOrder(String token, String plate, String content) {
        JsonObject r = as(token, "submit_post_find_car", "tonickname", plate, "content", content,
                "paymoney", "10", "fee", "0", "totalmoney", "10", "paytype", "1", "anonymous", "0");
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        String orderno = r.getAsJsonObject("result").get("orderno").getAsString();
        pay(orderno, 10);
        return orderno;
    }

    /** Signs the chat client in as uid, the way the app's login does (chat user = uid). */
    public static void chatLogin(String uid) {
        EMClient.getInstance().login(uid, "chat-" + uid, null);
    }

    /**
     * The other party sends text to me from its own client, with the attributes the app's chat screen puts on
     * a message; the chat client is then signed in as me again.
     */
    public static EMMessage receive(Account from, String myUid, String myNickname, String text, long time) {
        chatLogin(from.uid);
        EMMessage m = EMMessage.createTxtSendMessage(text, myUid);
        m.setMsgTime(time);
        m.setAttribute("uid_self", from.uid);
        m.setAttribute("uid_other", myUid);
        m.setAttribute("nickname_self", from.nickname);
        m.setAttribute("nickname_other", myNickname);
        m.setAttribute("face_self", "");
        m.setAttribute("face_other", "");
        EMClient.getInstance().chatManager().sendMessage(m);
        chatLogin(myUid);
        return m;
    }

    /** Builds the activity the given one started last, checking its class. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Lays the window out at its size (1080×1920 before it has one) so the lists bind their rows. */
    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        TestSupport.idle();
    }

    /** The row view at adapter position (headers included), laid out first (again while a reply changes the list). */
    public static View row(Activity a, RecyclerView rv, int position) {
        TestSupport.waitUntil("row " + position, () -> {
            rv.scrollToPosition(position);
            layout(a);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(Activity a, EasyRecyclerView list, int position) {
        return row(a, list.getRecyclerView(), position);
    }

    /** Scrolls to the end of the list, where the load-more footer asks for the next page. */
    public static void scrollToEnd(Activity a, EasyRecyclerView list) {
        RecyclerView rv = list.getRecyclerView();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(a);
    }
}
