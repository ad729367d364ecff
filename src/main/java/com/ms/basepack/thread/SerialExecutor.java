/*
 * Runs submitted tasks one at a time, in submission order, on the shared ThreadPool executor.
 * execute queues a wrapper around each task, and each wrapper schedules the next one when it
 * finishes, so each instance hands the pool only one task at a time. primary and secondary are two
 * independent queues. The shutdown and termination methods throw instead of returning.
 */
package com.ms.basepack.thread;

import com.ms.basepack.check.Preconditions;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public class SerialExecutor extends AbstractExecutorService {

    public static final SerialExecutor primary = new SerialExecutor();
    public static final SerialExecutor secondary = new SerialExecutor();

    private final LinkedList<Runnable> tasks = new LinkedList<>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable command) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    if (command != null) command.run();
                } catch (Throwable throwable) {
                    // rethrow always throws, but the finally block still runs, so the next task is
                    // scheduled even when this one fails.
                    Preconditions.rethrow(throwable);
                } finally {
                    scheduleNext();
                }
            }
        });
        // active is null only while no wrapper is queued in the pool, so the first task starts the
        // chain and later tasks wait for the running wrapper's finally.
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            ThreadPool.getExecutor().execute(active);
        }
    }

    @Override
    public void shutdown() {
        // require(false) always throws IllegalStateException, so none of these lifecycle methods
        // returns normally.
        Preconditions.require(false);
    }

    @Override
    public List<Runnable> shutdownNow() {
        Preconditions.require(false);
        return null;
    }

    @Override
    public boolean isShutdown() {
        Preconditions.require(false);
        return false;
    }

    @Override
    public boolean isTerminated() {
        Preconditions.require(false);
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        Preconditions.require(false);
        return false;
    }
}
