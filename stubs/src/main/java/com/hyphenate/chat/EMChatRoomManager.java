// Stand-in for the Hyphenate chat SDK: the chat rooms this device knows. The app joins none, so getChatRoom
// answers null, as the SDK does for an unknown id.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new HashMap<>();

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }
}
