/*
 * Downloads the file named by the "downloadLink" extra into the repository folder, shows progress
 * in an ongoing notification and hands the finished file to Decompress. onStartCommand checks the
 * folder and a shared-preference flag, "isDownloadInProgress". It then builds the notification,
 * sets the flag and starts AsyncDownloadTask. The task streams the file and updates the
 * notification. On cancel it clears the flag and turns the notification into a retry action; on
 * success it passes the same builder, manager and id to Decompress.
 */
package com.jalvavan.radshidavl.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.utils.Decompress;
import com.jalvavan.radshidavl.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.Header;

public class FileDownloaderService extends Service {

    /**
     * The number of bytes requested by each input.read call in the download loop, which is 32 KiB.
     */
    public final static int BYTES_BUFFER_SIZE=32768;

    private String downloadLink;
    private String saveFilePath;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Tied to the main looper in onCreate; runOnUiThread posts its work here.
     */
    Handler handler;

    /**
     * Created in onCreate on the service's main thread and handed to Decompress.
     */
    Handler notificationHandler;

    private String channelId = "jalvavan_channel_01";
    private String channelName = "jalvavan_channel_name";


    /**
     * One id is shared by the progress, failure, success and decompression updates, so each update
     * replaces the same notification instead of adding a new one.
     */
    final int notificationId = -4520891;

    @Override
    public void onCreate() {
        handler =new Handler(Looper.getMainLooper());

        notificationHandler=new Handler();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service it had killed; no link
        // is available then, so nothing starts.
        if (intent == null) {
            return START_STICKY;
        }

        // An empty path means the folder could not be made. The error dialog appears only while
        // the app is running, and no download starts.
        saveFilePath=Utils.initRepositoryPath();
        if (saveFilePath.isEmpty()) {
            if (Utils.get_appIsRunning(this))
                Utils.showErrorDialog("خطا", "برنامه قادر به ساخت پوشه بر روی کارت حافظه نیست", getApplicationContext());
            return START_STICKY;
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            downloadLink = bundle.getString("downloadLink");
            // Kept in shared preferences so that a second start request does not begin another
            // download. It is set true before the task starts and set false in onCancelled.
            boolean isDownloadInProgress = (Boolean) Utils.getSharedPreferences(this, 1, "isDownloadInProgress");
            if (Utils.isNetworkAvailable(this) && !isDownloadInProgress) {
                // Tapping the progress notification opens MainActivity; FLAG_ONE_SHOT allows that
                // PendingIntent to be used only once.
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                PendingIntent mainPI = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, PendingIntent.FLAG_ONE_SHOT);
                // Must run before the task starts, because the task's progress and result code use
                // builder and notificationManager, and only initNotification assigns them.
                initNotification(notificationId, mainPI, "دریافت نقشه", "درحال دریافت فایل نقشه", R.drawable.download);
                Utils.setSharedPreferences(getApplicationContext(), 1, "isDownloadInProgress", true);
                new AsyncDownloadTask().execute();
            }
        }

        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * doInBackground writes the file on a background thread; onPostExecute or onCancelled then
     * runs on the main thread and updates the notification.
     */
    private class AsyncDownloadTask extends AsyncTask<Void, Void, Void> {
        File downloadedFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Opens a separate connection only to read Content-Length. It returns -1 when the header
         * is missing or the connection throws.
         */
        public int getFileSizeAtURL(URL url) {
            int size = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                size = conn.getContentLength();
                conn.disconnect();
            } catch (Exception e) {
                Log.e("FileDownloaderService", e.getMessage());
            }
            return size;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (isCancelled()) {
                    return null;
                }
                // The file name is the text after the last '/'; for example, a link ending in
                // "/a/map.zip" gives "map.zip".
                String filename = downloadLink.substring(downloadLink.lastIndexOf('/') + 1);

                downloadedFile = new File(saveFilePath, filename);

                // An existing file that passes Utils.isValidZipFile is reused. Returning without
                // cancelling makes onPostExecute go straight to decompression.
                if (downloadedFile.exists() && Utils.isValidZipFile(downloadedFile)) {
                    return null;
                }

                URL url = new URL(downloadLink);
                int fileLength = getFileSizeAtURL(url);
                // A size of 0 or -1, meaning unknown or a failed lookup, cancels the task, so the
                // retry notification appears instead of a download.
                if (fileLength > 0) {
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(getConnectTimeout());
                    connection.setReadTimeout(getReadTimeout());

                    // download the file
                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                         OutputStream output = new FileOutputStream(downloadedFile)) {
                        byte data[] = new byte[BYTES_BUFFER_SIZE];
                        int total = 0;

                        int i=0;
                        // Cancellation is checked before every read, so a cancel stops the copy at
                        // the next chunk; try-with-resources closes both streams either way.
                        while (!isCancelled()) {
                            int count = input.read(data);
                            if (count == -1) {
                                break;
                            }
                            total += count;
                            // writing data to file
                            output.write(data, 0, count);
                            // publishing the progress....

                            if (!isCancelled()) {
                                // Notifies only on every 20th chunk, which is about every 640 KiB
                                // when reads return full 32 KiB buffers, so progress updates stay
                                // infrequent.
                                if(i%20==0){
                                    // Float division avoids integer truncation; for example,
                                    // 3,276,800 bytes of 10,000,000 gives round(32.768) = 33.
                                    int downloadSize = Math.round((total / (float) fileLength) * 100F);
                                    builder.setProgress(100, downloadSize, false);
                                    builder.setContentText(downloadSize + "% دانلود شده");
                                    notificationManager.notify(notificationId, builder.build());
                                }

                                i++;
                            }
                        }
                    }
                } else {
                    // Cancelling here means onCancelled runs instead of onPostExecute once
                    // doInBackground returns.
                    cancel(true);
                }
            } catch (Exception e) {
                Log.e("FileDownloaderService", e.getMessage());
                // Any exception, such as a malformed URL or an I/O error mid-stream, ends in the
                // retry notification through onCancelled.
                cancel(true);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Clears the flag so that the retry started from the notification passes the check in
            // onStartCommand.
            Utils.setSharedPreferences(getApplicationContext(), 1, "isDownloadInProgress", false);
            Intent retryIntent = new Intent(getApplicationContext(), FileDownloaderService.class);
            // The retry link comes from Utils.getMapFileDownloadLink rather than from the current
            // downloadLink, and FLAG_ONE_SHOT makes the retry usable only once.
            retryIntent.putExtra("downloadLink", Utils.getMapFileDownloadLink());
            PendingIntent retryPI = PendingIntent.getService(getApplicationContext(), 0, retryIntent, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(retryPI);
            builder.setContentTitle("خطا در دریافت");
            builder.setContentText("دانلود ناموفق بود. برای تلاش مجدد کلیک کنید");
            builder.setSmallIcon(R.drawable.download_error);
            builder.setProgress(0, 0, false);
            // Turning off ongoing lets the user swipe the failure notification away.
            builder.setOngoing(false);
            notificationManager.notify(notificationId, builder.build());
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The builder still has ongoing set here; Decompress receives the same builder,
            // manager and id, and it continues updating this notification.
            if (!isCancelled()) {
                builder.setContentText("دانلود با موفقیت انجام شد");
                builder.setSmallIcon(R.drawable.complete_symbol);
                builder.setProgress(0, 0, false);
                notificationManager.notify(notificationId, builder.build());

                new Decompress(downloadedFile.getPath(), saveFilePath, notificationId, notificationManager, builder, notificationHandler, getApplicationContext()).execute();
            }
        }
    }

    /**
     * Both timeouts are 30 seconds, given in milliseconds; being protected, a subclass can
     * override them.
     */
    protected int getConnectTimeout() {
        return 30000;
    }

    protected int getReadTimeout() {
        return 30000;
    }

    /**
     * A second download path through AsyncHttpClient that uses the same flag and notification id.
     * It relies on builder and notificationManager having been set by initNotification first.
     */
    private void startDownload() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(downloadLink, new FileAsyncHttpResponseHandler(getApplicationContext()) {
            @Override
            public void onStart() {
                Utils.setSharedPreferences(getApplicationContext(), 1, "isDownloadInProgress", true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Utils.setSharedPreferences(getApplicationContext(), 1, "isDownloadInProgress", false);
                builder.setContentText("خطای " + statusCode + ". دانلود ناموفق بود");
                builder.setSmallIcon(R.drawable.download_error);
                builder.setProgress(0, 0, false);
                notificationManager.notify(notificationId, builder.build());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                builder.setContentText("دانلود با موفقیت انجام شد");
                builder.setSmallIcon(R.drawable.complete_symbol);
                builder.setProgress(0, 0, false);
                notificationManager.notify(notificationId, builder.build());

                new Decompress(file.getPath(), saveFilePath, notificationId, notificationManager, builder, notificationHandler, getApplicationContext()).execute();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Integer percentage; for example, 250 bytes written of 1000 gives 25.
                builder.setProgress(100, bytesWritten * 100 / totalSize, false);
                notificationManager.notify(notificationId, builder.build());
            }
        });
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts the runnable to the main-looper handler created in onCreate.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Creates a new builder and manager on every call. On Android O and later a channel must exist
     * before notifying, so the channel is created first; creating an existing channel id again
     * does not duplicate it.
     */
    public void initNotification(int notificationId, PendingIntent pendingIntent, String contentTitle,
                                 String contentText, int icon) {
        builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }
        // Create Notification using NotificationCompat.Builder
        builder.setAutoCancel(false).
                // Set Required Fields
                        setWhen(System.currentTimeMillis()).
                // Set Required Fields
                        setSmallIcon(icon).
                setTicker(contentTitle).
                setContentTitle(contentTitle).
                setContentText(contentText).setChannelId(channelId).
                setContentIntent(pendingIntent).
                setContentInfo("").setOngoing(true);

        notificationManager.notify(notificationId, builder.build());

    }
}
