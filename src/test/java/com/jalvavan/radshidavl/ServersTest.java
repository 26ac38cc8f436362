/*
 * Drives the update check and the map download end to end against MapServer on loopback port 80,
 * and also the copy of the map out of the assets. Each test gets a fresh temporary folder that
 * MapServer serves by request path. The serve helpers write an update reply or a one-entry zip
 * into that folder before the app is launched. launchAndRun builds MainActivity, takes the wanted
 * service from the started-service queue and runs it. waitFor then polls, idling between tries,
 * until the expected dialog, notification or task status shows up.
 */
package com.jalvavan.radshidavl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.services.FileDownloaderService;
import com.jalvavan.radshidavl.services.UpdaterService;
import com.jalvavan.radshidavl.utils.CopyAssetsToRepository;
import com.jalvavan.radshidavl.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.example.mapserver.MapServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The update check and the map download against the stand-in server, which the hosts file puts on this machine,
// and the copy of a map that the app carries in its assets
public class ServersTest extends AppTest {

    /**
     * Root that MapServer serves from; a request for /android/iran.zip maps to
     * served/android/iran.zip.
     */
    private File served;
    private HttpServer server;
    /**
     * Set by launchAndRun and later handed to Utils.checkMapFile as its context.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        // serveMap writes into served/android, and FileOutputStream fails when the parent folder
        // is absent, so the folder is made here.
        new File(served, "android").mkdir();
        // Binds the loopback address on port 80, so the port must be free; an IOException here
        // aborts the test before it runs.
        server = MapServer.start(served, 80);
    }

    @After
    public void stopServer() {
        // Zero delay, so open exchanges are not waited for.
        server.stop(0);
    }

    // launches the app and runs the service it started, as the phone does
    private <T extends android.app.Service> ServiceController<T> launchAndRun(Class<T> serviceClass) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent;
        // Started-service intents come out in start order. Intents for other services are dropped
        // until one names serviceClass, so the wanted service must be among those MainActivity
        // started.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(serviceClass.getName()));
        // The intent is passed to the controller so the service sees the same extras. Start id 1
        // marks the first start; the second-start test follows it with id 2.
        return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times at 25 ms each, about ten seconds of sleep plus idling. The
        // condition is read once more after the loop, so the result reflects the state after the
        // last idle.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        return done.getAsBoolean();
    }

    private void serveVersions(int code) throws Exception {
        // Two records are separated by "@" and their fields by "!". The second record carries the
        // given version code and version 1.1. With code 2 the dialog test expects 1.1 offered
        // against the installed 1.0, while code 1 must show no dialog.
        String versions = "9!9.0!http://www.mapserver.example/other.apk!!http://other.example/@"
                + code + "!1.1!http://www.mapserver.example/android/radshidavl.apk!offline map of Tehran!" + app.getString(R.string.online_web_app_url);
        Files.write(new File(served, "AndroidCheckVersion.aspx").toPath(), versions.getBytes(StandardCharsets.UTF_8));
    }

    private void serveMap(String entryName) throws Exception {
        // A zip with a single entry whose name is taken exactly as given, so "../iran.map" yields
        // an entry that points outside the unpack folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "android/iran.zip")))) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write("mapsforge".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }

    private Notification downloadNotification() {
        // Null until something has been posted under this id, which is why downloadEndedWith
        // checks for null before reading the text.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-4520891);
    }

    private boolean downloadEndedWith(String text) throws InterruptedException {
        // The content text is compared on each poll, so intermediate texts of the same
        // notification do not end the wait; only the expected final text does.
        return waitFor(() -> downloadNotification() != null && text.equals(shadowOf(downloadNotification()).getContentText()));
    }

    @Test
    public void aNewerVersionForThisAppShowsTheUpdateDialog() throws Exception {
        serveVersions(2);
        appInFront();
        launchAndRun(UpdaterService.class);
        assertTrue(waitFor(() -> dialog() != null));
        assertTrue(dialogText().contains("نسخه فعلی : 1.0"));
        assertTrue(dialogText().contains("نسخه جدید : 1.1"));
        assertTrue(dialogText().contains("offline map of Tehran"));
        // The prompt is also recorded in preferences; the same-version test expects false there.
        assertTrue((Boolean) Utils.getSharedPreferences(app, 1, "isUpdatePromptDisplayed"));
    }

    @Test
    public void theSameVersionShowsNoDialog() throws Exception {
        serveVersions(1);
        appInFront();
        launchAndRun(UpdaterService.class);
        // Here waitFor runs its full ten seconds, because the dialog must never appear.
        assertFalse(waitFor(() -> dialog() != null));
        assertFalse((Boolean) Utils.getSharedPreferences(app, 1, "isUpdatePromptDisplayed"));
    }

    @Test
    public void theMapIsDownloadedAndUnpackedIntoTheRepository() throws Exception {
        serveMap("iran.map");
        launchAndRun(FileDownloaderService.class);
        assertTrue(downloadEndedWith("عملیات دریافت و ذخیره به پایان رسید"));
        // The unpacked entry must land as iran.map directly in the repository folder.
        File map = Utils.checkMapFile(main, false);
        assertNotNull(map);
        assertEquals(new File(Utils.getRepositoryPath(), "iran.map"), map);
    }

    @Test
    public void aSecondStartWhileTheMapIsDownloadingStartsNoSecondDownload() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are collected instead of run, so the first download stays pending when the second
        // start arrives.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ServiceController<FileDownloaderService> downloader = launchAndRun(FileDownloaderService.class);
        assertEquals(1, tasks.size());
        // A second start command, with start id 2, arrives while the first task is still queued;
        // the count staying at 1 shows no further task was queued.
        downloader.startCommand(0, 2);
        assertEquals(1, tasks.size());
    }

    @Test
    public void aFailedCopyOfTheMapFromTheAssetsEndsInTheFailureNotification() throws Exception {
        CopyAssetsToRepository copy = new CopyAssetsToRepository("files/iran.map", new Handler(Looper.getMainLooper()), app);
        copy.execute();
        // AsyncTask sets FINISHED only after onPostExecute has run, so the task's result handling
        // is complete before the notification is read.
        assertTrue(waitFor(() -> copy.getStatus() == AsyncTask.Status.FINISHED));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-4520892);
        assertEquals("عملیات استخراج فایل ناموفق بود برنامه را دوباره اجرا کنید", shadowOf(notification).getContentText());
    }

    @Test
    public void aZipEntryOutsideTheFolderIsRefusedAndTheRetryOffered() throws Exception {
        // The only entry climbs one folder up, so unpacking it as named would write next to the
        // repository folder.
        serveMap("../iran.map");
        launchAndRun(FileDownloaderService.class);
        assertTrue(downloadEndedWith("فایل دانلود شده نامعتبر است. برای تلاش مجدد کلیک کنید"));
        // Nothing may be written in the repository's parent folder, and no map may count as
        // present.
        assertFalse(new File(new File(Utils.getRepositoryPath()).getParentFile(), "iran.map").exists());
        assertNull(Utils.checkMapFile(main, false));
        // Tapping the notification restarts FileDownloaderService with the same download link, so
        // a retry repeats the same request.
        Intent retry = shadowOf(downloadNotification().contentIntent).getSavedIntent();
        assertEquals(FileDownloaderService.class.getName(), retry.getComponent().getClassName());
        assertEquals(Utils.getMapFileDownloadLink(), retry.getStringExtra("downloadLink"));
    }

    @Test
    public void aMissingMapOnTheServerEndsInTheRetryNotification() throws Exception {
        // serveMap is not called, so the folder has no android/iran.zip and MapServer answers 404.
        launchAndRun(FileDownloaderService.class);
        assertTrue(downloadEndedWith("دانلود ناموفق بود. برای تلاش مجدد کلیک کنید"));
        Intent retry = shadowOf(downloadNotification().contentIntent).getSavedIntent();
        assertEquals(FileDownloaderService.class.getName(), retry.getComponent().getClassName());
    }
}
