/*
 * Takes one SMS text handed over by SmsReceiver through start-intent extras, stores what it
 * carries and alerts the user. Service messages are split on SmsCommands separators: data commands
 * update cars, points, routes, dashboards or package prices, and text notices become info or
 * warning alerts. Device messages are saved as message rows. When the app is running, the alert is
 * a dialog or a sound that also wakes the screen. Otherwise it is a system notification whose tap
 * opens the matching activity. onStartCommand fills message, carId and isServiceMessage before
 * processMessage reads them, and the service asks to stop after each message.
 */
package com.jalvavan.radshidavl.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.activities.CarListViewActivity;
import com.jalvavan.radshidavl.activities.DashboardActivity;
import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.activities.MessageListViewActivity;
import com.jalvavan.radshidavl.activities.RoutListViewActivity;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.DatabaseTableStrings;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.data.ModelDashboard;
import com.jalvavan.radshidavl.data.ModelMessage;
import com.jalvavan.radshidavl.data.ModelPackagePrice;
import com.jalvavan.radshidavl.data.ModelPoint;
import com.jalvavan.radshidavl.data.ModelRoute;
import com.jalvavan.radshidavl.utils.CommandDescription;
import com.jalvavan.radshidavl.utils.SmsCommands;
import com.jalvavan.radshidavl.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageParserService extends OrmLiteBaseService<DatabaseHelper> implements
        MediaPlayer.OnCompletionListener {

    /**
     * Extra keys put on the activity intent a notification opens, carrying the alert's title and
     * body so the opened screen can show them.
     */
    public static final String STARTUP_MESSAGE_BODY_INTENT = "startupMessageBody";
    public static final String STARTUP_MESSAGE_TITLE_INTENT = "startupMessageTitle";
    /**
     * Filled from the start intent; when a start intent has no extras, the previous message's
     * values are reused. The empty default keeps the first split from failing.
     */
    String message = "";
    int carId = 0;
    boolean isServiceMessage;
    private PowerManager.WakeLock mWakeLock;
    MediaPlayer mediaPlayer;
    /**
     * Shared counter used as notification id and request code; each alert increments it first, so
     * the first id is 20000001. Distinct request codes keep FLAG_UPDATE_CURRENT from overwriting
     * the extras of an earlier pending intent.
     */
    public static int warningNotificationCount = 20000000;
    // the screen is woken for the alert; the lock goes with the screen-on broadcast, or after this long
    static final long ALERT_WAKE_LOCK_TIMEOUT = 10 * 1000L;

    // Receivers
    private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the screen is on, the wake lock taken in playAlert is released early instead of
            // waiting for the timeout.
            if (intent != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release();
                    // Cleared so a later screen-on broadcast finds nothing to release.
                    mWakeLock = null;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // One player per service instance, reused by every playAlert call.
        mediaPlayer = MediaPlayer.create(this, R.raw.alert_crystal);
        mediaPlayer.setOnCompletionListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered for the service's lifetime and unregistered in onDestroy.
        registerReceiver(screenOnReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOnReceiver);
        if (mediaPlayer.isPlaying()) {
            // the alert sounds to its end before its player goes
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        } else {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the sticky service; with nothing to parse
        // it returns without asking to be restarted.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        super.onStartCommand(intent, flags, startId);

        // Missing keys read as null, false and 0.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            message = extras.getString(SmsReceiver.KEY_MESSAGE_TEXT);
            isServiceMessage = extras.getBoolean(SmsReceiver.KEY_IS_SERVICE_MESSAGE);
            carId = extras.getInt(SmsReceiver.KEY_CAR_ID);
        }

        try {
            // Only the device-message branch lets a SQLException out, because the service branch
            // catches every exception itself; the raw text is then shown as a warning instead.
            processMessage();
        } catch (SQLException e) {
            e.printStackTrace();
            showReceiverMessage("پیام دریافتی از دستگاه", message, R.drawable.warning_icon);
        }
        stopSelf();
        return Service.START_STICKY;
    }

    /**
     * Binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Splits the text on COMMAND_SPLITTER. Exactly two parts form a data command, "command, then
     * objects": objects are split on OBJECT_SPLITTER and each object's fields on
     * OBJECT_VALUE_SPLITTER. More than two parts form a text notice, and a single part is shown as
     * plain text. A two-part message with an unknown command changes nothing and shows nothing.
     */
    public void processMessage() throws SQLException {
        if (isServiceMessage) {
            // Any parse, index or database error in a service message ends in the generic warning
            // plus a toast with the exception text.
            try {
                String[] messages = message.split(SmsCommands.COMMAND_SPLITTER);
                if (messages.length == 2) {
                    String command = messages[0].trim();
                    String[] values = messages[1].split(SmsCommands.OBJECT_SPLITTER);
                    if (command.equalsIgnoreCase(SmsCommands.EDIT_CAR)) {
                        // EDIT_CAR: the first object holds name, SIM number and car id; the first
                        // car with that id is updated, and no match throws into the catch below.
                        String[] arrays = values[0].split(SmsCommands.OBJECT_VALUE_SPLITTER);
                        ModelCar car = getHelper().getCarDao().queryForEq(DatabaseTableStrings.CAR_FIELD_CAR_ID,
                                Integer.parseInt(arrays[2].trim())).get(0);
                        car.setName(arrays[0].trim());
                        car.setSim_number(arrays[1].trim());
                        getHelper().getCarDao().update(car);
                        showReceiverMessage(
                                "دریافت پیام از سرویس",
                                "خودرو با موفقیت ویرایش شد.",
                                R.drawable.info_icon);

                    } else if (command.equalsIgnoreCase(SmsCommands.GET_CARS)) {
                        // GET_CARS: every object is name, SIM number, car id. All objects are
                        // parsed before the table is touched, so one malformed entry throws before
                        // any car is deleted.
                        List<ModelCar> cars = new ArrayList<>();
                        for (String item : values) {
                            String[] arrays = item.split(SmsCommands.OBJECT_VALUE_SPLITTER);
                            ModelCar car = new ModelCar(arrays[0].trim(), arrays[1].trim(),
                                    Integer.parseInt(arrays[2].trim()));
                            cars.add(car);
                        }
                        if (values.length > 0) {
                            // The stored cars are replaced wholesale by the received list.
                            getHelper().getCarDao().delete(getHelper().getCarDao().queryForAll());
                        }
                        for (ModelCar car : cars) {
                            getHelper().getCarDao().create(car);
                        }

                        getHelper().RemoveBrokenData();
                        // These static activity references are non-null only while that screen
                        // exists, so an open list is rebound to show the new data.
                        if (MyApplication.carListViewActivity != null) {
                            MyApplication.carListViewActivity.bindData();
                        }
                        showCarNotification();
                    } else if (command.equalsIgnoreCase(SmsCommands.GET_POINT)) {
                        // GET_POINT: one object with four fields; the fourth is the car id and the
                        // first three go into the point. A route row named "Point" is created as
                        // its parent so the point appears with the routes.
                        String[] arrays = values[0].split(SmsCommands.OBJECT_VALUE_SPLITTER);
                        ModelRoute route = new ModelRoute(Integer.parseInt(arrays[3].trim()), Utils.NowDate(), 0, 0, "Point");
                        getHelper().getRouteDao().create(route);

                        ModelPoint point = new ModelPoint(route, arrays[0].trim(), arrays[1].trim(), arrays[2].trim());
                        getHelper().getPointDao().create(point);

                        if (MyApplication.mainActivity != null) {
                            MyApplication.mainActivity.notificationPointBadge();
                        }
                        if (MyApplication.routListViewActivity != null) {
                            MyApplication.routListViewActivity.bindData();
                        }
                        showPointAndRouteNotification(route.getCar_id(), true);
                    } else if (command.equalsIgnoreCase(SmsCommands.GET_ROUTE)) {
                        // GET_ROUTE: the last object is a trailer holding the car id, an optional
                        // duration and an optional name. A trailer with only the car id gives
                        // duration 0 and an empty name; one with three fields gives all three.
                        String[] arrays = values[values.length - 1].trim().split(SmsCommands.OBJECT_VALUE_SPLITTER);
                        int car_id = Integer.parseInt(arrays[0]);

                        int duration = 0;
                        String name = "";
                        if (arrays.length >= 2) {
                            duration = Integer.parseInt(arrays[1]);
                        }
                        if (arrays.length >= 3) {
                            name = arrays[2];
                        }
                        ModelRoute route = new ModelRoute(car_id, Utils.NowDate(), 0, duration, name);
                        getHelper().getRouteDao().create(route);

                        // Every object whose first field differs from the car id text becomes a
                        // point from its first two fields; the trailer is skipped because its
                        // first field equals the car id.
                        for (String item : values) {
                            String[] pointData = item.split(SmsCommands.OBJECT_VALUE_SPLITTER);
                            if (!pointData[0].equals(arrays[0])) {
                                ModelPoint point = new ModelPoint(route, pointData[0].trim(), pointData[1].trim(), "");
                                getHelper().getPointDao().create(point);
                            }
                        }
                        if (MyApplication.mainActivity != null) {
                            MyApplication.mainActivity.notificationPointBadge();
                        }
                        if (MyApplication.routListViewActivity != null) {
                            MyApplication.routListViewActivity.bindData();
                        }

                        showPointAndRouteNotification(route.getCar_id(), false);
                    } else if (command.equalsIgnoreCase(SmsCommands.GET_DASHBOARD)) {
                        // GET_DASHBOARD: one object with at least eight fields; index 7 is the car
                        // id, and the others go to the constructor in the order 5, 1, 0, 3, 2, 4,
                        // 6.
                        String[] arrays = values[0].split(SmsCommands.OBJECT_VALUE_SPLITTER);
                        ModelDashboard dashboard = new ModelDashboard(Integer.parseInt(arrays[7].trim()),
                                Utils.NowDate(),
                                arrays[5].trim(),
                                arrays[1].trim(),
                                arrays[0].trim(),
                                arrays[3].trim(),
                                arrays[2].trim(),
                                arrays[4].trim(),
                                arrays[6].trim());

                        getHelper().getDashboardDao().create(dashboard);

                        if (MyApplication.dashboardActivity != null) {
                            MyApplication.dashboardActivity.bindData(dashboard, true);
                        }

                        showDashboardNotification(dashboard.getCar_id());
                    } else if (command.equalsIgnoreCase(SmsCommands.PACKAGE_PRICES)) {
                        // PACKAGE_PRICES: each object is code and price. Only existing package
                        // rows are updated, unknown codes are ignored, and no alert is shown.
                        for (String item : values) {
                            String[] arrays = item.split(SmsCommands.OBJECT_VALUE_SPLITTER);
                            int code = Integer.parseInt(arrays[0].trim());
                            int price = Integer.parseInt(arrays[1].trim());

                            ModelPackagePrice packagePrice = getHelper().getPackagePriceDao()
                                    .queryBuilder()
                                    .where()
                                    .eq(DatabaseTableStrings.PACKAGE_PRICE_FIELD_CODE, code)
                                    .queryForFirst();
                            if (packagePrice != null) {
                                packagePrice.setPrice(price);
                                packagePrice.setLast_update(Utils.NowDate());
                                getHelper().getPackagePriceDao().update(packagePrice);
                            }
                        }
                    }
                } else if (messages.length > 2) {
                    // Text notice: the first part names the command, and an unknown command ends
                    // with a warning. With a car id the parts are command, car id, an unused part,
                    // text and an optional referrer at index 4. Without one they are command, text
                    // and an optional referrer at index 3. For example, five parts with car id 7
                    // and last part 3 show part 3 with referrer 3 for car 7.
                    String carName = "?";
                    String data = messages[2];
                    int referrerId = 0;
                    CommandDescription commandDescription = SmsCommands.GetCommandDescription(messages[0].trim());

                    if (commandDescription == null) {
                        showReceiverMessage(
                                "پیام دریافتی از سرویس",
                                "دستور ارسالی از سرویس نامعتبر است",
                                R.drawable.warning_icon);
                        return;
                    }

                    String commandType = commandDescription.getCommandDescription();
                    if (commandDescription.getHaveCarId()) {
                        ModelCar car;
                        data = messages[3];
                        car = getHelper().getCar(Integer.parseInt(messages[1]));
                        if (car != null) {
                            carName = car.getName();
                            // The car name is added to the title only when the car exists; a null
                            // car is still passed on.
                            commandType = commandType + " " + carName;
                        }
                        if (messages.length == 5) {
                            referrerId = Integer.parseInt(messages[4]);
                        }
                        // INFO_MESSAGE gets the info icon; every other notice command gets the
                        // warning icon.
                        if (messages[0].equalsIgnoreCase(SmsCommands.INFO_MESSAGE)) {
                            showReceiverMessage(commandType, data, referrerId, car, R.drawable.info_icon);
                        } else {
                            showReceiverMessage(commandType, data, referrerId, car, R.drawable.warning_icon);
                        }
                    } else {
                        if (messages.length == 4) {
                            referrerId = Integer.parseInt(messages[3]);
                            if (messages[0].equalsIgnoreCase(SmsCommands.INFO_MESSAGE)) {
                                showReceiverMessage(commandType, data, referrerId, null, R.drawable.info_icon);
                            } else {
                                showReceiverMessage(commandType, data, referrerId, null, R.drawable.warning_icon);
                            }
                        } else {
                            if (messages[0].equalsIgnoreCase(SmsCommands.INFO_MESSAGE)) {
                                showReceiverMessage(commandType, data, R.drawable.info_icon);
                            } else {
                                showReceiverMessage(commandType, data, R.drawable.warning_icon);
                            }
                        }
                    }
                } else if (messages.length == 1) {
                    showReceiverMessage("دریافت پیام از سرویس", messages[0], R.drawable.info_icon);
                }
            } catch (Exception exception) {
                showReceiverMessage(
                        "پیام دریافتی از سرویس",
                        "خطا در اعتبار سنجی پیام رخ داده است لطفا دوباره تلاش کنید",
                        R.drawable.warning_icon);
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Device text is saved against the car id the receiver matched. The message list, the
            // settings badge and the main badge are refreshed before the notification.
            ModelMessage newMessage = new ModelMessage(
                    "پیام دریافتی از دستگاه",
                    message,
                    Utils.NowDate(),
                    "دریافتی",
                    1,
                    carId,
                    0);
            getHelper().getMessageDao().create(newMessage);
            if (MyApplication.messageListViewActivity != null) {
                MyApplication.messageListViewActivity.bindData();
            }
            if (MyApplication.gpsSettingsActivity != null) {
                MyApplication.gpsSettingsActivity.notificationBadge();
            }
            if (MyApplication.mainActivity != null) {
                MyApplication.mainActivity.notificationMessageBadge();
            }
            showMessageNotification(newMessage.getCar_id());
        }
    }

    /**
     * A referrer id of 0 means there is no target screen, so the plain dialog or notification is
     * used.
     */
    private void showReceiverMessage(String commandType, String data, int referrerId, ModelCar car, int icon) {
        if (referrerId == 0) {
            showReceiverMessage(commandType, data, icon);
        } else {
            showReceiverReferrerMessage(commandType, data, referrerId, car, icon);
        }
    }

    private void showReceiverReferrerMessage(String commandType, String data, int referrerId, ModelCar car, int icon) {
        // While the app runs, a dialog that can open the referred screen is shown. Otherwise the
        // notification opens the activity Utils picks for this referrer and car, with title and
        // body extras.
        if (Utils.get_appIsRunning(this)) {
            Utils.showReferrerDialog(getApplicationContext(), commandType, data, referrerId, car, icon);
        } else {
            Intent intent = Utils.getActivityInfo(getApplicationContext(), referrerId, car).getIntent();
            intent.putExtra(STARTUP_MESSAGE_TITLE_INTENT, commandType);
            intent.putExtra(STARTUP_MESSAGE_BODY_INTENT, data);
            warningNotificationCount++;
            // Keeps ids from 20000000 to 30000000: 30000000 becomes 30000001, which wraps to
            // 20000000 and is used as-is.
            if (warningNotificationCount > 30000000) {
                warningNotificationCount = 20000000;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), warningNotificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(warningNotificationCount, pendingIntent, commandType, data, icon);
        }
    }

    private void showReceiverMessage(String commandType, String data, int icon) {
        if (Utils.get_appIsRunning(this)) {
            Utils.showDialog(commandType, data, icon, getApplicationContext());
        } else {
            // Without a target screen, the notification opens MainActivity with the title and body
            // extras.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra(STARTUP_MESSAGE_TITLE_INTENT, commandType);
            intent.putExtra(STARTUP_MESSAGE_BODY_INTENT, data);
            warningNotificationCount++;
            if (warningNotificationCount > 30000000) {
                warningNotificationCount = 20000000;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), warningNotificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(warningNotificationCount, pendingIntent, commandType, data, icon);
        }
    }

    /**
     * Wakes the screen for up to ALERT_WAKE_LOCK_TIMEOUT; a failure to wake does not stop the
     * sound, since each step has its own catch.
     */
    private void playAlert() {
        try {
            PowerManager pm = ((PowerManager) getSystemService(Context.POWER_SERVICE));
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "sleepLock");
            mWakeLock.acquire(ALERT_WAKE_LOCK_TIMEOUT);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Volume follows the music stream level: a current level of 5 out of a maximum of 15
            // plays at about 0.33 on both channels.
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // An alert already sounding is not restarted.
            if (!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.setVolume(actualVolume / maxVolume, actualVolume / maxVolume);
                this.mediaPlayer.start();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    /**
     * While the app runs, only the sound plays. Otherwise a notification opens MainActivity with
     * the car's message list on top, and its heading shows the unread count. Its id and request
     * code are the car id, so a newer message for the same car replaces the older notification. An
     * unknown car gets no notification.
     */
    public void showMessageNotification(int carId) throws SQLException {
        if (Utils.get_appIsRunning(this)) {
            playAlert();
            return;
        }
        final ModelCar car = getHelper().getCar(carId);
        if (car == null) {
            return;
        }
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

        long count = getHelper().getUnReadMessageCount(carId);

        final Intent messageIntent = new Intent(getApplicationContext(), MessageListViewActivity.class);
        messageIntent.putExtra("car_id", carId);
        messageIntent.putExtra("name", car.getName());

        Intent[] intents = {mainIntent, messageIntent};
        PendingIntent pendingIntent = PendingIntent.getActivities(getApplicationContext(), car.getCar_id(), intents, PendingIntent.FLAG_UPDATE_CURRENT);

        showNotification(car.getCar_id(),
                pendingIntent,
                String.valueOf(count) + " پیام جدید تنظیمات",
                "خودرو " + car.getName(),
                R.drawable.setting);
    }

    /**
     * Works like showMessageNotification but opens the car's route list and uses a fresh counter
     * id each time. isPoint switches the icon and title from route to address.
     */
    public void showPointAndRouteNotification(int carId, boolean isPoint) throws SQLException {
        if (Utils.get_appIsRunning(this)) {
            playAlert();
            return;
        }
        ModelCar car = getHelper().getCar(carId);
        if (car == null) {
            return;
        }
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

        long count = getHelper().getUnReadRoutCount(car.getCar_id());

        final Intent routeIntent = new Intent(getApplicationContext(), RoutListViewActivity.class);
        routeIntent.putExtra("car_id", carId);
        routeIntent.putExtra("name", car.getName());
        Intent[] intents = {mainIntent, routeIntent};

        warningNotificationCount++;
        PendingIntent pendingIntent = PendingIntent.getActivities(getApplicationContext(), warningNotificationCount, intents, PendingIntent.FLAG_UPDATE_CURRENT);

        int iconId = R.drawable.direction_icon;
        String title = "مسیر جدید";

        if (isPoint) {
            iconId = R.drawable.address;
            title = "آدرس جدید";
        }

        showNotification(warningNotificationCount,
                pendingIntent,
                String.valueOf(count) + " " + title,
                "خودرو " + car.getName(),
                iconId);
    }

    /**
     * Same pattern, opening the car's dashboard screen; an unknown car gets no notification.
     */
    public void showDashboardNotification(int carId) throws SQLException {
        if (Utils.get_appIsRunning(this)) {
            playAlert();
            return;
        }
        final ModelCar car = getHelper().getCar(carId);
        if (car == null) {
            return;
        }
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

        final Intent dashboardIntent = new Intent(getApplicationContext(), DashboardActivity.class);
        dashboardIntent.putExtra("car_id", carId);
        dashboardIntent.putExtra("name", car.getName());

        Intent[] intents = {mainIntent, dashboardIntent};

        warningNotificationCount++;
        PendingIntent pendingIntent = PendingIntent.getActivities(getApplicationContext(), warningNotificationCount, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(warningNotificationCount,
                pendingIntent,
                "اطلاعات داشبورد",
                "داشبورد " + car.getName(),
                R.drawable.dashboard);
    }

    /**
     * No car lookup is needed; the notification opens the car list screen.
     */
    public void showCarNotification() {
        if (Utils.get_appIsRunning(this)) {
            playAlert();
            return;
        }
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

        final Intent carListIntent = new Intent(getApplicationContext(), CarListViewActivity.class);
        Intent[] intents = {mainIntent, carListIntent};

        warningNotificationCount++;
        PendingIntent pendingIntent = PendingIntent.getActivities(getApplicationContext(), warningNotificationCount, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(warningNotificationCount,
                pendingIntent,
                "دریافت اطلاعات خودروها",
                "اطلاعات خودروها دریافت شد",
                R.drawable.car_manager);
    }

    /**
     * Builds an auto-cancelling notification with the default sound, vibration and lights; posting
     * again with the same id replaces the shown one.
     */
    public void showNotification(int notificationId, PendingIntent pendingIntent, String heading, String contentText, int iconId) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

        notificationBuilder
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(iconId)
                .setTicker(heading)
                .setContentTitle(heading)
                .setContentText(contentText)
                .setDefaults(NotificationCompat.DEFAULT_SOUND
                        | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setContentInfo("");

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
