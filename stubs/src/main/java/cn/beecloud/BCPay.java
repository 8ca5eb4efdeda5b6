// Stand-in for the BeeCloud payment SDK: no payment channel is reachable, so every request is answered unpaid
// (WeChat: FAIL, WeChat is not installed; Alipay: CANCEL) on the main thread. Tests alone may set testResult
// to BCPayResult.RESULT_SUCCESS to have valid requests answered as paid; the bill is then first confirmed to the
// merchant's server the way BeeCloud's server does it, by its webhook (JSON POST to <pdc.server>/beecloud/webhook).
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class BCPay {
    /** Nothing in the app sets this; tests do. Null means the default unpaid answers. */
    public static volatile String testResult;

    private static BCPay instance;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) instance = new BCPay();
        return instance;
    }

    /** Null when the app id is usable; WeChat itself is never available here. */
    public static String initWechatPay(Context context, String appId) {
        return TextUtils.isEmpty(appId) ? "wechat app id is empty" : null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public static synchronized void clear() {
        instance = null;
    }

    public static void detachWechat() {
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        pay("WX", billTitle, billTotalFee, billNum, callback,
                new BCPayResult(BCPayResult.RESULT_FAIL, -1, "WX_NOT_INSTALLED", "WeChat is not installed", null));
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        pay("ALI", billTitle, billTotalFee, billNum, callback,
                new BCPayResult(BCPayResult.RESULT_CANCEL, -2, "USER_CANCELED", "payment page closed without paying", null));
    }

    private void pay(String channel, String billTitle, Integer billTotalFee, String billNum, BCCallback callback,
                     BCPayResult unpaid) {
        BCPayResult result;
        if (TextUtils.isEmpty(billTitle) || billTotalFee == null || billTotalFee <= 0 || TextUtils.isEmpty(billNum)) {
            result = new BCPayResult(BCPayResult.RESULT_FAIL, -3, "PARAM_INVALID",
                    "bill title, a positive fee in fen and a bill number are required", null);
        } else if (BCPayResult.RESULT_SUCCESS.equals(testResult)) {
            result = new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "OK", billNum,
                    UUID.randomUUID().toString().replace("-", ""));
        } else {
            result = unpaid;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (result.getId() != null) {
            new Thread(() -> {
                webhook(channel, billNum, billTotalFee);
                if (callback != null) {
                    main.post(() -> callback.done(result));
                }
            }).start();
        } else if (callback != null) {
            main.post(() -> callback.done(result));
        }
    }

    /** BeeCloud's server tells the merchant's server (the app's own, the host setting pdc.server) of a paid bill. */
    private static void webhook(String channel, String billNum, int fee) {
        JsonObject bill = new JsonObject();
        bill.addProperty("transaction_type", "PAY");
        bill.addProperty("channel_type", channel);
        bill.addProperty("transaction_id", billNum);
        bill.addProperty("transaction_fee", fee);
        bill.addProperty("trade_success", true);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(
                    System.getProperty("pdc.server", "http://localhost:8080") + "/beecloud/webhook").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(bill.toString().getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            // The merchant's server is not reachable; BeeCloud would try again later, the payment stands.
        }
    }
}
