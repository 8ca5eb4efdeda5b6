package com.teldarel.paodingche;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server, waiting for loopj answers, clicks, and a logged-in user. */
public final class TestSupport {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    private TestSupport() {
    }

    /** Starts the stand-in server once per JVM and points the app's host setting at it. */
    public static String server() {
        return StubServer.startOnce();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (loopj posts its callbacks there), at most 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Clicks and idles, so ButterKnife's debounce is re-armed for the next click. */
    public static void click(View view) {
        assertTrue("not clickable", view.performClick());
        idle();
    }

    /** A fresh phone number for each call, so tests sharing the server don't meet. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Calls the stand-in server directly and returns its envelope. */
    public static JsonObject call(String name, String... keysAndValues) {
        return post("/api/" + name, keysAndValues);
    }

    /** Calls the stand-in server's back office (outside /api/, the app never calls it); returns its envelope. */
    public static JsonObject office(String name, String... keysAndValues) {
        return post("/office/" + name, keysAndValues);
    }

    private static JsonObject post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user on the server; returns its login result. */
    public static JsonObject register(String phone, String password) {
        int code = call("get_sms_code", "mobile", phone, "requesttype", "reg")
                .getAsJsonObject("result").get("authcode").getAsInt();
        return call("commit_regist", "mobile", phone, "bind_key", String.valueOf(code),
                "password", MD5EncodeUtil.MD5Encode(password.getBytes())).getAsJsonObject("result");
    }

    /** Registers a new user and saves its login the way LoginFragment does; returns the login result. */
    public static LoginResultInfo loggedIn() {
        JsonObject r = register(newPhone(), "secret1");
        LoginResultInfo info = new com.google.gson.Gson().fromJson(r, LoginResultInfo.class);
        PdcSpHelper.putString("access_token2", info.access_token);
        PdcSpHelper.putString("user_id", info.uid);
        PdcSpHelper.putString("face", info.face);
        PdcSpHelper.putString("gender", info.gender);
        PdcSpHelper.putString("nick_name", info.nickname);
        PdcSpHelper.putString("phone_num", info.phone);
        PdcSpHelper.putString("signture", info.signature);
        PdcSpHelper.putString("role", info.role_id);
        PdcSpHelper.putInt("hasCar", info.ishavecar);
        return info;
    }
}
