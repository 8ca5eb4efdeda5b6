package com.teldarel.paodingche.support.lib;

/**
 * A piece of UI that repaints itself when the preference it is registered for changes
 * (see LiveViewManager).
 */
public interface LiveView {

    /**
     * @param key the preference key that changed (a PdcPreference constant)
     */
    void refresh(String key);
}
