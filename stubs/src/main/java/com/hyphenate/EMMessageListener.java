// Stand-in for the Hyphenate chat SDK: told about messages the local chat client receives and sends.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    /** Called with the message and its new status when a message this account sent changes state. */
    default void onMessageChanged(EMMessage message, Object change) {
    }
}
