/*
 * Wraps one shared AsyncHttpClient for GET and POST requests that always carry the app key plus
 * either the app secret or an access token, and adds device network checks. Callers get the
 * instance from getInstance, choose a method by verb and credential, and pass a path, parameters
 * and a response handler that receives the result asynchronously. Token variants read the token
 * from preferences on every call, so a newly saved token applies to the next request.
 */
package com.teldarel.paodingche.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.AppConfig;
import com.teldarel.paodingche.support.lib.PrefKit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description:http请求类封装，请求一个webservie
 * 
 */
public class HttpUtil {

    // 声明AsyncHttpClient
    private static HttpUtil instance = null;
    public AsyncHttpClient mClient = null;

    /**
     * Timeouts are in milliseconds: 3 s to connect, 6 s for a response, and up to 3 retries spaced
     * 200 ms apart.
     */
    private HttpUtil() {
        // 初始化数据
        mClient = new AsyncHttpClient();
        // 设置连接超时
        mClient.setConnectTimeout(3000);
        // 设置响应时间
        mClient.setResponseTimeout(6000);
        // 设置连接重复次数和超时时间
        mClient.setMaxRetriesAndTimeout(3, 200);
    }

    public static HttpUtil getInstance() {
        // Creates the instance lazily on the first call and returns that same object afterwards.
        if (instance == null)
            instance = new HttpUtil();
        return instance;
    }

    /**
     * 获取AsyncHttpClient实例
     *
     * @return
     */
    public AsyncHttpClient getClient() {
        return mClient;
    }


    /**
     * Each pms row supplies a name at index 0 and a value at index 1; shorter rows throw. For
     * example {{"page","2"}} sends app_key, app_secret and page=2 as query parameters.
     */
    public void httpNormalGet(String path, String[][] pms,
                              ResponseHandlerInterface handlerInterface) {
        RequestParams params = new RequestParams();
        params.add("app_key", AppConfig.KEY);
        params.add("app_secret", AppConfig.SECRECT);

        if (pms != null) {
            for (int i = 0; i < pms.length; i++) {
                params.add(pms[i][0], pms[i][1]);
                // Logs each parameter value, not its name, under the class's simple name.
                PDCLog.error(getClass().getSimpleName(), pms[i][1]);
            }
        }
        mClient.get(path, params, handlerInterface);
    }

    /**
     * Same parameter rules as httpNormalGet, but the parameters go in the POST body.
     */
    public void httpNormalPost(String path, String[][] pms,
                               ResponseHandlerInterface handlerInterface) {
        RequestParams params = new RequestParams();
        params.add("app_key", AppConfig.KEY);
        params.add("app_secret", AppConfig.SECRECT);

        if (pms != null) {
            for (int i = 0; i < pms.length; i++) {
                params.add(pms[i][0], pms[i][1]);
                PDCLog.error(getClass().getSimpleName(), pms[i][1]);
            }
        }
        mClient.post(path, params, handlerInterface);
    }

    public void httpTokenPost(String path, String[][] pms,
                              ResponseHandlerInterface handlerInterface) {
        RequestParams params = new RequestParams();
        params.add("app_key", AppConfig.KEY);
        // Reads the token stored under access_token2 at call time; if none is stored, the default
        // null is passed to params.add.
        params.add("access_token", PrefKit.getString(PdcApplication.getInstance(), "access_token2", null));

        if (pms != null) {
            for (int i = 0; i < pms.length; i++) {
                params.add(pms[i][0], pms[i][1]);
                PDCLog.error(getClass().getSimpleName(), pms[i][1]);
            }
        }
        mClient.post(path, params, handlerInterface);
    }

    /**
     * Takes parameters as a map rather than name/value rows, and uses put instead of add so values
     * need not be strings; these entries are not logged.
     */
    public void httpNormalTokenPost(String path, HashMap<String, Object> pms,
                                    ResponseHandlerInterface handlerInterface) {
        RequestParams params = new RequestParams();
        params.put("app_key", AppConfig.KEY);
        params.put("access_token", PrefKit.getString(PdcApplication.getInstance(), "access_token2", null));
        //此处封装params和pms不一样
        if (pms != null) {
            Iterator<Map.Entry<String, Object>> iter = pms.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter
                        .next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                params.put((String) key, val);
            }
        }
        mClient.post(path, params, handlerInterface);
    }

    /**
     * GET counterpart of httpTokenPost: the stored token goes with the app key as query
     * parameters.
     */
    public void httpNormalTokenGet(String path, String[][] pms,
                                   ResponseHandlerInterface handlerInterface) {
        RequestParams params = new RequestParams();
        params.add("app_key", AppConfig.KEY);
        params.add("access_token", PrefKit.getString(PdcApplication.getInstance(), "access_token2", null));

        if (pms != null) {
            for (int i = 0; i < pms.length; i++) {
                params.add(pms[i][0], pms[i][1]);
                PDCLog.error(getClass().getSimpleName(), pms[i][1]);
            }
        }
        mClient.get(path, params, handlerInterface);
    }

    // 检查网络
    public boolean isNetworkConnected() {
        // True as soon as any network the system lists is CONNECTED, active or not; false if the
        // service or its list is missing.
        ConnectivityManager cm = (ConnectivityManager) PdcApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Checks only the active network's type, not its connection state; true for Wi-Fi.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) PdcApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkINfo = cm.getActiveNetworkInfo();
        if (networkINfo != null
                && networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Mobile-data counterpart of isWifiConnected, with the same active-network-only check.
     */
    public static boolean isMobileConnected() {
        ConnectivityManager cm = (ConnectivityManager) PdcApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkINfo = cm.getActiveNetworkInfo();
        if (networkINfo != null
                && networkINfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

}
