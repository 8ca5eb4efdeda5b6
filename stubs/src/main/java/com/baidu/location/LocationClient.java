// Stand-in for the Baidu location SDK client: a device without a location service. start() reports one fixed
// network position (central Beijing) to the registered listeners on the main thread, unless stopped first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final BDLocation FIX = new BDLocation(39.9042, 116.4074, BDLocation.TypeNetWorkLocation,
            "中国北京市东城区东长安街", "北京市");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }


    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (started) return;
        started = true;
        handler.post(() -> {
            if (!isStarted()) return;
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(FIX);
            }
        });
    }

    public synchronized void stop() {
        started = false;
    }
}
