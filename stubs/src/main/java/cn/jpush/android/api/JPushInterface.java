// Stand-in for the JPush client SDK: no push service; keeps the device's alias, tags and stopped state, and answers
// setAliasAndTags with code 0 and the alias and tags now in force.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();
    private static boolean stopped;

    /** There is no push service whose log could be switched. */
    public static void setDebugMode(boolean enable) {
    }

    /** There is no push service to start; a stopped state set by stopPush stays until resumePush. */
    public static void init(Context context) {
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /** A null alias or null tags leave the current ones unchanged; "" or an empty set clears them. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        String nowAlias;
        Set<String> nowTags;
        synchronized (JPushInterface.class) {
            if (alias != null) JPushInterface.alias = alias;
            if (tags != null) JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
            nowAlias = JPushInterface.alias;
            nowTags = JPushInterface.tags;
        }
        if (callback != null) {
            callback.gotResult(0, nowAlias, nowTags);
        }
    }
}
