/*
 * Payload returning the object stored by setData as its DATA, or null when none was stored.
 */
package com.mivinex.plugin.statistics.model;

import android.content.Context;

public class StatusPayload extends Payload {
	private Object data;

	public StatusPayload(Context context, short fid) {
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
