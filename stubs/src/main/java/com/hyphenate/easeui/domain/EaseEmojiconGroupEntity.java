// Stand-in for EaseUI's emojicon group: a tab icon and its emojis.
package com.hyphenate.easeui.domain;

import java.util.List;

public class EaseEmojiconGroupEntity {
    private final int icon;
    private final List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }


    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
