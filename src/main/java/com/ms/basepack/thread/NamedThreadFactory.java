/*
 * Builds a ThreadFactory whose threads are named name#1, name#2 and so on, run at minimum priority
 * and take the given daemon flag.
 */
package com.ms.basepack.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory {

    public static ThreadFactory create(final String name, final boolean daemon) {
        return new ThreadFactory() {

            // Each factory has its own counter, so two factories given the same name both start at
            // #1.
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "#" + threadCount.getAndIncrement());
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
