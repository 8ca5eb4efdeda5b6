/*
 * Selectable item holding a status text, a checked flag and two drawable resource ids, one for
 * each state. Callers pick the drawable that matches getChecked.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class ChargeProjectInfo implements Serializable {
	public String getStatus_text() {
		return status_text;
	}
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
	private String status_text;    //文本说明
	/**
	 * False until setChecked runs.
	 */
	private boolean isChecked;

	public int getNormalDrawable() {
		return normalDrawable;
	}

	public void setNormalDrawable(int normalDrawable) {
		this.normalDrawable = normalDrawable;
	}

	public int getCheckedDrawable() {
		return checkedDrawable;
	}

	public void setCheckedDrawable(int checkedDrawable) {
		this.checkedDrawable = checkedDrawable;
	}

	/**
	 * Resource ids, 0 until their setters run.
	 */
	private int normalDrawable;
	private int checkedDrawable;


	public boolean getChecked(){
		return isChecked;
	}

	public void setChecked(boolean isChecked){
		this.isChecked=isChecked;
	}
}
