/*
 * Drives the SDK's public entry points and its web screen under Robolectric, against a stub server
 * started fresh for each test. Each test calls OBREVIO.init with an id, a key and a third value.
 * It then either has OBREVIO launch XyxActivity from a plain host activity, or builds XyxActivity
 * directly from an intent carrying an oaid. The static helpers reach the screen's WebView through
 * its Robolectric shadow: bridgeCall looks up the script interface registered as "xyx", and bridge
 * runs that call and then drains the main looper so any dialog or script it posted is in place
 * before the test asserts. Dialog checks read whichever dialog was shown last.
 */
package com.obtaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.obtaria.sdk.utils.SdkConfig;
import com.talbebex.talbebex.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import obrevio.helper.AppHelper;
import stubserver.StubServer;

/** OBREVIO as its host opens it, and the page's calls into XyxActivity. */
@RunWith(RobolectricTestRunner.class)
public class ObrevioTest {
    /**
     * Handle to the stub server. setUp starts a new one and tearDown stops it, so no test sees
     * another test's server state.
     */
    StubServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        server = Stub.start();
        // Statics outlive a single test in the same JVM, so AppHelper's static downloads field is
        // cleared by reflection; the null receiver in set is what a static field needs.
        Field downloads = AppHelper.class.getDeclaredField("downloads");
        downloads.setAccessible(true);
        downloads.set(null, null);
        // Resets SdkConfig with all-null arguments before each test, putting it back in the state
        // in which OBREVIO.show is expected to refuse with "please init sdk first".
        SdkConfig.init(null, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Shadow of the screen's WebView, used to read the last loaded URL, the last evaluated script,
     * the reload count and the registered script interfaces.
     */
    static ShadowWebView page(XyxActivity activity) {
        return shadowOf(activity.webView);
    }

    /** A call of the page bridge's method as the page's script makes it. */
    static java.util.concurrent.Callable<Object> bridgeCall(XyxActivity activity, String method, String... args) throws Exception {
        // Looks up the object registered under the name xyx and lets Stub build the Callable, so a
        // test names the method and passes string arguments without referring to the bridge's
        // type.
        return Stub.bridgeCall(page(activity).getJavascriptInterface("xyx"), method, args);
    }

    /** Calls the page bridge's method as the page's script would. */
    static Object bridge(XyxActivity activity, String method, String... args) throws Exception {
        Object result = bridgeCall(activity, method, args).call();
        // The bridge's effects may be posted to the main thread; idling the main looper runs them,
        // so the dialog or evaluated script is there when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private XyxActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the WebView has
        // loaded its first URL before the test reads it.
        return Robolectric.buildActivity(XyxActivity.class, intent).setup().get();
    }

    private static Intent started(Activity host) {
        // Pops the next intent the host started. Each call consumes one, so the first test reads
        // the show intent and then the showDetail intent, in that order.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void initRefusesEmptyIdsAndShowNeedsInit() throws Exception {
        // A plain Activity serves as host; with SdkConfig reset in setUp, show must fail before
        // any init.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            OBREVIO.show(host, "oaid-1");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("please init sdk first", e.getMessage());
        }
        // Each row holds an mtId, an mtKey and the expected message: an empty id and a null key
        // are both refused with IllegalArgumentException.
        for (String[] ids : new String[][]{{"", "key", "the mtId must not be null"}, {"1001", null, "the mtKey must not be null"}}) {
            try {
                OBREVIO.init(ids[0], ids[1], "md5");
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals(ids[2], e.getMessage());
            }
        }
        OBREVIO.init("1001", "key-1001", "md5-1001");
        OBREVIO.show(host, "oaid-1");
        Intent shown = started(host);
        assertEquals(XyxActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("oaid-1", shown.getStringExtra("oaid"));
        OBREVIO.showDetail(host, "task-7", "oaid-1");
        Intent detail = started(host);
        assertEquals("task-7", detail.getStringExtra("taskId"));

        // Opening the screen from the detail intent checks the URL it builds from init's ids and
        // the intent's extras.
        XyxActivity sdk = open(detail);
        String url = page(sdk).getLastLoadedUrl();
        assertTrue(url.startsWith("http://h5.obtaria.example/sdk/index.html?mtId=1001&oaid=oaid-1&timestamp="));
        android.net.Uri uri = android.net.Uri.parse(url);
        assertEquals("task-7", uri.getQueryParameter("taskId"));
        // The sign must equal SdkConfig.sign of the oaid and the timestamp taken from the same
        // URL, so the test recomputes it rather than fixing a value.
        assertEquals(SdkConfig.sign("oaid-1", Long.parseLong(uri.getQueryParameter("timestamp"))), uri.getQueryParameter("sign"));
        // The key must not appear in the URL; only the derived sign is sent.
        assertFalse(url.contains("key-1001"));
        // the stub's page answers only what is signed with the mtId's keys
        assertTrue(Stub.fetch(url).startsWith("200 "));
        // Prefixing the sign with a 0 changes it, and the stub then answers 403.
        assertTrue(Stub.fetch(url.replace("sign=", "sign=0")).startsWith("403 "));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewWhoseButtonReloads() {
        OBREVIO.init("1001", "key-1001", "md5-1001");
        XyxActivity sdk = open(new Intent().putExtra("oaid", "oaid-1"));
        // Hand-built request for the main frame whose URL is the page last loaded; onReceivedError
        // gets this request and a null error.
        WebResourceRequest main = new WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(page(sdk).getLastLoadedUrl());
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        };
        page(sdk).getWebViewClient().onReceivedError(sdk.webView, main, null);
        // The reload button is found by its label anywhere in the decor view tree, and its parent
        // is taken as the error view.
        View refresh = findText(sdk.getWindow().getDecorView(), "刷新");
        View error = (View) refresh.getParent();
        assertEquals(View.VISIBLE, error.getVisibility());
        int reloads = page(sdk).getReloadInvocations();
        refresh.performClick();
        assertEquals(View.GONE, error.getVisibility());
        // One click hides the error view and adds exactly one to the shadow's reload count.
        assertEquals(reloads + 1, page(sdk).getReloadInvocations());
    }

    static View findText(View view, String text) {
        // Depth-first search returning the first TextView whose text equals the given string,
        // visiting children in index order; null if none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog dialog() {
        // Robolectric's latest dialog, so tests capture it right after the action that should show
        // one.
        return ShadowDialog.getLatestDialog();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.xyx_dialog_content)).getText().toString();
    }

    @Test
    public void leavingLoggingOutAndClearingDataAskFirst() throws Exception {
        OBREVIO.init("1001", "key-1001", "md5-1001");
        XyxActivity sdk = open(new Intent().putExtra("oaid", "oaid-1"));
        // Back press shows a confirm dialog instead of finishing; its left button dismisses it,
        // tells the page through xyxOnDialogCancel, and the activity stays open.
        sdk.onBackPressed();
        Dialog exit = dialog();
        assertEquals("确定离开吗？", content(exit));
        exit.findViewById(R.id.xyx_dialog_btn_left).performClick();
        assertFalse(exit.isShowing());
        assertEquals("javascript:xyxOnDialogCancel()", page(sdk).getLastEvaluatedJavascript());
        assertFalse(sdk.isFinishing());

        // logout through the bridge shows a titled dialog whose right button finishes the screen.
        bridge(sdk, "logout");
        Dialog logout = dialog();
        assertEquals("退出登录", ((TextView) logout.findViewById(R.id.xyx_dialog_title)).getText().toString());
        logout.findViewById(R.id.xyx_dialog_btn_right).performClick();
        assertTrue(sdk.isFinishing());

        // A second screen is opened because the first is finishing. clearData's dialog has no
        // title view, which findViewById reports as null.
        XyxActivity again = open(new Intent().putExtra("oaid", "oaid-1"));
        bridge(again, "clearData");
        Dialog clear = dialog();
        assertEquals("确定清除缓存数据吗？", content(clear));
        assertEquals(null, clear.findViewById(R.id.xyx_dialog_title));
        clear.findViewById(R.id.xyx_dialog_btn_right).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFailedTaskOffersARetryThatReportsTheOutcomeToThePage() throws Exception {
        OBREVIO.init("1001", "key-1001", "md5-1001");
        XyxActivity sdk = open(new Intent().putExtra("oaid", "oaid-1"));
        // startTask for a package that is not installed tells the page the task finished and
        // offers a retry dialog.
        bridge(sdk, "startTask", "com.example.game");
        assertEquals("javascript:xyxOnTaskFinished()", page(sdk).getLastEvaluatedJavascript());
        Dialog retry = dialog();
        assertEquals("任务未完成，是否重试？", content(retry));

        // the game gets installed, then the member retries
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        // Registering the same ResolveInfo for both the launcher query and the info query makes
        // the package manager report the game as installed with a launchable main activity.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        game.activityInfo.name = "com.example.game.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, game);
        Intent info = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage("com.example.game");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(info, game);
        retry.findViewById(R.id.xyx_dialog_btn_right).performClick();
        // Right after the retry click, retryPending is set, the game's main activity is started
        // and the page gets xyxOnTask(true).
        assertTrue(sdk.retryPending);
        assertEquals(new ComponentName("com.example.game", "com.example.game.Main"), started(sdk).getComponent());
        assertEquals("javascript:xyxOnTask(true)", page(sdk).getLastEvaluatedJavascript());
        // After 500 ms of main-looper time, retryPending is clear again and the page once more
        // gets xyxOnTaskFinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sdk.retryPending);
        assertEquals("javascript:xyxOnTaskFinished()", page(sdk).getLastEvaluatedJavascript());
    }
}
