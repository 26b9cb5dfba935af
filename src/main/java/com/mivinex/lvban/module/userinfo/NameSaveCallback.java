/*
 * Finishes NameActivity with RESULT_OK and the chosen name under "name" once the sensitive-word
 * check reports false.
 */
package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.Intent;

import com.mivinex.lvban.common.task.ResultListener;

class NameSaveCallback implements ResultListener<Boolean> {
	
	final NameActivity activity;
	
	final String name;
	
	NameSaveCallback(NameActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}
	
	@Override
	public void onResult(Boolean data) {
		// A null or true result stops here, so the screen stays open when
		// SensitiveWordResultCallback reported a blocked name.
		if(data == null || data) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("name", name);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
