package com.teldarel.paodingche.model;

/**
 * One local picture of the picture picker grid (adapter.MediaAdapter).
 */
public class ImageItem {
    public String path;
}
