package com.teldarel.paodingche.support.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the LiveViews registered for each preference key, grouped by the object that owns them
 * (an activity, a fragment, a header view). A view is refreshed once when it registers and again
 * each time its key changes. Base activities and fragments unregister their owner when they are
 * destroyed; other owners are held weakly. Used on the main thread.
 */
public final class LiveViewManager {

    private static final Map<String, WeakHashMap<Object, List<LiveView>>> VIEWS = new HashMap<>();

    private LiveViewManager() {
    }

    /**
     * Registers view for key under owner and refreshes it at once, so it shows the current value.
     */
    public static void registerView(String key, Object owner, LiveView view) {
        if (key == null || owner == null || view == null) {
            return;
        }
        WeakHashMap<Object, List<LiveView>> owners = VIEWS.get(key);
        if (owners == null) {
            owners = new WeakHashMap<>();
            VIEWS.put(key, owners);
        }
        List<LiveView> views = owners.get(owner);
        if (views == null) {
            views = new ArrayList<>();
            owners.put(owner, views);
        }
        views.add(view);
        view.refresh(key);
    }

    /**
     * Drops every view that owner registered, for all keys.
     */
    public static void unregisterView(Object owner) {
        if (owner == null) {
            return;
        }
        for (WeakHashMap<Object, List<LiveView>> owners : VIEWS.values()) {
            owners.remove(owner);
        }
    }

    /**
     * Refreshes every view registered for key.
     */
    public static void refreshViews(String key) {
        WeakHashMap<Object, List<LiveView>> owners = VIEWS.get(key);
        if (owners == null) {
            return;
        }
        List<LiveView> views = new ArrayList<>();
        for (List<LiveView> list : new ArrayList<>(owners.values())) {
            views.addAll(list);
        }
        for (LiveView view : views) {
            view.refresh(key);
        }
    }
}
