package com.mivinex.lvban.common.task;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 工作线程
 *
 */
class WorkerThread extends Thread
{
	/**
	 * Takes requests from the shared queue until quit() and posts outcomes to the handler.
	 */
	private BlockingQueue<TaskRequest<?>> queue;
	private Handler handler;
	private volatile boolean quit = false;
	private RemovalCallback callback;

	public WorkerThread(BlockingQueue<TaskRequest<?>> queue, Handler handler)
	{
		this.queue = queue;
		this.handler = handler;
	}

	void quit()
	{
		quit = true;
		interrupt();
	}

	void setRemovalCallback(RemovalCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		
		while (true)
		{
			TaskRequest request;
			try
			{
				request = queue.take();
			}
			catch (InterruptedException e)
			{
				// An interrupt stops the thread only after quit(); any other interrupt just
				// resumes waiting.
				if (quit) { return; }
				continue;
			}
			
			try
			{
				if (!request.isCancelled())
				{
					// Unlike TaskRunnable, a null result is still posted.
					request.result = request.task.call();
					Message msg = handler.obtainMessage(100);
					msg.obj = request;
					handler.sendMessage(msg);
				}
			}
			catch (Exception exception)
			{
				if (!request.isCancelled())
				{
					request.exception = exception;
					Message msg = handler.obtainMessage(101);
					msg.obj = request;
					handler.sendMessage(msg);
				}
			}
			
			// Called for every request taken, including cancelled and failed ones.
			if (null != callback)
			{
				callback.onRemoved(request);
			}
		}
	}
}
