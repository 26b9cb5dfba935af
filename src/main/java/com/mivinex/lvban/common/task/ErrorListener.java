package com.mivinex.lvban.common.task;

/**
 * Called on the main thread by TaskHandler with the task's exception.
 */
public interface ErrorListener
{
	void onError(Exception e);
}
