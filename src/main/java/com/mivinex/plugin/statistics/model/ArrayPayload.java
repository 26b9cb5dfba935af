/*
 * Payload whose DATA is the object last passed to setData; CacheUploader gives it a JSONArray read
 * from cache.
 */
package com.mivinex.plugin.statistics.model;

import android.content.Context;

public class ArrayPayload extends Payload {
	private Object data = null;

	public ArrayPayload(Context context, short fid) {
		super(context, fid);
	}

	@Override
	protected Object buildData() {
		return this.data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
