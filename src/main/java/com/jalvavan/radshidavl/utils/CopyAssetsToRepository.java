/*
 * Copies one bundled asset file into the directory returned by Utils.initRepositoryPath on an
 * AsyncTask background thread, while a status-bar notification shows progress. The constructor
 * calls initNotification, so _builder and _notificationManager exist before doInBackground uses
 * them. During the copy, a Runnable that reposts itself on the supplied Handler reads the shared
 * fields per and maxBar once a second to redraw the bar. The task ends in onPostExecute on success
 * or in onCancelled after cancel(true); each posts a final, dismissible message under the same
 * notification id.
 */
package com.jalvavan.radshidavl.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetsToRepository extends AsyncTask<Void, Integer, Integer> {

    private static final int BUFFER_SIZE = 8 * 1024;

    Context _context;
    String _assetFileName;
    private NotificationManager _notificationManager;
    private NotificationCompat.Builder _builder;
    /**
     * Every notify call uses this one id, so each update replaces the same notification rather
     * than adding a new one.
     */
    final int _notificationId = -4520892;
    private Handler _notificationHandler;
    /**
     * The copy loop writes maxBar and per, and the Runnable reads them on the Handler's thread;
     * maxBar stays 100 only until the asset's available size is read.
     */
    int maxBar = 100;
    int per = 0;

    public CopyAssetsToRepository(String assetFilePath, Handler notificationHandler, Context context) {
        _assetFileName = assetFilePath;
        _context = context;
        _notificationHandler = notificationHandler;
        Intent intent = new Intent(this._context.getApplicationContext(),MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this._context.getApplicationContext(),0,intent,PendingIntent.FLAG_ONE_SHOT);
        initNotification(_notificationId, pendingIntent, "استخراج نقشه", "در حال انتقال فایل نقشه", R.drawable.extract_zip);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        _builder.setContentTitle("ذخیره فایل");
        _builder.setContentText("در حال استخراج");
        _builder.setSmallIcon(R.drawable.extract_zip);
        _builder.setProgress(0, 0, false);
        _notificationManager.notify(_notificationId, _builder.build());
        // Each run redraws the bar from per and maxBar, then reposts itself 1000 ms later, so
        // ticks continue until removeCallbacks in the finally block. With integer division, per =
        // 20480 and maxBar = 102400 give 20 and 100 kilobytes.
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                _builder.setProgress(maxBar,per,false);
                _builder.setContentText(per/1024 + " کیلوبایت از " + (maxBar/1024)+ " استخراج شده");
                _notificationManager.notify(_notificationId, _builder.build());
                _notificationHandler.postDelayed(this, 1000);
            }
        };
        // The first tick runs directly on this background thread; later ticks run on the Handler's
        // looper.
        runnableCode.run();
        InputStream in = null;
        OutputStream out = null;
        try {
            AssetManager assetManager = _context.getAssets();
            in = assetManager.open(_assetFileName);
            maxBar = in.available();
            String destinationDirectoryPath = Utils.initRepositoryPath();
            // An empty path means there is no repository directory. After cancel(true), AsyncTask
            // calls onCancelled instead of onPostExecute, so the -1 result is never delivered as a
            // success.
            if (destinationDirectoryPath.isEmpty()) {
                cancel(true);
                return -1;
            }
            // Keeps only the second '/'-separated part of the asset path, so "maps/city.map"
            // becomes "city.map". A path with no '/' throws an index exception, and the generic
            // catch below turns that into a cancel.
            File outFile = new File(destinationDirectoryPath, _assetFileName.split("/")[1]);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                per += read;
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            cancel(true);
            Log.e("CopyAssetsToRepository", "Failed to copy asset file: " + _assetFileName, e);
        } catch (Exception e) {
            cancel(true);
            Log.e("copy asset", "copy", e);
        } finally {
            // Close errors are swallowed so that one failing stream does not stop the other from
            // closing or the progress ticks from being removed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            // This runs on every exit path, including the early -1 return, so no tick keeps firing
            // after the task.
            _notificationHandler.removeCallbacks(runnableCode);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        _builder.setContentText("عملیات استخراج فایل ناموفق بود برنامه را دوباره اجرا کنید");
        _builder.setSmallIcon(R.drawable.download_error);
        _builder.setProgress(0, 0, false);
        _builder.setOngoing(false);
        _notificationManager.notify(_notificationId, _builder.build());
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        _builder.setContentText("عملیات استخراج فایل با موفقیت به پایان رسید");
        _builder.setSmallIcon(R.drawable.complete_symbol);
        _builder.setProgress(0, 0, false);
        _builder.setOngoing(false);
        _notificationManager.notify(_notificationId, _builder.build());
    }

    public void initNotification(int _notificationId, PendingIntent pendingIntent, String title, String contentText, int resourceIdOfIconForStatusBar) {
        _builder = new NotificationCompat.Builder(_context.getApplicationContext());
        _builder.setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(resourceIdOfIconForStatusBar)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setContentInfo("")
                .setOngoing(true);
        _notificationManager = (NotificationManager) _context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        _notificationManager.notify(_notificationId, _builder.build());
    }
}
