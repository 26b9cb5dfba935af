package com.mivinex.lvban.common.task;

import android.os.Message;

/**
 * Runs one task on its own thread and posts the outcome to the manager's handler.
 */
class TaskRunnable implements Runnable
{
	final TaskManager manager;
	final Task task;
	final Object tag;
	final ResultListener resultListener;
	final ErrorListener errorListener;
	
	TaskRunnable(TaskManager manager, Object tag, Task task, ResultListener resultListener, ErrorListener errorListener)
	{
		this.manager = manager;
		this.tag = tag;
		this.task = task;
		this.resultListener = resultListener;
		this.errorListener = errorListener;
	}

	@Override
	public void run()
	{
		TaskRequest taskRequest = new TaskRequest();
		taskRequest.setTag(tag);
		taskRequest.task = task;
		taskRequest.resultListener = resultListener;
		taskRequest.errorListener = errorListener;
		
		try
		{
			taskRequest.result = task.call();
			
			// A null result posts nothing, so the result listener is never called.
			if (null != taskRequest.result)
			{
				Message msg = manager.handler.obtainMessage(100);
				msg.obj = taskRequest;
				manager.handler.sendMessage(msg);
			}				
		}
		catch (Exception e)
		{
			// Without an error listener the exception is dropped silently.
			if (null != errorListener)
			{
				taskRequest.exception = e;
				Message msg = manager.handler.obtainMessage(101);
				msg.obj = taskRequest;
				manager.handler.sendMessage(msg);
			}
		}		
	}
}
