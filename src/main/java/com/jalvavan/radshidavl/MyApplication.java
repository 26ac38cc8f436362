/*
 * Sets up process-wide state when the app starts. It turns on WebView cookies, swaps the default
 * typefaces for a bundled font, and installs an uncaught-exception handler. The public static
 * activity fields are shared slots that other classes can read or assign; nothing here sets them.
 * On any crash, the handler clears two stored flags, opens whichever activity answers the SEND_LOG
 * action, and then ends the process.
 */
package com.jalvavan.radshidavl;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.jalvavan.radshidavl.activities.CarListViewActivity;
import com.jalvavan.radshidavl.activities.DashboardActivity;
import com.jalvavan.radshidavl.activities.GpsSettingsActivity;
import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.activities.MessageListViewActivity;
import com.jalvavan.radshidavl.activities.RoutListViewActivity;
import com.jalvavan.radshidavl.utils.FontsOverride;
import com.jalvavan.radshidavl.utils.Utils;

public final class MyApplication extends Application {

    public final static String JALVAVAN_CONTACT_NUMBER = "+989000000000";
    public final static String JALVAVAN_CONTACT_NAME = "Example Fleet Support";
    public final static String SERVICE_NUMBER = "10000000000000";//GPS Phone Number
    public final static String BACKUP_SERVICE_NUMBER = "9000000000";//GPS Backup Phone Number

    public static DashboardActivity dashboardActivity;
    public static CarListViewActivity carListViewActivity;
    public static RoutListViewActivity routListViewActivity;
    public static MessageListViewActivity messageListViewActivity;
    public static MainActivity mainActivity;
    public static GpsSettingsActivity gpsSettingsActivity;

    @Override
    public void onCreate() {
        super.onCreate();

        //set cookies for webview
        CookieSyncManager.createInstance(this);
        // CookieManager is a singleton, so accepting cookies here applies to every WebView in the
        // process.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);


        try {
            // From Lollipop on, only the default face plus MONOSPACE and SANS_SERIF are replaced.
            // Older versions also replace SERIF and DEFAULT_BOLD by name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FontsOverride.setDefaultFont(this, "fonts/farsi_yekan.ttf");
                //Set font for all type of fonts (in case used)
                FontsOverride.setDefaultFont(this,
                        "MONOSPACE", "fonts/farsi_yekan.ttf");
                FontsOverride.setDefaultFont(this,
                        "SANS_SERIF", "fonts/farsi_yekan.ttf");

            }
            else {
                FontsOverride.setDefaultFont(this,
                        "DEFAULT", "fonts/farsi_yekan.ttf");
                //Set font for all type of fonts (in case used)
                FontsOverride.setDefaultFont(this,
                        "MONOSPACE", "fonts/farsi_yekan.ttf");
                FontsOverride.setDefaultFont(this,
                        "SERIF", "fonts/farsi_yekan.ttf");
                FontsOverride.setDefaultFont(this,
                        "SANS_SERIF", "fonts/farsi_yekan.ttf");
                FontsOverride.setDefaultFont(this,
                        "DEFAULT_BOLD", "fonts/farsi_yekan.ttf");
            }

        } catch (Exception e) {
            // Any font failure is shown to the user as a long toast. Startup then goes on with
            // whatever typefaces were already replaced.
            Toast.makeText(this, e.getMessage() , Toast.LENGTH_LONG).show();
        }

        Thread.setDefaultUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });
    }


    /**
     * The two flags are reset before anything else because SharedPreferences outlive the process.
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context.
     * System.exit(1) ends the process instead of returning to the platform handler.
     */
    public void handleUncaughtException (Thread thread, Throwable e){
        Utils.setSharedPreferences(getApplicationContext(),1,"isDownloadInProgress",false);
        Utils.setSharedPreferences(MyApplication.this,1,"isUpdatePromptDisplayed",false);
        e.printStackTrace();
        Intent intent = new Intent();
        intent.setAction("com.jalvavan.SEND_LOG");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(1);
    }
}
