package com.obtaria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.talbebex.talbebex.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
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
    final List<String> events = new CopyOnWriteArrayList<>();
    String savedPath;

    /** Records each event as "name url" ("error url type code"), and the saved file's path. */
    final DownloadListener listener = new DownloadListener() {
        private void add(String name, DownloadInfo info) {
            events.add(name + " " + info.getUrl());
        }

        public void onStart(DownloadInfo i) { add("start", i); }
        public void onProgress(DownloadInfo i, long finished, long size) { add("progress", i); }
        public void onSuccess(DownloadInfo i, String path) { add("success", i); savedPath = path; }
        public void onError(DownloadInfo i, DownloadException e) { add("error " + e.getType() + " " + e.getCode(), i); }
        public void onPause(DownloadInfo i) { add("pause", i); }
        public void onCancel(DownloadInfo i) { add("cancel", i); }
        public void onWait(DownloadInfo i) { add("wait", i); }
        public void onResume(DownloadInfo i) { add("resume", i); }
        public void onInstall(DownloadInfo i) { }
        public void onInstalled(DownloadInfo i) { add("installed", i); }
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
        Field downloads = AppHelper.class.getDeclaredField("downloads");
        downloads.setAccessible(true);
        downloads.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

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

    @Test
    public void thePageDownloadsPausesResumesAndCancels() throws Exception {
        com.obtaria.sdk.utils.SdkConfig.init("1001", "key-1001", "md5-1001");
        XyxActivity sdk = Robolectric.buildActivity(XyxActivity.class, new Intent().putExtra("oaid", "o")).setup().get();
        AppHelper.downloads(sdk).addListener(listener);

        ObrevioTest.bridge(sdk, "download", GAME, "", "1", "com.example.game");
        awaitEvent("progress " + GAME);
        ObrevioTest.bridge(sdk, "pause", GAME, "");
        awaitEvent("pause " + GAME);
        int paused = (Integer) ObrevioTest.bridge(sdk, "progress", GAME, "");
        assertTrue(paused > 0 && paused < 100);
        ObrevioTest.bridge(sdk, "resume", GAME, "");
        awaitEvent("success " + GAME);
        assertTrue(events.contains("resume " + GAME));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("http://dl.obtaria.example/files/game.apk bytes=")));
        assertArrayEquals(served(262144), Files.readAllBytes(new File(savedPath).toPath()));
        assertEquals(100, ((Integer) ObrevioTest.bridge(sdk, "progress", GAME, "")).intValue());
        assertTrue(page(sdk).startsWith("javascript:xyxOnDownload(\"success\",\"http:"));

        ObrevioTest.bridge(sdk, "download", READER, "", "2", "com.example.reader");
        awaitEvent("progress " + READER);
        ObrevioTest.bridge(sdk, "cancel", READER, "");
        awaitEvent("cancel " + READER);
        assertFalse(new File(new File(savedPath).getParentFile(), "reader.apk").exists());
        assertFalse(events.contains("success " + READER));
    }

    private static String page(XyxActivity sdk) {
        return String.valueOf(ObrevioTest.page(sdk).getLastEvaluatedJavascript());
    }

    private DownloadTaskManager manager(int max) {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        DownloadTaskManager manager = new DownloadTaskManager(new DownloadConfig(RuntimeEnvironment.getApplication(), max, dir, 0, 100));
        manager.addListener(listener);
        return manager;
    }

    private static DownloadInfo info(String url, String packageName) {
        return new DownloadInfo(url).setPackageName(packageName);
    }

    @Test
    public void onlyHttpUrlsAreAcceptedAndUnknownTasksHaveNoProgress() {
        DownloadTaskManager manager = manager(2);
        manager.startDownload("ftp://dl.obtaria.example/files/game.apk", null);
        awaitEvent("error 1 12 ftp://dl.obtaria.example/files/game.apk");
        assertEquals(-1, manager.getProgress(GAME, null));
        manager.createTask(info(GAME, "com.example.game"));
        assertEquals(-1, manager.getProgress(GAME, null));
    }

    @Test
    public void tasksBeyondTheLimitWaitForAFreeSlot() {
        DownloadTaskManager manager = manager(1);
        manager.createTask(info(GAME, "com.example.game"));
        manager.createTask(info(READER, "com.example.reader"));
        manager.startDownload(GAME, null);
        manager.startDownload(READER, null);
        awaitEvent("wait " + READER);
        awaitEvent("success " + GAME);
        awaitEvent("success " + READER);
        assertTrue(events.indexOf("start " + READER) > events.indexOf("success " + GAME));
    }

    @Test
    public void turningTheNetworkOffCancelsEverything() {
        DownloadTaskManager manager = manager(2);
        manager.createTask(info(GAME, "com.example.game"));
        manager.startDownload(GAME, null);
        awaitEvent("progress " + GAME);
        manager.setNetworkEnabled(false);
        awaitEvent("cancel " + GAME);
        events.clear();
        manager.startDownload(GAME, null);
        awaitEvent("error 2 1 " + GAME);
    }

    @Test
    public void anInstalledPackageFinishesItsTaskAndDeletesTheApk() {
        DownloadTaskManager manager = manager(2);
        manager.createTask(info(READER, "com.example.reader"));
        manager.startDownload(READER, null);
        awaitEvent("success " + READER);
        assertTrue(new File(savedPath).exists());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader"));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        awaitEvent("installed " + READER);
        awaitEvent("delete " + READER);
        assertFalse(new File(savedPath).exists());
        Stub.await(() -> manager.getTask(info(READER, null)) == null);
    }
}
