package com.ms.basepack.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 4 cores give 9 threads.
     */
    private static final int maxThreads = cpuCount * 2 + 1;

    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // Created lazily under the class lock and shared by every caller. With an unbounded
            // queue the pool never grows past its core size, so every thread is a core thread;
            // idle threads still end after 60 seconds.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(maxThreads, maxThreads,
                    60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    NamedThreadFactory.create("Executor", false));
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        return executor;
    }
}
