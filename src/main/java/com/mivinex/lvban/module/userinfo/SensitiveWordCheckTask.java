/*
 * Task that checks a name with SensitiveWordFilter, obtained through the application context, and
 * returns the filter's integer code.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.task.Task;
import com.mivinex.lvban.module.chat.SensitiveWordFilter;

class SensitiveWordCheckTask implements Task {

	final NameActivity activity;
	final String name;
	
	SensitiveWordCheckTask(NameActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}
	
	@Override
	public Integer call() {
		return SensitiveWordFilter.getInstance(activity.getApplicationContext()).checkBlockWord(name);
	}

}
