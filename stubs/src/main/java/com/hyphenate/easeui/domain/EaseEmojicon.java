// Stand-in for EaseUI's emojicon: one emoji of the emoji menu, here a Unicode emoji text.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    public enum Type {
        NORMAL, BIG_EXPRESSION
    }

    private final String emojiText;
    private final Type type;

    public EaseEmojicon(String emojiText) {
        this.emojiText = emojiText;
        this.type = Type.NORMAL;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }
}
