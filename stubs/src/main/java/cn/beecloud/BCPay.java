// Stand-in for the BeeCloud payment SDK: no payment channel is reachable, so every request is answered unpaid
// (WeChat: FAIL, WeChat is not installed; Alipay: CANCEL) on the main thread. Tests alone may set testResult
// to BCPayResult.RESULT_SUCCESS to have valid requests answered as paid.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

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
        pay(billTitle, billTotalFee, billNum, callback,
                new BCPayResult(BCPayResult.RESULT_FAIL, -1, "WX_NOT_INSTALLED", "WeChat is not installed", null));
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        pay(billTitle, billTotalFee, billNum, callback,
                new BCPayResult(BCPayResult.RESULT_CANCEL, -2, "USER_CANCELED", "payment page closed without paying", null));
    }

    private void pay(String billTitle, Integer billTotalFee, String billNum, BCCallback callback, BCPayResult unpaid) {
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
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.done(result));
        }
    }
}
