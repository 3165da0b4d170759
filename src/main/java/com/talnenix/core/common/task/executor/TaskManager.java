/*
 * Runs work on one process-wide cached thread pool, which starts threads on demand and reuses idle
 * ones. run hands the task over and returns at once.
 */
package com.talnenix.core.common.task.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad core's one shared background executor.
 */
public class TaskManager {
    private static final TaskManager sInstance = new TaskManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return sInstance;
    }

    public void run(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
