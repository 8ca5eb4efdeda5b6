package com.teldarel.paodingche.model;

import java.io.Serializable;

/**
 * One picture of a topic (Topic.image_list); passed to the picture viewer in an ArrayList extra.
 */
public class TopicImage implements Serializable {
    public String image;
}
