package com.q1.sdk.internal.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Callable run on an executor, with its result readable through get.
 */
public final class AsyncTask<T> {
    /**
     * The SDK's shared background threads (network and dispatch). Daemon threads, so they never
     * keep the process alive.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "q1sdk-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final FutureTask<T> future;

    private AsyncTask(Callable<T> callable) {
        future = new FutureTask<T>(callable);
    }

    public static <T> AsyncTask<T> submit(Callable<T> callable, Executor executor) {
        AsyncTask<T> task = new AsyncTask<T>(callable);
        executor.execute(task.future);
        return task;
    }

    /**
     * Runs on callbackExecutor when there is one (e.g. the main thread a callback wants), else on
     * executor.
     */
    public static <T> AsyncTask<T> submit(Callable<T> callable, Executor executor, Executor callbackExecutor) {
        return submit(callable, callbackExecutor != null ? callbackExecutor : executor);
    }

    /**
     * Waits for the result; an exception thrown by the Callable comes out as ExecutionException.
     */
    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }
}
