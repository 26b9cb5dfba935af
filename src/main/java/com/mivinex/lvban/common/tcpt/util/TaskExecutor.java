/*
 * Shared background thread pool, built once by the static block through the private constructor.
 * Because the queue is unbounded, tasks beyond the 8 core threads wait in the queue rather than
 * starting extra threads.
 */
package com.mivinex.lvban.common.tcpt.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public final class TaskExecutor {
	
	private static TaskExecutor instance = null;
	private static ThreadPoolExecutor executor = null;
    
	private TaskExecutor() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(8, 100, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		}
	}
	
	public static final void execute(Runnable task) {
		if (task != null) {
			// Null tasks are ignored. submit keeps any exception thrown by the task in a Future
			// that is discarded here, so it is not reported.
			executor.submit(task);
		}
	}
	
	static {
		if(instance == null) {
			synchronized (TaskExecutor.class) {
				if(instance == null) {
					instance = new TaskExecutor();
				}
			}
		}
	}
	
}
