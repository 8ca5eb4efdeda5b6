package com.teldarel.paodingche.model;

/**
 * One entry of the like/dislike popup (DigPopWindows); its title is rewritten with the counts
 * of the topic shown.
 */
public class ActionItem {
    public String mTitle;
}
