/*
 * Runs the APK downloader against a local JDK HttpServer on a free port. /game.apk returns 3 MiB
 * at once. /slow.apk sends 1 MiB and then blocks on a latch before sending the remaining 2 MiB.
 * Any other path gets the server's 404. The tests follow the progress dialog, the temp and final
 * files in the external cache, and the install intent, polling with await because the download
 * runs off the main thread. stop releases the latch, so a blocked handler never outlives its test.
 */
package com.pridelio.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.framework.common.PackageUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nativegame.ShadowAppPlatform;

import org.cocos2dx.cpp.GameTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DownloadMangerTest extends GameTest {
    private static final int MB = 1024 * 1024;
    private HttpServer server;
    private String base;
    /**
     * Holds /slow.apk's handler after its first megabyte. It is counted down by the cancel test
     * or, at the latest, in stop.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private File cache;

    @Before
    public void start() throws Exception {
        launch();
        // isPause is static and shared by every test, so it is reset before each one starts
        // downloading.
        DownloadManger.isPause = false;
        cache = activity.getExternalCacheDir();
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // Declaring the exact length gives the client the total size that progress is measured
            // against.
            exchange.sendResponseHeaders(200, 3 * MB);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[3 * MB]);
            }
        });
        server.createContext("/slow.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3 * MB);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[MB]);
                out.flush();
                // Waits at most 10 seconds, so the handler thread ends even if nothing releases
                // the latch.
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[2 * MB]);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Frees any slow handler that is still blocked, then stops the server without delay.
        release.countDown();
        server.stop(0);
    }

    private Intent awaitInstall() throws InterruptedException {
        // The install activity is started when the download finishes on another thread, so the
        // looper is polled until it appears.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void updateDownloadShowsProgressThenInstalls() throws Exception {
        DownloadManger.downloadApk(base + "/game.apk", 1);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        Intent install = awaitInstall();
        // The finished file is named after the package in the external cache. The _temp file it
        // was written to no longer exists, so it was renamed into place.
        File apk = new File(cache, "com.pridelio.thesameworld.apk");
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(3 * MB, apk.length());
        assertFalse(new File(cache, "com.pridelio.thesameworld_temp.apk").exists());
        assertFalse(dialog.isShowing());
        // Progress and max are in whole megabytes: 3 * 1048576 bytes divided by 1048576 gives 3.
        assertEquals(3, dialog.getProgress());
        assertEquals(3, dialog.getMax());
        idle();
        // The number text belongs to the platform's progress dialog layout, so its id is looked up
        // in the android package. The idle lets the posted text update run.
        int number = activity.getResources().getIdentifier("progress_number", "id", "android");
        assertEquals("3 M/ 3 M", ((TextView) dialog.findViewById(number)).getText().toString());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesItsFile() throws Exception {
        File temp = new File(cache, "com.pridelio.thesameworld_temp.apk");
        DownloadManger.downloadApk(base + "/slow.apk", 1);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Waits until the first megabyte is on disk while the handler is still blocked on the
        // latch.
        await(() -> temp.length() > 0);

        // Cancelling deletes the temp file at once, on the main thread, while the download thread
        // is still waiting for data.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(temp.exists());
        // Releasing the handler lets the download thread read again, notice the cancel and stop.
        // isPause turning false again is taken as the sign that it has finished.
        release.countDown();
        await(() -> !DownloadManger.isPause);
        assertFalse(temp.exists());
        assertFalse(new File(cache, "com.pridelio.thesameworld.apk").exists());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadClosesTheDialogAndALaterOneStillWorks() throws Exception {
        // The missing path gets a 404. The dialog closes and no install starts.
        DownloadManger.downloadApk(base + "/missing.apk", 1);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A download after the failure still reaches install, so the failure left nothing behind
        // that blocks later downloads.
        DownloadManger.downloadApk(base + "/game.apk", 1);
        awaitInstall();
    }

    @Test
    public void finishedDownloadHandsOnTheRenamedFile() throws Exception {
        File[] done = new File[1];
        // Calls the lower-level downloader directly; it writes fileName plus .apk into the given
        // directory. The result is checked right after the call, so downloadFile finishes and
        // calls onSuccess before it returns.
        HttpConnectionUtil.downloadFile(base + "/game.apk", cache.getPath(), "other", new DownCallback() {
            public void onSuccess(File file, String fileName) { done[0] = file; }
            public void onProgress(long totalByteSize, long currentProgress, String fileName) {}
            public void onError(String error) {}
            public boolean isPauseDown() { return false; }
        });
        assertEquals(new File(cache, "other.apk"), done[0]);
        assertEquals(3 * MB, done[0].length());
    }

    @Test
    public void downloadThatCannotBeRenamedClosesTheDialog() throws Exception {
        File apk = new File(cache, "com.pridelio.thesameworld.apk");
        // A directory with a file inside it sits at the final apk path, so the rename onto that
        // path cannot succeed.
        assertTrue(new File(apk, "kept").mkdirs());
        DownloadManger.downloadApk(base + "/game.apk", 1);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gameApkDownloadTellsTheGameItsProgress() throws Exception {
        // Downloads without a dialog and reports progress to the native game as a percent, the
        // size in megabytes and the name: first 0 of 3, last 100 of 3.
        DownloadManger.downloadPridelioGameApk(base + "/game.apk", "other", false);
        Intent install = awaitInstall();
        assertEquals(Uri.fromFile(new File(cache, "other.apk")), install.getData());
        assertEquals("nativeUpdateProgress(0, 3, other)", ShadowAppPlatform.calls.get(0));
        assertEquals("nativeUpdateProgress(100, 3, other)", ShadowAppPlatform.calls.get(ShadowAppPlatform.calls.size() - 1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadCacheIsFoundAndCleared() throws Exception {
        // isExistApk looks in the external cache. clearupDownloadCache, given the package name,
        // removes that package's _temp file.
        assertFalse(PackageUtil.isExistApk("com.other_temp.apk"));
        assertTrue(new File(cache, "com.other_temp.apk").createNewFile());
        assertTrue(PackageUtil.isExistApk("com.other_temp.apk"));
        PackageUtil.clearupDownloadCache("com.other");
        assertFalse(PackageUtil.isExistApk("com.other_temp.apk"));
    }
}
