package com.talbebex.talbebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talbebex.talbebex.util.SharedPreferencesUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: a stub server for one test, with the app's requests pointed at it. */
public final class Stub {
    private Stub() {
    }

    public static StubServer start() {
        try {
            StubServer server = new StubServer(0);
            System.setProperty("server", server.address());
            // SharedPreferencesUtils keeps its editor for the process; each test has a new App.
            Field editor = SharedPreferencesUtils.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            editor.set(null, null);
            return server;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: requests answer on OkHttp's threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
