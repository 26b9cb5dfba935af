/*
 * Serializable holder for one photo's file path, its checked and sent flags and an int position,
 * so lists of these can be passed between activities as intent extras.
 */
package com.mivinex.lvban.module.circle;

import java.io.Serializable;

public class BeanPhoto implements Serializable {

	/**
	 * A fixed id lets serialized instances be read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 6244921579457686503L;

	private String originalPath;
	private boolean isChecked;
	private boolean isSended;
	private int position;

	/**
	 * Leaves every field at its default: a null path, both flags false and position 0.
	 */
	public BeanPhoto() {

	}

	public BeanPhoto(String originalPath) {
		this.originalPath = originalPath;
		this.isChecked = false;
		this.isSended = false;
	}

	public BeanPhoto(String originalPath, boolean isChecked) {
		this.originalPath = originalPath;
		this.isChecked = isChecked;
		this.isSended = false;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public int getPosition() {
		return position;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isSended() {
		return isSended;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSended(boolean isSended) {
		this.isSended = isSended;
	}

}
