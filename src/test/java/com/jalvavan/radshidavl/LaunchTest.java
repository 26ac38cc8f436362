/*
 * Tests launch-time behaviour and navigation: the main and settings buttons, and the services and
 * daily backup alarm started at launch. It also covers how a service-sender message is shown with
 * the app in front or behind, the registration form's checks and request SMS, and the crash
 * report's manifest entry and send flow. Started activities and services are read in start order,
 * and each read consumes one intent.
 */
package com.jalvavan.radshidavl;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.jalvavan.radshidavl.activities.AboutUsActivity;
import com.jalvavan.radshidavl.activities.CarListViewActivity;
import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.activities.MyAlertDialogActivity;
import com.jalvavan.radshidavl.activities.OnlineWebAppActivity;
import com.jalvavan.radshidavl.activities.SelectCarDialogActivity;
import com.jalvavan.radshidavl.activities.SendLogActivity;
import com.jalvavan.radshidavl.activities.SettingsActivity;
import com.jalvavan.radshidavl.activities.UserRegistrationActivity;
import com.jalvavan.radshidavl.services.FileDownloaderService;
import com.jalvavan.radshidavl.services.UpdaterService;
import com.jalvavan.radshidavl.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void mainScreenButtonsOpenTheCarChooserOrTheirScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing whatever setup started makes each nextActivity() below return what that click
        // started.
        shadowOf(app).clearNextStartedActivities();
        // The arrays are parallel: button i must open the car chooser with names[i] in its
        // activityName extra.
        int[] chooserButtons = {R.id.btnDashboard, R.id.btnMessages, R.id.btnRoutes, R.id.btnPayment};
        String[] names = {"DashboardActivity", "MessageListViewActivity", "RoutListViewActivity", "PaymentMethodsActivity"};
        for (int i = 0; i < names.length; i++) {
            main.findViewById(chooserButtons[i]).performClick();
            Intent chooser = nextActivity();
            assertEquals(SelectCarDialogActivity.class.getName(), className(chooser));
            assertEquals(names[i], chooser.getStringExtra("activityName"));
        }
        // These two buttons open their screens directly, without the chooser.
        main.findViewById(R.id.btnOnlineWebApp).performClick();
        assertEquals(OnlineWebAppActivity.class.getName(), className(nextActivity()));
        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), className(nextActivity()));
    }

    @Test
    public void launchStartsTheUpdateCheckTheMapDownloadAndTheDailyBackup() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Services are read in start order: the update check comes first, with version code and
        // name, then the map download with its link.
        Intent updater = shadowOf(app).getNextStartedService();
        assertEquals(UpdaterService.class.getName(), className(updater));
        assertEquals(1, updater.getIntExtra("versionCode", 0));
        assertEquals("1.0", updater.getStringExtra("versionName"));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloaderService.class.getName(), className(download));
        assertEquals(Utils.getMapFileDownloadLink(), download.getStringExtra("downloadLink"));

        // The app's database is copied to this data-directory path, and the backup the alarm makes
        // is compared with these bytes.
        File database = new File(Environment.getDataDirectory(), "data/com.jalvavan.radshidavl/databases/jalvavanAvl.db");
        database.getParentFile().mkdirs();
        Files.copy(app.getDatabasePath("jalvavanAvl.db").toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The daily backup must be the next scheduled alarm, repeating every INTERVAL_DAY; firing
        // it and idling runs the backup.
        ShadowAlarmManager.ScheduledAlarm backup = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, backup.getIntervalMs());
        alarms.fireAlarm(backup);
        idle();
        // Exactly one file with the jalvavanAvl_ prefix must appear in the repository folder,
        // equal byte for byte to the database.
        File[] copies = new File(Utils.getRepositoryPath()).listFiles((dir, name) -> name.startsWith("jalvavanAvl_"));
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void serviceMessageShowsADialogInFrontOrANotificationThatOpensTheMainScreen() {
        // With MainActivity on top, the message must open an alert showing its text, and the
        // alert's first button must close it.
        appInFront();
        receiveSms(SERVICE_SENDER, "charge your account");
        MyAlertDialogActivity alert = Robolectric.buildActivity(MyAlertDialogActivity.class, nextActivity()).setup().get();
        assertEquals("charge your account", text(alert, R.id.txtMoreInfos));
        alert.findViewById(R.id.btn1Dialog).performClick();
        assertTrue(alert.isFinishing());

        // An empty task list puts the app in the background, so the next message must post a
        // notification instead of an alert.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList());
        receiveSms(SERVICE_SENDER, "renewed");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's pending intent must open MainActivity, and MainActivity started with
        // it must open the alert that nextAlert reads as "title: message".
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), className(opened));
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertEquals("دریافت پیام از سرویس: renewed", nextAlert());
    }

    @Test
    public void settingsButtonsOpenRegistrationCarsReceiverCheckAndAbout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnUserRegistration).performClick();
        assertEquals(UserRegistrationActivity.class.getName(), className(nextActivity()));
        settings.findViewById(R.id.btnCarsManage).performClick();
        assertEquals(CarListViewActivity.class.getName(), className(nextActivity()));
        // The receiver check shows a result alert instead of opening a screen.
        settings.findViewById(R.id.btnCheckResolveReceiver).performClick();
        assertEquals("تنظیمات: این نرم افزار تداخلی با دیگر نرم افزار ها ندارد و عملکرد آن صحیح است", nextAlert());
        settings.findViewById(R.id.btnAboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), className(nextActivity()));
    }

    @Test
    public void userRegistrationChecksEachFieldThenSendsTheRequest() {
        UserRegistrationActivity form = Robolectric.buildActivity(UserRegistrationActivity.class).setup().get();
        // Each row gives a field name, the text typed into it and the alert expected on save.
        // Texts stay typed, so each row builds on the rows above it. A null third entry skips the
        // alert check for that click.
        String[][] steps = {
                {"txtDeviceSerial", "123", "سریال دستگاه: سریال دستگاه باید 15 رقمی باشد"},
                {"txtDeviceSerial", "356938035643809", "شناسه ثبت نام: شناسه ثبت نام باید حداقل 4 رقمی باشد"},
                {"txtRegisterID", "4455", "ورود اطلاعات: اطلاعات را کامل وارد کنید"},
                {"txtCarName", "Pride", "ورود اطلاعات: اطلاعات را کامل وارد کنید"},
                {"txtDriverName", "Ali", "ورود اطلاعات: اطلاعات را کامل وارد کنید"},
                {"txtDeviceSimNo", "0912111", "شماره سیم کارت: شماره سیم کارت دستگاه نامعتبر است"},
                {"txtDeviceSimNo", "09121111111", null},
                {"txtAdminPhone", "0912", "شماره سیم کارت دوم: شماره سیم کارت دوم نامعتبر است"}};
        for (String[] step : steps) {
            // getIdentifier turns the field name from the table into its view id.
            setText(form, app.getResources().getIdentifier(step[0], "id", app.getPackageName()), step[1]);
            form.findViewById(R.id.btnSave).performClick();
            if (step[2] != null) {
                // The field name is used as the failure message, so a failing step names its
                // field.
                assertEquals(step[0], step[2], nextAlert());
            }
        }
        // The request joins serial, registration id, car, driver, SIM number and second SIM with
        // '=' after UserRegistration!, and goes to a fixed number.
        assertEquals("UserRegistration!356938035643809=4455=Pride=Ali=09121111111=", lastSms().getParts().get(0));
        assertEquals("10000123456789", lastSms().getDestinationAddress());
    }

    @Test
    public void crashReportOffersToSendTheLog() {
        // The SEND_LOG action must resolve to SendLogActivity, running in the process with the
        // :send_log suffix.
        ResolveInfo info = app.getPackageManager().resolveActivity(new Intent("com.jalvavan.SEND_LOG"), 0);
        assertEquals(SendLogActivity.class.getName(), info.activityInfo.name);
        assertEquals("com.jalvavan.radshidavl:send_log", info.activityInfo.processName);
        SendLogActivity report = Robolectric.buildActivity(SendLogActivity.class).setup().get();
        report.findViewById(R.id.btn1Dialog).performClick();
        // Send starts a chooser; the ACTION_SEND intent it offers is carried in the chooser's
        // EXTRA_INTENT extra.
        Intent send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }
}
