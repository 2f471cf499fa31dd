package com.sydalix.gamesdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's own background pool, so its AsyncTasks do not wait behind the app's serial ones.
 */
public final class ThreadPoolUtil {

    /**
     * Unbounded: a thread is added whenever none is idle, and idle threads end after sixty
     * seconds.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolUtil() {
    }
}
