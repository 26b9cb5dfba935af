package com.mivinex.lvban.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper and delivers a finished TaskRequest: what 100 carries a result, 101 an
 * exception.
 */
class TaskHandler extends Handler
{
	final TaskManager manager;
	
	TaskHandler(TaskManager manager, Looper mainLooper)
	{
		super(mainLooper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (null == msg)
		{
			return;
		}
		
		TaskRequest taskRequest = (TaskRequest) msg.obj;
		// Requests cancelled after their task ran are dropped here, so no listener is called.
		if (null == taskRequest || taskRequest.isCancelled())
		{
			return;
		}
		
		ErrorListener errorListener = taskRequest.errorListener;
		if (msg.what == 100)
		{
			ResultListener resultListener = taskRequest.resultListener;
			if (null != resultListener)
			{
				try
				{
					resultListener.onResult(taskRequest.result);
				}
				catch (Exception e)
				{
					// Exceptions thrown by the result listener are printed, not passed to the
					// error listener.
					e.printStackTrace();
				}
			}
			else if (null != errorListener)
			{
				// A successful result with no result listener is reported as an error.
				errorListener.onError(new NullPointerException("OnResultListener is null"));
			}
			
		}
		else if (msg.what == 101)
		{
			if (null != errorListener)
			{
				try
				{
					errorListener.onError(taskRequest.exception);
				}
				catch (Exception e)
				{
					// If the error listener throws, it receives that exception once more; a second
					// throw escapes the handler.
					errorListener.onError(e);
				}
			}
			else
			{
				if (null != taskRequest.exception)
				{
					taskRequest.exception.printStackTrace();
				}
			}
		}
	}
}
