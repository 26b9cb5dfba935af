/*
 * Holds an outcome flag and a message; CacheUploader deletes a cache file only when isSuccess
 * returns true.
 */
package com.mivinex.plugin.statistics.model;

public class Result {
	
	public boolean success;
	public String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
