package com.teldarel.paodingche.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.AppManager;
import com.teldarel.paodingche.support.lib.FileCacheKit;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * System helpers of the newest screens: text width, picture scaling for uploads, version name,
 * network state, theme attributes and signing out.
 */
public class SysTools {

    /** Longest side of a picture sent to the server, in pixels. */
    private static final int MAX_SIDE = 1280;
    /** A picture at most this large (bytes) and MAX_SIDE wide is sent as it is. */
    private static final long MAX_BYTES = 300 * 1024;

    /** Preference keys that hold the signed-in user (written at login and by the mine tab). */
    private static final String[] USER_KEYS = {"access_token2", "user_id", "face", "gender",
            "nick_name", "phone_num", "signture", "role", "cashid", "cashaccount", "has_car",
            "loginChat", "cash"};

    private static SysTools instance;

    public static synchronized SysTools getInstance() {
        if (instance == null) {
            instance = new SysTools();
        }
        return instance;
    }

    /**
     * True when the device has a connected network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) PdcApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Display width of a text: a character outside Latin-1 (a Chinese character) counts 2, any
     * other 1; null counts 0.
     */
    public static int getStrLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return length;
    }

    /**
     * The picture at path made fit for upload: one larger than MAX_SIDE or MAX_BYTES is scaled
     * down by powers of two and written as a JPEG into the cache dir; a small one, or a file that
     * is no picture, is returned as it is.
     */
    public static File scal(String path) throws FileNotFoundException {
        File source = path == null ? null : new File(path);
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0 || (side <= MAX_SIDE && source.length() <= MAX_BYTES)) {
            return source;
        }
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        File target = new File(PdcApplication.getInstance().getCacheDir(),
                "upload_" + Integer.toHexString(path.hashCode()) + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            bitmap.recycle();
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        return target;
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getCurVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The colour a theme attribute (R.attr...) resolves to in context, or 0.
     */
    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Signs the user out: stops push, logs out of chat, forgets the stored user and its cached
     * cars (loginType 1, a WeChat sign-in, also its WeChat authorisation), closes every screen
     * and opens the login screen.
     */
    public static void exitApp(final Activity activity, final int loginType) {
        final PdcApplication app = PdcApplication.getInstance();
        JPushInterface.stopPush(app);
        app.logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(() -> signOut(activity, loginType));
            }

            @Override
            public void onError(int code, String error) {
                activity.runOnUiThread(() -> signOut(activity, loginType));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private static void signOut(Activity activity, int loginType) {
        for (String key : USER_KEYS) {
            PdcSpHelper.putString(key, null);
        }
        PdcSpHelper.putInt("hasCar", 0);
        PdcSpHelper.putInt("isAuth", 0);
        FileCacheKit.getInstance().putAsync("" + "userCars".hashCode(), null, "list", null);
        if (loginType == 1) {
            PdcApplication.getInstance().umShareAPI.deleteOauth(activity,
                    SHARE_MEDIA.WEIXIN, null);
        }
        Intent login = new Intent(activity, AccountActivity.class).putExtra("pos", 0);
        activity.startActivity(login);
        AppManager.getAppManager().finishAllActivity();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
