/*
 * One tag with its id, name and topic count, the count kept as a String.
 */
package com.teldarel.paodingche.support.bean;

public class HotTagInfo {
    public String tag_id;
    public String name;  //标签名称
    public String topic_count; // 该标签下的帖子数量
}
