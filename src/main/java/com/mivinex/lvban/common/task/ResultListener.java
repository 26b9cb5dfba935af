package com.mivinex.lvban.common.task;

/**
 * Called on the main thread; a queued task may deliver null.
 */
public interface ResultListener<T>
{
	void onResult(T result);
}
