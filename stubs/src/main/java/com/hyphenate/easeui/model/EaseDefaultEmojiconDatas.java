// Stand-in for EaseUI's default emoji set: Unicode emoji in place of the SDK's bundled emoji images.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseEmojicon;

/**
 * Unlike EaseUI, which hands out one array built once with an icon image per emoji, getData builds
 * a new array on each call from text alone.
 */
public class EaseDefaultEmojiconDatas {
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE22", "\uD83D\uDE2D",
            "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE33", "\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDE44",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F",
            "\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDE97", "\uD83D\uDE93", "\uD83D\uDEA8", "\uD83D\uDEA6"
    };

    public static EaseEmojicon[] getData() {
        EaseEmojicon[] data = new EaseEmojicon[EMOJIS.length];
        for (int i = 0; i < EMOJIS.length; i++) {
            data[i] = new EaseEmojicon(EMOJIS[i]);
        }
        return data;
    }
}
