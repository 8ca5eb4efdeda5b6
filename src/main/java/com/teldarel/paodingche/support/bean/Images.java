/*
 * Serializable image entry pairing a compressed image address with the original.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class Images implements Serializable {
	public String id;

	public String image;     //压缩图

	public String image_big;  // 原图
}
