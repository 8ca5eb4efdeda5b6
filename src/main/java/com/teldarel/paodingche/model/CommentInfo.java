package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one page of a topic's comments (HttpUtil.getCommends); each comment is a Topic.
 */
public class CommentInfo {
    public ArrayList<Topic> comments = new ArrayList<>();
}
