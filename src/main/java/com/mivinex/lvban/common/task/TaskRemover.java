package com.mivinex.lvban.common.task;

/**
 * Drops a request from pendingTasks once a worker is done with it, under the same lock enqueue
 * uses.
 */
class TaskRemover implements RemovalCallback
{
	final TaskManager manager;
	
	TaskRemover(TaskManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onRemoved(TaskRequest<?> request)
	{
		synchronized (manager.pendingTasks)
		{
			manager.pendingTasks.remove(request);
		}
	}
}
