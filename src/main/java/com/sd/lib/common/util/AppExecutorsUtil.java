/*
 * Lazily creates one shared instance with double-checked locking on the volatile field. That
 * instance hands out two executors: a pool of three daemon threads for background work, and one
 * that posts commands to the main looper.
 */
package com.sd.lib.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors: networkIO runs work on a small background pool, mainThread posts it to the
 * main looper.
 */
public class AppExecutorsUtil {
    private static volatile AppExecutorsUtil INSTANCE;

    /**
     * Daemon threads do not keep the process alive. All three threads carry the name networkIO,
     * and a fourth concurrent task waits in the pool's queue.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "networkIO");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * A new Handler is made for each command. Because the command is posted, it runs on a later
     * loop turn even when the caller is already on the main thread.
     */
    private final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    public static AppExecutorsUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (AppExecutorsUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppExecutorsUtil();
                }
            }
        }
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
