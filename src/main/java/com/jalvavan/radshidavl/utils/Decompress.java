/*
 * Extracts every entry of a downloaded zip archive into _location on an AsyncTask background
 * thread and reports progress on a notification whose id, manager and builder the caller supplies.
 * onPreExecute first checks that the archive exists and is a valid zip and creates the target
 * directory, and it cancels the task otherwise. doInBackground streams the entries one at a time
 * while a Runnable posted on the Handler redraws the bar each second from per and maxBar. Success
 * ends in onPostExecute and failure in onCancelled, which offers a tap-to-retry download; both
 * clear the isDownloadInProgress preference.
 */
package com.jalvavan.radshidavl.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.services.FileDownloaderService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress extends AsyncTask<Void, Integer, Integer> {

    String _zipFile;
    String _location;
    private static final int BUFFER_SIZE = 1024;
    private NotificationManager _notificationManager;
    private NotificationCompat.Builder _builder;
    Context _context;
    private Handler _notificationHandler;
    int maxBar = 100;
    int per = 0;
    int _notificationId = 0;

    public Decompress(String zipFile, String location, int notificationId, NotificationManager notificationManager, NotificationCompat.Builder builder, Handler notificationHandler, Context context) {
        _zipFile = zipFile;
        _location = location;
        _notificationManager = notificationManager;
        _builder = builder;
        _notificationId = notificationId;
        _context = context;
        _notificationHandler = notificationHandler;
    }

    /**
     * Returns false when the archive is missing or fails Utils.isValidZipFile, without touching
     * the filesystem. Otherwise it makes sure _location + dir exists as a directory and returns
     * true.
     */
    private boolean _dirChecker(String dir) {
        File zipFile = new File(_zipFile);
        if (!zipFile.exists() || !Utils.isValidZipFile(zipFile))
            return false;
        File f = new File(_location + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        return true;
    }

    /**
     * Compares canonical paths so that ".." segments and symbolic links are resolved before the
     * check. The trailing separator on base stops a sibling such as /data/maps2/x from matching
     * base /data/maps/.
     */
    private boolean isInsideLocation(File file) throws IOException {
        String base = new File(_location + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator))
            base += File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onPreExecute() {
        if (!_dirChecker("")) {
            this.cancel(true);
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        _builder.setContentTitle("ذخیره فایل");
        _builder.setContentText("در حال استخراج");
        _builder.setSmallIcon(R.drawable.extract_zip);
        _builder.setProgress(0, 0, false);
        _notificationManager.notify(_notificationId, _builder.build());
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // Integer division turns bytes into kilobytes: per = 51201 and maxBar = 204800
                // show 50 of 200. The reposting keeps this ticking every second until
                // removeCallbacks.
                _builder.setProgress(maxBar, per, false);
                _builder.setContentText(per / 1024 + " کیلوبایت از " + (maxBar / 1024) + " استخراج شده");
                _notificationManager.notify(_notificationId, _builder.build());
                _notificationHandler.postDelayed(this, 1000);
            }
        };
        runnableCode.run();
        try (FileInputStream fileInputStream = new FileInputStream(_zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream))) {
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                System.out.println("Unzipping: " + zipEntry.getName());
                long size = zipEntry.getSize();
                // The bar tracks one entry at a time: maxBar becomes this entry's size and per
                // restarts, so the notification shows progress through the current entry rather
                // than the whole archive.
                maxBar = (int) size;
                per = 1;
                int read;
                byte buffer[];
                buffer = new byte[BUFFER_SIZE];
                String outPath = _location + File.separator + zipEntry.getName();
                // An entry whose resolved path leaves _location, such as "../x", throws here and
                // aborts the whole extraction through the catch below, which leads to the retry
                // notification.
                if (!isInsideLocation(new File(outPath)))
                    throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
                try (FileOutputStream fileOutputStream = new FileOutputStream(outPath);
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, buffer.length)) {
                    while ((read = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                        per += read;
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                }
                zipInputStream.closeEntry();
            }
            _notificationHandler.removeCallbacks(runnableCode);
        } catch (Exception e) {
            // The ticks are removed on the failure path as well as after the loop, so none survive
            // the task.
            _notificationHandler.removeCallbacks(runnableCode);
            this.cancel(true);
            Log.e("Decompress", "unzip", e);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Tapping the failure notification starts FileDownloaderService with the map download
        // link; FLAG_ONE_SHOT lets this PendingIntent fire only once.
        Intent downloadIntent = new Intent(_context, FileDownloaderService.class);
        downloadIntent.putExtra("downloadLink", Utils.getMapFileDownloadLink());
        PendingIntent pendingIntent = PendingIntent.getService(_context, 0, downloadIntent, PendingIntent.FLAG_ONE_SHOT);
        _builder.setContentIntent(pendingIntent);
        _builder.setContentTitle("خطا در استخراج");
        _builder.setContentText("فایل دانلود شده نامعتبر است. برای تلاش مجدد کلیک کنید");
        _builder.setSmallIcon(R.drawable.download_error);
        _builder.setProgress(0, 0, false);
        _builder.setOngoing(false);
        _notificationManager.notify(_notificationId, _builder.build());
        // Clearing the flag on failure lets a new download start, just as onPostExecute does on
        // success.
        Utils.setSharedPreferences(_context, 1, "isDownloadInProgress", false);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Skips the success message when the task was cancelled.
        if (this.isCancelled())
            return;
        _builder.setContentText("عملیات دریافت و ذخیره به پایان رسید");
        _builder.setSmallIcon(R.drawable.complete_symbol);
        _builder.setProgress(0, 0, false);
        _builder.setOngoing(false);
        _notificationManager.notify(_notificationId, _builder.build());
        Utils.setSharedPreferences(_context, 1, "isDownloadInProgress", false);
    }
}
