package com.mivinex.lvban.common.task;

/**
 * call() runs on a background thread; anything it throws goes to the ErrorListener.
 */
public interface Task<T>
{
	T call();
}
