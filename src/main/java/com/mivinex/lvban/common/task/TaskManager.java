package com.mivinex.lvban.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 任务管理器
 *
 */
public class TaskManager
{
	/**
	 * Process-wide singleton; its handler is bound to the main looper, so listeners always run on
	 * the main thread.
	 */
	private static TaskManager instance = new TaskManager();
	
	private PriorityBlockingQueue<TaskRequest<?>> queue;
	private WorkerThread[] workers;
	private volatile boolean running;
	Handler handler;
	ArrayList<TaskRequest> pendingTasks;
	
	private RemovalCallback removalCallback;

	private TaskManager()
	{
		// Two workers share one priority queue.
		workers = new WorkerThread[2];
		running = false;
		queue = new PriorityBlockingQueue<>();
		pendingTasks = new ArrayList<>();
		handler = new TaskHandler(this, Looper.getMainLooper());
		removalCallback = new TaskRemover(this);
	}

	public static TaskManager getInstance()
	{
		return instance;
	}
	
	private void startWorkers()
	{
		// Quits any previous workers first, so a restart never leaves extra threads reading the
		// queue.
		shutdown();
		running = true;
		
		for (int i = 0; i < workers.length; i++)
		{
			WorkerThread thread = new WorkerThread(queue, handler);
			thread.setRemovalCallback(removalCallback);
			workers[i] = thread;
			thread.start();
		}
	}
	
	/**
	 * Goes to the queue; the overloads with listeners below start a new thread per call instead.
	 */
	public void execute(Task task)
	{
		executeTagged(null, task);
	}
	
	public void execute(Task task, ResultListener resultListener)
	{
		executeTagged(null, task, resultListener);
	}
	
	public void execute(Task task, ResultListener resultListener, ErrorListener errorListener)
	{
		runInThread(null, task, resultListener, errorListener);
	}
	
	/**
	 * Cancels only queued requests whose non-null tag equals this one; tasks started by
	 * runInThread are not reached.
	 */
	public void cancel(Object tag)
	{
		for (int i = 0; i < pendingTasks.size(); i++)
		{
			TaskRequest taskRequest = pendingTasks.get(i);
			if (taskRequest.matchesTag(tag))
			{
				taskRequest.setCancelled(true);
				pendingTasks.remove(taskRequest);
				// the next element moved into this slot
				i--;
			}
		}
	}
	
	public void enqueue(Object tag, int priority, Task task, ResultListener resultListener, ErrorListener errorListener)
	{
		TaskRequest taskRequest = new TaskRequest();
		taskRequest.setTag(tag);
		taskRequest.setPriority(priority);
		taskRequest.task = task;
		taskRequest.resultListener = resultListener;
		taskRequest.errorListener = errorListener;
		
		synchronized (pendingTasks)
		{
			// Added before the request reaches the queue, so a worker's removal after finishing
			// always finds it.
			pendingTasks.add(taskRequest);
		}
		
		queue.add(taskRequest);
		
		// Workers start lazily on the first enqueue and again after shutdown.
		if (!running)
		{
			startWorkers();
		}
	}
	
	public void executeTagged(Object tag, Task task)
	{
		enqueueTagged(tag, task, null);
	}
	
	public void executeTagged(Object tag, Task task, ResultListener resultListener)
	{
		runInThread(tag, task, resultListener, null);
	}
	
	/**
	 * Each call gets its own thread, outside the queue and the worker priority.
	 */
	public void runInThread(Object tag, Task task, ResultListener resultListener, ErrorListener errorListener)
	{
		Thread thread = new Thread(new TaskRunnable(this, tag, task, resultListener, errorListener));
		thread.start();
	}
	
	/**
	 * Workers stop once their current task returns; a later enqueue starts fresh ones.
	 */
	public void shutdown()
	{
		running = false;
		for (WorkerThread workerThread : workers)
		{
			if (null != workerThread)
			{
				workerThread.quit();
			}
		}
	}
	
	public void enqueue(Task task, ResultListener resultListener)
	{
		enqueueTagged(null, task, resultListener);
	}

	public void enqueue(Task task, ResultListener resultListener, ErrorListener errorListener)
	{
		enqueueTagged(null, task, resultListener, errorListener);
	}
	
	public void enqueueTagged(Object tag, Task task, ResultListener resultListener)
	{
		enqueueTagged(tag, task, resultListener, null);
	}
	
	public void enqueueTagged(Object tag, Task task, ResultListener resultListener, ErrorListener errorListener)
	{
		enqueue(tag, 0, task, resultListener, errorListener);
	}
}
