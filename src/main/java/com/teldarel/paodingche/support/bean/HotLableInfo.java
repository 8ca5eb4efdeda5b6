package com.teldarel.paodingche.support.bean;

/**
 * One hot tag of the old friends page, filled by GetDataTask.getHoList.
 */
public class HotLableInfo {
	private String name;
	private String tag_id;
	private String topic_count;

	public void setName(String name) {
		this.name = name;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public void setTopic_count(String topic_count) {
		this.topic_count = topic_count;
	}
}
