package com.talbebex.talbebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import com.talbebex.talbebex.util.SharedPreferencesUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: a stub server for one test, with the app's requests pointed at it. */
public final class Stub {
    private Stub() {
    }

    public static StubServer start() {
        try {
            // Port 0 takes any free port, so tests do not collide.
            StubServer server = new StubServer(0);
            // The app takes its base address from this property. Tests that change it rely on this
            // call resetting it.
            System.setProperty("server", server.address());
            // SharedPreferencesUtils keeps its editor for the process; each test has a new App.
            Field editor = SharedPreferencesUtils.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            // The field is static, so the target is null.
            editor.set(null, null);
            return server;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the member in on the server and stores what LoginActivity stores for it. */
    public static String signIn(StubServer server, String name) {
        // Requests carry this code as hyh, for example hyh=lc-alice in the share URL.
        String code = "lc-" + name;
        server.app.find("name", name).addProperty("loginCode", code);
        SharedPreferencesUtils.putIntValue("hyh", server.app.find("name", name).get("HYH").getAsInt());
        SharedPreferencesUtils.putStringValue("logincode", code);
        // Marks the first run as done, so LoginActivity does not show the privacy dialog.
        SharedPreferencesUtils.putStringValue("isfirst", "false");
        return code;
    }

    /**
     * Fetches a page from the stub server as a WebView would under the setting (an https page in plain http):
     * the status, a space, and the text.
     */
    public static String fetch(String url) throws IOException {
        // Keep the path and query, but send the request to the stub's scheme, host and port.
        if (url.startsWith("https:")) {
            okhttp3.HttpUrl to = okhttp3.HttpUrl.get(System.getProperty("server"));
            url = okhttp3.HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
        }
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        int status = page.getResponseCode();
        // For statuses of 400 and above, getInputStream throws, so read the error stream instead.
        try (java.io.InputStream in = status < 400 ? page.getInputStream() : page.getErrorStream()) {
            // The \A delimiter reads the whole body as one token. An empty body throws instead of
            // returning.
            return status + " " + new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The first group of the pattern in the fetched page; fails when the page lacks it. */
    public static String fromPage(String url, String pattern) throws IOException {
        String html = fetch(url);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(pattern).matcher(html);
        if (!m.find()) {
            fail(pattern + " not in " + html);
        }
        return m.group(1);
    }

    /** A call of the page bridge's method, made with the page's string arguments. */
    public static Callable<Object> bridgeCall(Object bridge, String method, String... args) throws NoSuchMethodException {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // getMethod finds only public methods, and all parameters are String, as the page passes
        // them.
        Method m = bridge.getClass().getMethod(method, types);
        // Needed when the bridge class itself is not public.
        m.setAccessible(true);
        // The cast passes args as the argument array, not as a single argument.
        return () -> m.invoke(bridge, (Object[]) args);
    }

    /** Makes the call on a thread of its own, as the page's script does, and waits for its answer. */
    public static Object onPageThread(Callable<Object> call) throws Exception {
        FutureTask<Object> task = new FutureTask<>(call);
        new Thread(task).start();
        // Waiting with await keeps the main looper turning, so work the call posts to it can
        // finish.
        await(task::isDone);
        // A failure in the call is rethrown, wrapped in ExecutionException.
        return task.get();
    }

    /** Waits for a new alert dialog and returns it. */
    public static AlertDialog awaitAlert(Dialog before) {
        // isShowing skips dismissed dialogs, and the before check skips the previous one.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: requests answer on OkHttp's threads. */
    public static void await(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            // Run what OkHttp threads posted, then sleep so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
