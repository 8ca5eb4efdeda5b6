package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

/**
 * Stands in for the old topic tag header bean: picture, name and description of a tag.
 */
public class TopicDesInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tagpic;
	private String tagname;
	private String tagdesc;

	public String getTagpic() {
		return tagpic;
	}

	public void setTagpic(String tagpic) {
		this.tagpic = tagpic;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getTagdesc() {
		return tagdesc;
	}

	public void setTagdesc(String tagdesc) {
		this.tagdesc = tagdesc;
	}

}
