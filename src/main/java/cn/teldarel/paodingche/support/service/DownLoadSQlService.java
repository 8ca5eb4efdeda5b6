/*
 * Started with an UpdateInfo extra, this service replaces the whole KVStore table with that
 * update's menu entries and then stops itself. Each entry is stored under its menu key as the
 * image URL, with ",httpurl" appended when an HTTP URL is present. When the menu is non-empty, an
 * RxBus event is sent after the inserts.
 */
package cn.teldarel.paodingche.support.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.teldarel.paodingche.support.RxBus;

import com.pririvia.androidkeyvaluestore.KVStore;
import com.teldarel.paodingche.model.UpdateInfo;

public class DownLoadSQlService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or missing extra causes a NullPointerException below, which the catch
            // turns into stopSelf.
            UpdateInfo updateInfo = (UpdateInfo) intent.getSerializableExtra("info");
            // The table is cleared before the size check, so an empty menu leaves it empty and
            // sends no notification.
            KVStore.getInstance().clearTable();
            if (updateInfo.menu.size() > 0) {
                for (UpdateInfo.FunctionInfo functionInfo : updateInfo.menu) {
                    if (!TextUtils.isEmpty(functionInfo.httpurl)) {
                        // Example: imageurl "a.png" and httpurl "b" are stored as "a.png,b".
                        KVStore.getInstance().insert(functionInfo.menu, functionInfo.imageurl + "," + functionInfo.httpurl);
                    } else {
                        KVStore.getInstance().insert(functionInfo.menu, functionInfo.imageurl);
                    }
                }
                //入库完成，发送通知
                RxBus.getInstance().send(21, "P");
            }
            stopSelf();
        } catch (Exception e) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
