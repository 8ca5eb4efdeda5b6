// Stand-in for the Hyphenate chat SDK: the groups this device knows. The app creates and joins no groups,
// so the list stays empty and getGroup answers null, as the SDK does for an unknown id.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    /** Groups live in memory, so there is nothing to read in. */
    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
