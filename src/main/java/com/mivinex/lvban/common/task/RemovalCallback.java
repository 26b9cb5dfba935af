package com.mivinex.lvban.common.task;

/**
 * 移除任务时触发的回调
 *
 */
interface RemovalCallback
{
	/**
	 * Called by a worker after it has finished with a request, whatever the outcome.
	 */
	void onRemoved(TaskRequest<?> request);
}
