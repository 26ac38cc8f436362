/*
 * Home screen of the app. On creation it wires six buttons, starts UpdaterService, makes sure an
 * offline map file is present, and sets the backup alarm. It copies the map file from the bundled
 * assets, or starts a download when the asset is absent. It holds itself in
 * MyApplication.mainActivity from onCreate/onResume until onStop. On each resume it refreshes two
 * badges with unread message and unread route totals across all stored cars. The static
 * showStartupMessage is also called from the other screens' onStart.
 */
package com.jalvavan.radshidavl.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.adapters.CarListAdapter;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.services.BackupAlarmReceiver;
import com.jalvavan.radshidavl.services.FileDownloaderService;
import com.jalvavan.radshidavl.services.MessageParserService;
import com.jalvavan.radshidavl.services.UpdaterService;
import com.jalvavan.radshidavl.utils.Utils;

import java.sql.SQLException;

public class MainActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper> {

    TextView txtMessageCount;
    TextView txtPointCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.mainActivity = this;

        txtMessageCount = (TextView) findViewById(R.id.btnUnreadMessageCount);
        txtPointCount = (TextView) findViewById(R.id.btnUnreadPointCount);
        // The four car screens open through SelectCarDialogActivity, which gets the screen's
        // simple class name in the "activityName" extra. CarListAdapter compares the same
        // "MessageListViewActivity" and "RoutListViewActivity" literals to pick its badge count,
        // so these strings must stay in step with it.
        bindCarActivityButton(R.id.btnDashboard, "DashboardActivity");
        bindCarActivityButton(R.id.btnMessages, "MessageListViewActivity");
        bindCarActivityButton(R.id.btnRoutes, "RoutListViewActivity");
        bindCarActivityButton(R.id.btnPayment, "PaymentMethodsActivity");
        bindActivityButton(R.id.btnOnlineWebApp, OnlineWebAppActivity.class);
        bindActivityButton(R.id.btnSettings, SettingsActivity.class);

        Intent updaterIntent = new Intent(this, UpdaterService.class);
        updaterIntent.putExtra("versionCode", Utils.getVersionCode(this));
        updaterIntent.putExtra("versionName", Utils.getVersionName(this));
        startService(updaterIntent);

        // A null result from checkMapFile means no usable map file. The bundled "files/iran.map"
        // asset is preferred, and the network download starts only when that asset is missing.
        if (Utils.checkMapFile(this, false) == null) {
            if (Utils.assetExists(this, "files/iran.map")) {
                // The Handler is created here on the main thread, so it is bound to the main
                // looper.
                Utils.initMapFileFromAsset(this, new Handler());
            } else {
                Intent downloadIntent = new Intent(this, FileDownloaderService.class);
                downloadIntent.putExtra("downloadLink", Utils.getMapFileDownloadLink());
                startService(downloadIntent);
            }
        }
        new BackupAlarmReceiver().SetAlarm(this);
        Utils.resolveReceiverPrompt(this, true, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        showStartupMessage(this);
    }

    @Override
    public void onResume() {
        // Set again on every resume because onStop clears it, and a screen brought back from the
        // back stack resumes without another onCreate.
        MyApplication.mainActivity = this;
        try {
            // A failing query is only logged, so the badges keep whatever they last showed.
            notificationMessageBadge();
            notificationPointBadge();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        MyApplication.mainActivity = null;
        super.onStop();
    }

    //display a dialog if the activity was started for a received message
    public static void showStartupMessage(Activity activity) {
        Intent intent = activity.getIntent();
        String startupMessageTitle = intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);
        if (startupMessageTitle != null && !startupMessageTitle.isEmpty()) {
            Utils.showDialog(startupMessageTitle, intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT),
                    R.drawable.warning_icon, activity.getApplicationContext());
            //remove used information from intent
            intent.removeExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
            // Both extras are removed once the dialog is shown, so a later onStart of the same
            // activity does not show it twice. A missing or empty title shows nothing and leaves
            // the extras as they are.
            intent.removeExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);
        }
    }

    /**
     * Runs one count query per stored car and adds them up. For example, cars with 3 and 2 unread
     * messages give a badge of 5; with no cars the total is 0 and the badge is hidden.
     */
    public void notificationMessageBadge() throws SQLException {
        long count = 0;
        for (ModelCar car : getHelper().getCarDao().queryForAll()) {
            count += getHelper().getUnReadMessageCount(car.getCar_id());
        }
        CarListAdapter.showBadge(txtMessageCount, count);
    }

    /**
     * Same summation as notificationMessageBadge, over routes whose is_read flag is 0.
     */
    public void notificationPointBadge() throws SQLException {
        long count = 0;
        for (ModelCar car : getHelper().getCarDao().queryForAll()) {
            count += getHelper().getUnReadRoutCount(car.getCar_id());
        }
        CarListAdapter.showBadge(txtPointCount, count);
    }

    private void bindCarActivityButton(int buttonId, final String activityName) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectCarDialogActivity.class);
                intent.putExtra("activityName", activityName);
                startActivity(intent);
            }
        });
    }

    private void bindActivityButton(int buttonId, final Class<? extends Activity> activityClass) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), activityClass));
            }
        });
    }
}
