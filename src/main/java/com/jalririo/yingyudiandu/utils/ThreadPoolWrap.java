/*
 * A lazily created, synchronized singleton around one cached thread pool. Tasks run on an idle
 * thread or on a new one with no upper limit, and threads that stay idle for a while are ended.
 */
package com.jalririo.yingyudiandu.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for background work. */
public class ThreadPoolWrap {
    private static ThreadPoolWrap instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolWrap getThreadPool() {
        if (instance == null) {
            instance = new ThreadPoolWrap();
        }
        return instance;
    }

    public void executeTask(Runnable runnable) {
        executor.execute(runnable);
    }
}
