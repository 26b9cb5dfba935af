/*
 * Runs submitted tasks on one shared static thread pool, created once by the static initializer
 * through the private constructor. Because the queue is unbounded, the pool never grows past its
 * single core thread, so tasks run one at a time in submission order.
 */
package com.mivinex.plugin.statistics.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor 
{
	private static TaskExecutor instance = null;
	
	private static ThreadPoolExecutor pool = null;

	private TaskExecutor() {
		if (null == pool)
        {

            pool = new ThreadPoolExecutor(
                    1,
                    2,
                    15, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()
                    );
        }
	}
	
	public final static void execute(Runnable runnable) {
		if (runnable != null)
        {
            // submit wraps the task in a Future that is discarded, so an exception the task throws
            // is not reported. A null runnable is ignored.
            pool.submit(runnable);
        }
	}
	
	static {
		synchronized (TaskExecutor.class) {
			if (instance == null) {
				instance = new TaskExecutor();
			}
		}
		
	}
}
