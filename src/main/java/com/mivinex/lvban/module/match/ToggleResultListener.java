/*
 * Stores the toggle request's result in the activity's toggleOn; a null result leaves the previous
 * value in place.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;

class ToggleResultListener implements Response.Listener<Boolean> {
	final ToggleCallback parent;
	ToggleResultListener(ToggleCallback parent){
		this.parent = parent;
	}

	@Override
	public void onResponse(Boolean result) {
		if (result != null) {
			parent.activity.toggleOn = result;
		}
	}
}
