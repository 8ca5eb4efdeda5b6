/*
 * Compares the installed version code with the one the server reports and, when the server's is
 * higher, offers a dialog whose confirm button opens the download link. checkAppUpdate is the
 * entry point: it may show a progress dialog, then posts the current code and the stored user id.
 * The success, result-error and failure callbacks each dismiss that dialog before doing anything
 * else. The single instance keeps only the progress dialog between calls, so a new check closes
 * the previous one first.
 */
package com.teldarel.paodingche.support.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.support.asynchttp.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.asynchttp.ResponseObject;
import com.teldarel.paodingche.support.bean.UpdateInfo;
import com.teldarel.paodingche.support.common.NetConfig;
import com.teldarel.paodingche.support.helper.PdcSpHelper;

import cz.msebera.android.httpclient.Header;

/**
 * Checks the server for a newer version of the app (APP_VERSION). A newer one is offered in a
 * dialog whose confirm button opens its download link; when asked to (isShowMsg), the check also
 * shows its progress, "up to date" and failures.
 */
public class UpdateManager {

    private static UpdateManager updateManager;

    /**
     * Progress dialog of the latest check; null when none is showing or it has already been
     * dismissed.
     */
    private MaterialDialog checkingDialog;

    public static synchronized UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    private UpdateManager() {
    }

    public void checkAppUpdate(final Context context, final boolean isShowMsg) {
        final int current = getVersionCode(context);
        // Progress is shown only for an Activity context, since a dialog needs an activity window;
        // any older dialog is closed first so only one is tracked.
        if (isShowMsg && context instanceof Activity) {
            dismissChecking();
            checkingDialog = new MaterialDialog.Builder(context)
                    .content("正在检查更新...")
                    .progress(true, 0)
                    .cancelable(true)
                    .show();
        }
        RequestParams params = new RequestParams();
        // The installed code goes as text, e.g. "12"; with no stored user id an empty string is
        // sent.
        params.put("appverid", String.valueOf(current));
        params.put("uid", PdcSpHelper.getString("user_id", ""));
        HttpUtil.getInstance().httpTokenPost(NetConfig.APP_VERSION, params,
                new BaseJsonPaseHandler<UpdateInfo>(new TypeToken<ResponseObject<UpdateInfo>>() {
                }) {
                    @Override
                    protected void onSuccess(UpdateInfo info) {
                        dismissChecking();
                        // A null reply, or a newVerCode not above current (e.g. 12 against an
                        // installed 12), counts as up to date.
                        if (info != null && info.newVerCode > current) {
                            showNewVersion(context, info);
                        } else if (isShowMsg) {
                            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onResultError(int code, String error) {
                        dismissChecking();
                        if (isShowMsg) {
                            Toast.makeText(context, TextUtils.isEmpty(error) ? "检查更新失败" : error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Super runs first so the base handler does its own failure work; the
                        // toast is skipped once the activity is finishing.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dismissChecking();
                        if (isShowMsg && !isGone(context)) {
                            Toast.makeText(context, "检查更新失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected Activity getActivity() {
                        return context instanceof Activity ? (Activity) context : null;
                    }
                });
    }

    private void showNewVersion(final Context context, final UpdateInfo info) {
        // A check started from a non-activity context, or one whose activity is finishing, never
        // offers the update.
        if (!(context instanceof Activity) || isGone(context)) {
            return;
        }
        // Empty parts drop out of the title: name "App" and preVerCode "2.1" give "发现新版本 App
        // v2.1", while both empty leave only the prefix.
        String name = TextUtils.isEmpty(info.appNameStr) ? "" : info.appNameStr + " ";
        String version = TextUtils.isEmpty(info.preVerCode) ? "" : "v" + info.preVerCode;
        new MaterialDialog.Builder(context)
                .title("发现新版本 " + name + version)
                .content(TextUtils.isEmpty(info.apkInfo) ? "有新版本可以更新" : info.apkInfo)
                .positiveText("立即更新")
                .negativeText("以后再说")
                .onPositive((dialog, which) -> download(context, info.appUrl))
                .show();
    }

    private static void download(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no app able to view the URL, startActivity throws and a toast says so instead of
        // crashing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以下载的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissChecking() {
        if (checkingDialog != null) {
            try {
                if (checkingDialog.isShowing()) {
                    checkingDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // its window went away with the activity
            }
            // Cleared even when dismiss threw, so a later check never touches the dead dialog.
            checkingDialog = null;
        }
    }

    private static boolean isGone(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private static int getVersionCode(Context context) {
        try {
            // A failed lookup gives 0, so any server version above 0 is offered.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
