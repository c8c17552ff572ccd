package com.gardaria.android.libutility.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool for async
 */
public class ThreadPool {
    private final ThreadPoolExecutor mExecutor;

    /**
     * This shared executor serves only executeDefault. With an unbounded LinkedBlockingQueue,
     * ThreadPoolExecutor queues tasks once the core threads are busy, so it never runs more than
     * the processor count of threads at once.
     */
    private static final ThreadPoolExecutor mDefaultExecutor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors() * 2, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());

    /**
     * Constructor for default pool
     */
    public ThreadPool() {
        // This uses the same sizing as the shared executor, but the pool belongs to this instance
        // alone.
        this(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors() * 2);
    }

    /**
     * Constructor
     * @param corePoolSize Number of threads the pool keeps while in use
     * @param maximumPoolSize Maximum number of threads in the pool
     */
    public ThreadPool(int corePoolSize, int maximumPoolSize) {
        this(corePoolSize, maximumPoolSize, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Constructor
     * @param corePoolSize Number of threads the pool keeps while in use
     * @param maximumPoolSize Maximum number of threads in the pool
     * @param keepAliveTime When the number of threads is greater than the core, this is the maximum time that excess idle threads will
     *                      wait for new tasks before terminating.
     * @param unit Time unit for the keepAliveTime argument
     * @param workQueue The queue to use for holding tasks before they are executed
     */
    public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        // ThreadPoolExecutor throws IllegalArgumentException when corePoolSize is negative,
        // maximumPoolSize is 0 or less or below corePoolSize, or keepAliveTime is negative. It
        // throws NullPointerException when unit or workQueue is null.
        mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        if (keepAliveTime > 0) {
            mExecutor.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Execute a process asynchronously
     * @param runnable Runnable to run
     * @return Returns a task that callbacks can be set to and can be waited on
     */
    public static ThreadPoolTask executeDefault(Runnable runnable) {
        ThreadPoolTask task = new ThreadPoolTask();

        // The wrapper turns the outcome into task signals: completeTask after a normal return,
        // throwException for any Exception. An Error is not caught, so the task never completes
        // and an untimed waitForCompletion() blocks.
        mDefaultExecutor.execute(() -> {
            try {
                runnable.run();
                task.completeTask();
            } catch (Exception e) {
                task.throwException(e);
            }
        });

        return task;
    }

    /**
     * Execute a process asynchronously
     * @param runnable Runnable to run
     * @param data Data to pass through to the runnable
     * @param <T> Type of the data
     * @return Returns a task that callbacks can be set to and can be waited on
     */
    public static <T> ThreadPoolTask executeDefault(RunnableGeneric<T> runnable, T data) {
        ThreadPoolTask task = new ThreadPoolTask();

        // Here data is captured by the lambda and passed to the runnable on the pool thread.
        mDefaultExecutor.execute(() -> {
            try {
                runnable.run(data);
                task.completeTask();
            } catch (Exception e) {
                task.throwException(e);
            }
        });

        return task;
    }

    /**
     * Execute a process asynchronously
     * @param runnable Runnable to run
     * @return Returns a task that callbacks can be set to and can be waited on
     */
    public ThreadPoolTask execute(Runnable runnable) {
        ThreadPoolTask task = new ThreadPoolTask();

        // Tasks go to this instance's executor, not the shared default one.
        mExecutor.execute(() -> {
            try {
                runnable.run();
                task.completeTask();
            } catch (Exception e) {
                task.throwException(e);
            }
        });

        return task;
    }

    /**
     * Execute a process asynchronously
     * @param runnable Runnable to run
     * @param data Data to pass through to the runnable
     * @param <T> Type of the data
     * @return Returns a task that callbacks can be set to and can be waited on
     */
    public <T> ThreadPoolTask execute(RunnableGeneric<T> runnable, T data) {
        ThreadPoolTask task = new ThreadPoolTask();

        mExecutor.execute(() -> {
            try {
                runnable.run(data);
                task.completeTask();
            } catch (Exception e) {
                task.throwException(e);
            }
        });

        return task;
    }

    /**
     * Execute a process asynchronously
     * @param function Function to run
     * @param <TResult> Type of the data being returned
     * @return Returns a task that callbacks can be set to
     */
    public <TResult> ThreadPoolTask<TResult> execute(Function<TResult> function) {
        ThreadPoolTask<TResult> task = new ThreadPoolTask<>();

        // The returned value goes to completeTask, so result() and the success callback receive
        // it.
        mExecutor.execute(() -> {
            try {
                TResult result = function.run();

                task.completeTask(result);
            } catch (Exception e) {
                task.throwException(e);
            }
        });

        return task;
    }

    /**
     * Execute a process asynchronously
     * @param function Function to run
     * @param data Data to pass through to the function
     * @param <T> Type of the data to be passed into the function
     * @param <TResult> Type of the data being returned
     * @return Returns a task that callbacks can be set to
     */
    public <T, TResult> ThreadPoolTask<TResult> execute(FunctionGeneric<T, TResult> function, T data) {
        ThreadPoolTask<TResult> task = new ThreadPoolTask<>();

        // Same as the Function variant, with data passed through to the function.
        mExecutor.execute(() -> {
            try {
                TResult result = function.run(data);

                task.completeTask(result);
            } catch (Exception e) {
                task.throwException(e);
            }
        });

        return task;
    }
}
