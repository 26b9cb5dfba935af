/*
 * Failure handler for the task queued by requestContact. It prints the exception and reports null
 * to the same listener that receives the contact on success, so that listener must accept null.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.common.task.ErrorListener;
import com.mivinex.lvban.common.task.ResultListener;

class LoadErrorHandler implements ErrorListener {

	final ContactRepository repo;
	private final ResultListener callback;
	
	LoadErrorHandler(ContactRepository repo, ResultListener callback){
		this.repo = repo;
		this.callback = callback;
	}
	
	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		callback.onResult(null);
	}
	
}
