package com.mivinex.lvban.common.task;

/**
 * 任务请求
 *
 */
class TaskRequest<T> implements Comparable
{
	private Object tag;
	private boolean cancelled = false;
	private int priority;
	
	Task task;
	ResultListener resultListener;
	ErrorListener errorListener;
	T result;
	Exception exception;
	
	int getPriority()
	{
		return priority;
	}

	/**
	 * Lower values sort first, so the queue hands out priority 0 before 1; all shown callers use
	 * 0.
	 */
	public int comparePriority(TaskRequest other)
	{
		return priority -other.getPriority();
	}
	
	void setPriority(int priority)
	{
		this.priority = priority;
	}

	void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
	
	boolean matchesTag(Object tag)
	{
		// A null tag never matches, so untagged requests cannot be cancelled by tag.
		return this.tag != null ? this.tag.equals(tag) : false;
	}

	void setTag(Object tag)
	{
		this.tag = tag;
	}

	boolean isCancelled()
	{
		return cancelled;
	}

	@Override
	public int compareTo(Object another)
	{
		return comparePriority((TaskRequest) another);
	}
}
