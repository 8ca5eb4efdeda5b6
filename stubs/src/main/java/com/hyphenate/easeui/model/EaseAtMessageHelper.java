// Stand-in for EaseUI's @-mention helper: a group has an @-me message when one of its unread messages lists the
// logged-in user (or "ALL") in its "em_at_list" attribute.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public boolean hasAtMeMsg(String groupId) {
        String me = EMClient.getInstance().getCurrentUser();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        if (me == null || conversation == null) return false;
        for (EMMessage message : conversation.getAllMessages()) {
            String atList = message.getStringAttribute("em_at_list", null);
            if (message.isUnread() && atList != null) {
                for (String name : atList.split(",")) {
                    if (name.trim().equals(me) || name.trim().equalsIgnoreCase("ALL")) return true;
                }
            }
        }
        return false;
    }
}
