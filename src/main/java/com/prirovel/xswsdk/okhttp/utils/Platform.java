/*
 * Provides one shared executor that moves work onto the Android main thread, where the callbacks
 * are delivered.
 */
package com.prirovel.xswsdk.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * <p>Description:</p>
 * <p> 回调在主线程执行</p>
 */

public class Platform {
    private static final Platform PLATFORM = new Platform();
    private final Executor mainThread = new Executor() {
        // The Handler is bound to the main Looper, whatever thread creates the singleton.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The command is always posted to the main queue, so even when called on the main
            // thread it runs later and never inline.
            handler.post(command);
        }
    };

    public static Platform get() {
        return PLATFORM;
    }

    public Executor defaultCallbackExecutor() {
        return mainThread;
    }

    public void execute(Runnable runnable) {
        defaultCallbackExecutor().execute(runnable);
    }
}
