/*
 * Holds two static executors whose work queues are PriorityBlockingQueues, so queued
 * PriorityRunnables are picked in their compareTo order rather than in arrival order. execute
 * sends work to a pool of at least two threads sized to the processor count;
 * executeInSingleThreadPool sends it to a one-thread pool, which runs its tasks strictly one after
 * another. Both pools are created when the class loads and last for the life of the process.
 */
package com.lanredor.academy.onetake.support.thread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background pools whose waiting tasks are taken by priority: a shared pool, and a one-thread pool
 * for tasks that must not run at the same time as each other.
 */
public class PriorityThreadPoolManager {

    private static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final long KEEP_ALIVE_SECONDS = 30;

    private static final ThreadPoolExecutor sPool = newPool(CORE_POOL_SIZE, "priority-pool");
    private static final ThreadPoolExecutor sSinglePool = newPool(1, "priority-single");

    private static ThreadPoolExecutor newPool(int size, final String name) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // Core and maximum sizes are equal because, with an unbounded queue, the pool never grows
        // past its core size. Ordering applies only to tasks waiting in the queue; a task
        // submitted while a thread is free starts at once.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory);
        // Even core threads end after 30 idle seconds, so an idle pool holds no threads; being
        // daemons, the threads never keep the JVM alive.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static void execute(PriorityRunnable runnable) {
        // A null task is ignored instead of reaching the executor, which would throw a
        // NullPointerException.
        if (runnable != null) sPool.execute(runnable);
    }

    public static void executeInSingleThreadPool(PriorityRunnable runnable) {
        if (runnable != null) sSinglePool.execute(runnable);
    }
}
