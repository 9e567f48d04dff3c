/*
 * Robolectric tests that drive the download engine against a local stub server, first through the
 * page's bridge calls and then through DownloadTaskManager directly. One listener appends each
 * event as a string to events; the tests wait for those strings with awaitEvent and then check
 * their order, the saved bytes and the reported progress. setUp resets the engine's shared manager
 * and the file provider's cached roots so no state carries over between tests, and tearDown stops
 * the server. Most tests build their own manager with a chosen slot count and retry count and a
 * short retry delay.
 */
package com.obtaria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.talbebex.talbebex.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import obrevio.download.DownloadConfig;
import obrevio.download.DownloadTaskManager;
import obrevio.helper.AppHelper;
import obrevio.listener.DownloadException;
import obrevio.listener.DownloadListener;
import obrevio.model.DownloadInfo;
import stubserver.StubServer;

/** The download engine, from the page's calls and through its public API. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static final String GAME = "http://dl.obtaria.example/files/game.apk";
    static final String READER = "http://dl.obtaria.example/files/reader.apk";
    StubServer server;
    /**
     * Listener callbacks append here while the awaits and asserts read it; the copy-on-write list
     * lets reads run alongside appends.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Set by onSuccess, so it holds the path of the most recent success.
     */
    String savedPath;

    /** Records each event as "name url" ("error url type code"), and the saved file's path. */
    final DownloadListener listener = new DownloadListener() {
        private void add(String name, DownloadInfo info) {
            events.add(name + " " + info.getUrl());
        }

        public void onStart(DownloadInfo i) { add("start", i); }
        public void onProgress(DownloadInfo i, long finished, long size) { add("progress", i); }
        public void onSuccess(DownloadInfo i, String path) { add("success", i); savedPath = path; }
        // For example, a start with the network off fails with DownloadException(2, 1) and is
        // recorded as "error 2 1 " followed by the url.
        public void onError(DownloadInfo i, DownloadException e) { add("error " + e.getType() + " " + e.getCode(), i); }
        public void onPause(DownloadInfo i) { add("pause", i); }
        public void onCancel(DownloadInfo i) { add("cancel", i); }
        public void onWait(DownloadInfo i) { add("wait", i); }
        public void onResume(DownloadInfo i) { add("resume", i); }
        public void onInstall(DownloadInfo i) { add("install", i); }
        public void onInstalled(DownloadInfo i) { add("installed", i); }
        // Opening, readiness, completion and finishing record nothing, so no test can wait for
        // them.
        public void onOpen(DownloadInfo i) { }
        public void onDelete(DownloadInfo i) { add("delete", i); }
        public void onReady(DownloadInfo i) { }
        public void onRetry(DownloadInfo i) { add("retry", i); }
        public void onComplete(DownloadInfo i) { }
        public void onFinish(DownloadInfo i) { }
    };

    @Before
    public void setUp() throws ReflectiveOperationException {
        server = Stub.start();
        // Clears AppHelper's static manager so downloads(context) builds a new one for this test's
        // application instead of reusing the previous test's.
        Field downloads = AppHelper.class.getDeclaredField("downloads");
        downloads.setAccessible(true);
        downloads.set(null, null);
        // FileProvider keeps its roots for the process; each test's app has its own folders
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The first size bytes the stub serves, to compare with a saved file.
     */
    private static byte[] served(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = StubServer.fileByte(i);
        }
        return bytes;
    }

    private void awaitEvent(String event) {
        Stub.await(() -> events.contains(event));
    }

    /** Calls the page bridge's method from another thread, as the page's script does, and waits for its answer. */
    private static Object fromPageThread(XyxActivity sdk, String method, String... args) throws Exception {
        return Stub.onPageThread(ObrevioTest.bridgeCall(sdk, method, args));
    }

    @Test
    public void thePageDownloadsPausesResumesAndCancelsAndTheApkIsOfferedForInstall() throws Exception {
        com.obtaria.sdk.utils.SdkConfig.init("1001", "key-1001", "md5-1001");
        XyxActivity sdk = Robolectric.buildActivity(XyxActivity.class, new Intent().putExtra("oaid", "o")).setup().get();
        AppHelper.downloads(sdk).addListener(listener);
        // the signed page's download button carries the file's whole url
        String game = Stub.fromPage(ObrevioTest.page(sdk).getLastLoadedUrl(), "xyx\\.download\\('([^']+)'");
        assertEquals("http://h5.obtaria.example/files/game.apk", game);

        ObrevioTest.bridge(sdk, "download", game, "", "1", "com.example.game");
        awaitEvent("progress " + game);
        fromPageThread(sdk, "pause", game, "");
        awaitEvent("pause " + game);
        // Strictly between 0 and 100 shows the pause took effect partway through the file.
        int paused = (Integer) fromPageThread(sdk, "progress", game, "");
        assertTrue(paused > 0 && paused < 100);
        fromPageThread(sdk, "resume", game, "");
        awaitEvent("success " + game);
        assertTrue(events.contains("resume " + game));
        // A request that carries a bytes= range shows the resume continued from the partial file
        // instead of starting again.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith(game + " bytes=")));
        // The whole file matching the served bytes shows the resumed part was written at the end
        // of the first part.
        assertArrayEquals(served(262144), Files.readAllBytes(new File(savedPath).toPath()));
        // After success finished equals total, so finished * 100 / total is 100.
        assertEquals(100, ((Integer) fromPageThread(sdk, "progress", game, "")).intValue());
        // the engine's own message shows on the main thread
        assertEquals(-1, ((Integer) fromPageThread(sdk, "progress", "", "")).intValue());
        // The toast the engine shows for the empty url that was just passed.
        assertEquals("下载地址不能为空", ShadowToast.getTextOfLatestToast());

        // the apk goes to the system installer through the SDK's FileProvider
        awaitEvent("install " + game);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.talbebex.talbebex.xyx.fileprovider/xyx_downloads/" + new File(savedPath).getName(), install.getData().toString());
        // The page's script was also told of the install, with the file's http url.
        assertTrue(page(sdk).startsWith("javascript:xyxOnDownload(\"install\",\"http:"));

        ObrevioTest.bridge(sdk, "download", READER, "", "2", "com.example.reader");
        awaitEvent("progress " + READER);
        fromPageThread(sdk, "cancel", READER, "");
        awaitEvent("cancel " + READER);
        // Cancelling a running download deletes its partial file once the loop stops.
        assertFalse(AppHelper.downloads(sdk).getTask(new DownloadInfo(READER)).getFile().exists());
        assertFalse(events.contains("success " + READER));
    }

    private static String page(XyxActivity sdk) {
        return String.valueOf(ObrevioTest.page(sdk).getLastEvaluatedJavascript());
    }

    private DownloadTaskManager manager(int max, int retries) {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xyx_downloads");
        // The last argument is the retry delay, 100 ms here; for example manager(1, 1) allows one
        // download at a time and one retry 100 ms after a failure.
        DownloadTaskManager manager = new DownloadTaskManager(new DownloadConfig(RuntimeEnvironment.getApplication(), max, dir, retries, 100));
        manager.addListener(listener);
        return manager;
    }

    private static DownloadInfo info(String url, String packageName) {
        return new DownloadInfo(url).setPackageName(packageName);
    }

    @Test
    public void onlyHttpUrlsAreAcceptedAndUnknownTasksHaveNoProgress() {
        DownloadTaskManager manager = manager(2, 0);
        manager.startDownload("ftp://dl.obtaria.example/files/game.apk", null);
        awaitEvent("error 1 12 ftp://dl.obtaria.example/files/game.apk");
        // No task exists for this url, so progress is -1.
        assertEquals(-1, manager.getProgress(GAME, null));
        manager.createTask(info(GAME, "com.example.game"));
        // A created but never started task still has total -1, so getProgress returns -1 rather
        // than a percent.
        assertEquals(-1, manager.getProgress(GAME, null));
    }

    @Test
    public void tasksBeyondTheLimitWaitForAFreeSlot() throws Exception {
        // With one slot, GAME runs first while READER and GAME tagged "2" queue behind it.
        DownloadTaskManager manager = manager(1, 0);
        manager.createTask(info(GAME, "com.example.game"));
        manager.createTask(info(READER, "com.example.reader"));
        manager.createTask(info(GAME, "com.example.game").setTag("2"));
        manager.startDownload(GAME, null);
        manager.startDownload(READER, null);
        manager.startDownload(GAME, "2");
        awaitEvent("wait " + READER);
        // paused while it waits, it gives its turn back and runs when resumed
        manager.pauseTask(READER, null);
        awaitEvent("pause " + READER);
        awaitEvent("success " + GAME);
        // Both GAME downloads finish while READER has not even started, so the paused task gave up
        // its place.
        Stub.await(() -> events.stream().filter(e -> e.equals("success " + GAME)).count() == 2);
        assertFalse(events.contains("start " + READER));
        manager.resumeTask(READER, null);
        awaitEvent("success " + READER);
        // READER starts only after resume, and so after the GAME successes.
        assertTrue(events.indexOf("start " + READER) > events.indexOf("success " + GAME));
        assertArrayEquals(served(131072), Files.readAllBytes(manager.getTask(info(READER, null)).getFile().toPath()));
    }

    @Test
    public void twoTagsOfOneUrlKeepTheirOwnFiles() throws Exception {
        DownloadTaskManager manager = manager(2, 0);
        manager.createTask(info(GAME, "com.example.game").setTag("a"));
        manager.startDownload(GAME, "a");
        awaitEvent("success " + GAME);
        File first = manager.getTask(info(GAME, null).setTag("a")).getFile();
        manager.createTask(info(GAME, "com.example.game").setTag("b"));
        // Both tags report the same url, so the old events are cleared so that the awaits below
        // match only the "b" download.
        events.clear();
        manager.startDownload(GAME, "b");
        awaitEvent("progress " + GAME);
        manager.cancelTask(GAME, "b");
        awaitEvent("cancel " + GAME);
        // The task key includes the tag, and getFile names the file after the key, so cancelling
        // "b" deletes only its own file while "a"'s file stays whole.
        assertFalse(manager.getTask(info(GAME, null).setTag("b")).getFile().exists());
        assertArrayEquals(served(262144), Files.readAllBytes(first.toPath()));
    }

    @Test
    public void aDownloadWaitingToRetryCanBePausedOrCancelled() throws Exception {
        // One slot and one retry, so the first connection failure leads to one retry wait.
        DownloadTaskManager manager = manager(1, 1);
        manager.createTask(info(GAME, "com.example.game"));
        manager.startDownload(GAME, null);
        awaitEvent("progress " + GAME);
        manager.pauseTask(GAME, null);
        awaitEvent("pause " + GAME);
        File part = manager.getTask(info(GAME, null)).getFile();
        // A pause leaves the partial file in place for the resume.
        assertTrue(part.length() > 0);

        // the connection fails; paused while it waits to retry, the download stays paused
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            // The socket is closed when the try block ends, so nothing listens on that port and a
            // connection to it is refused.
            System.setProperty("server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        events.clear();
        manager.resumeTask(GAME, null);
        // The failed connection leaves the task WAITING and not running, with its slot kept for
        // the retry.
        awaitEvent("retry " + GAME);
        // A pause while waiting to retry sets PAUSED and reports it at once, because no download
        // loop is running to do so.
        manager.pauseTask(GAME, null);
        awaitEvent("pause " + GAME);
        // Moves the main looper past the 100 ms retry delay and gives the pool threads time, so a
        // retry that ran despite the pause would appear below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("resume " + GAME, "retry " + GAME, "pause " + GAME), events);
        // a paused download is cancelled with its part file
        manager.cancelTask(GAME, null);
        awaitEvent("cancel " + GAME);
        // Cancelling while not running calls clean, which deletes the partial file.
        assertFalse(part.exists());

        // cancelled while it waits to retry, a download is dropped and frees its slot
        manager.createTask(info(READER, "com.example.reader"));
        manager.startDownload(READER, null);
        awaitEvent("retry " + READER);
        // Cancelling during the retry wait cleans up and hands back the slot the task was holding.
        manager.cancelTask(READER, null);
        awaitEvent("cancel " + READER);
        System.setProperty("server", server.address());
        // With one slot, this download can succeed only if READER's cancel freed the slot.
        manager.startDownload(GAME, null);
        awaitEvent("success " + GAME);
    }

    @Test
    public void turningTheNetworkOffCancelsEverything() {
        DownloadTaskManager manager = manager(2, 0);
        manager.createTask(info(GAME, "com.example.game"));
        manager.startDownload(GAME, null);
        awaitEvent("progress " + GAME);
        manager.setNetworkEnabled(false);
        // Turning the network off reports every running download as cancelled.
        awaitEvent("cancel " + GAME);
        events.clear();
        manager.startDownload(GAME, null);
        // A start with the network off fails before any connection with type 2 and code 1.
        awaitEvent("error 2 1 " + GAME);
    }

    @Test
    public void anInstalledPackageFinishesItsTaskAndDeletesTheApk() {
        DownloadTaskManager manager = manager(2, 0);
        manager.createTask(info(READER, "com.example.reader"));
        manager.startDownload(READER, null);
        awaitEvent("success " + READER);
        assertTrue(new File(savedPath).exists());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader"));
        // The added-package broadcast reaches the engine's receiver, which matches the package
        // name given to the task.
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        awaitEvent("installed " + READER);
        awaitEvent("delete " + READER);
        assertFalse(new File(savedPath).exists());
        // After install the apk is deleted and the task is dropped, so getTask finds nothing.
        Stub.await(() -> manager.getTask(info(READER, null)) == null);
    }
}
