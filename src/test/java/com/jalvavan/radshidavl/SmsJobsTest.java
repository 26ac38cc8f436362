/*
 * Checks how SMS replies from the service number and tracker SMS from the cars' SIMs change the
 * stored data and the screens. Each test feeds messages through receiveCars and receiveSms. It
 * then reads the database through helper(), the views of activities built with Robolectric, the
 * posted notifications or the next started activity. The test first shows whether a service reply
 * in front ends as an in-app alert; the test run without appInFront shows it ending as a
 * notification. The car list set by receiveCars decides which senders are taken.
 */
package com.jalvavan.radshidavl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;

import com.jalvavan.radshidavl.activities.CarListViewActivity;
import com.jalvavan.radshidavl.activities.DashboardActivity;
import com.jalvavan.radshidavl.activities.GpsSettingsActivity;
import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.activities.MessageListViewActivity;
import com.jalvavan.radshidavl.activities.ReferrerDialogActivity;
import com.jalvavan.radshidavl.activities.ViewMessageActivity;
import com.jalvavan.radshidavl.data.ModelMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsJobsTest extends AppTest {

    /**
     * Extras a car screen is opened with: car_id picks the car, and name and sim_number travel
     * with it.
     */
    private Intent carIntent(Class<?> activity, int carId) {
        return new Intent(app, activity).putExtra("car_id", carId).putExtra("name", "Pride").putExtra("sim_number", "09121111111");
    }

    @Test
    public void getCarsReplacesTheListAndTheShownListRebinds() throws Exception {
        // The list is built before the reply arrives, so it must rebind on its own when the cars
        // change.
        CarListViewActivity list = Robolectric.buildActivity(CarListViewActivity.class).setup().get();
        receiveCars("Pride=09121111111=7@Samand=09122222222=8");
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());

        // The new list replaces the old one outright: cars 7 and 8 are gone and only car 9
        // remains.
        receiveCars("Peugeot=09123333333=9");
        assertEquals(1, listView.getAdapter().getCount());
        assertNull(car(7));
        assertEquals("Peugeot", car(9).getName());
    }

    @Test
    public void getCarsRemovesWhatBelongedToTheDroppedCars() throws Exception {
        receiveCars("Pride=09121111111=7@Samand=09122222222=8");
        for (String sim : new String[]{"9121111111", "9122222222"}) {
            // Tracker senders arrive in international form: car SIM 09121111111 is matched by
            // sender 989121111111, with the leading 0 replaced by 98.
            receiveSms("98" + sim, "position ok");
        }
        // Service replies end with the car id, so this point and this dashboard belong to car 8.
        receiveSms(SERVICE_SENDER, "GetPoint!35.7=51.4=Tehran=8");
        receiveSms(SERVICE_SENDER, "GetDashboard!5000=1200=45=90=12345=01:02:03=30=8");

        receiveCars("Pride=09121111111=7");
        // Only car 7's tracker message survives. The route and point tables end empty because only
        // car 8 had entries, and car 8 has no dashboard left.
        assertEquals(1, helper().getMessageDao().countOf());
        assertEquals(7, helper().getMessageDao().queryForAll().get(0).getCar_id());
        assertEquals(0, helper().getRouteDao().countOf());
        assertEquals(0, helper().getPointDao().countOf());
        assertNull(helper().getLastDashboard(8));
    }

    @Test
    public void editCarRenamesTheCar() throws Exception {
        receiveCars("Pride=09121111111=7");
        // With the app in front, the reply shows as an alert that nextAlert reads, not as a
        // notification.
        appInFront();
        // The fields are name, SIM and car id, so car 7 takes both the new name and the new SIM.
        receiveSms(SERVICE_SENDER, "EditCar!Tiba=09124444444=7");
        assertEquals("Tiba", car(7).getName());
        assertEquals("09124444444", car(7).getSim_number());
        assertEquals("دریافت پیام از سرویس: خودرو با موفقیت ویرایش شد.", nextAlert());
    }

    @Test
    public void dashboardShowsTheNewestReplyWithItsPersianDate() throws Exception {
        receiveCars("Pride=09121111111=7");
        // Eight fields, the last being the car id; the fourth field is shown as the maximum speed.
        receiveSms(SERVICE_SENDER, "GetDashboard!5000=1200=45=90=12345=01:02:03=30=7");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, carIntent(DashboardActivity.class, 7)).setup().get();
        assertEquals("90", text(dashboard, R.id.txtMaxSpeed));

        // The dashboard already open updates without a rebuild. The mileage field 20000 shows as
        // 20.00, and the sixth field is shown unchanged.
        receiveSms(SERVICE_SENDER, "GetDashboard!4000=2200=50=110=20000=02:00:00=29=7");
        assertEquals("110", text(dashboard, R.id.txtMaxSpeed));
        assertEquals("20.00", text(dashboard, R.id.txtMileage));
        assertEquals("02:00:00", text(dashboard, R.id.txtOnTimeDuration));
        // The sync line must carry its date numbers in Persian digits.
        assertTrue(text(dashboard, R.id.txtSyncInfo).matches("عملکرد در\\S+ [۰-۹]+ \\S+ [۰-۹]+"));

        // A freshly built dashboard must read the newest stored reply, not the first one.
        dashboard = Robolectric.buildActivity(DashboardActivity.class, carIntent(DashboardActivity.class, 7)).setup().get();
        assertEquals("110", text(dashboard, R.id.txtMaxSpeed));
    }

    @Test
    public void serviceMessagesShowTheirTextOrReferToAScreen() throws Exception {
        receiveCars("Pride=09121111111=7");
        appInFront();
        // Info carries the car id, a title and the body. The alert names the car (Pride for id 7)
        // and shows the body, not the title.
        receiveSms(SERVICE_SENDER, "Info!7!title!your charge is low");
        assertEquals("پیغام Pride: your charge is low", nextAlert());
        receiveSms(SERVICE_SENDER, "UserRegistration!x!registered");
        assertEquals("ثبت کاربر: registered", nextAlert());
        // Text with no command still arrives as a service message. An unknown command, and a
        // GetPoint carrying only two fields, each give an error alert instead.
        receiveSms(SERVICE_SENDER, "hello from the service");
        assertEquals("دریافت پیام از سرویس: hello from the service", nextAlert());
        receiveSms(SERVICE_SENDER, "Unknown!1!2");
        assertEquals("پیام دریافتی از سرویس: دستور ارسالی از سرویس نامعتبر است", nextAlert());
        receiveSms(SERVICE_SENDER, "GetPoint!35.7=51.4");
        assertEquals("پیام دریافتی از سرویس: خطا در اعتبار سنجی پیام رخ داده است لطفا دوباره تلاش کنید", nextAlert());

        // A trailing number makes Info refer to a screen. Here 5 opens ReferrerDialogActivity,
        // whose button leads to car 7's message list; in the next test 7 leads to
        // PaymentMethodsActivity.
        receiveSms(SERVICE_SENDER, "Info!7!title!new messages!5");
        Intent referrer = nextActivity();
        assertEquals(ReferrerDialogActivity.class.getName(), referrer.getComponent().getClassName());
        ReferrerDialogActivity dialog = Robolectric.buildActivity(ReferrerDialogActivity.class, referrer).setup().get();
        assertEquals("new messages", text(dialog, R.id.txtMoreInfos));
        assertEquals("پیامهای ردیاب", text(dialog, R.id.btn1Dialog));
        dialog.findViewById(R.id.btn1Dialog).performClick();
        Intent referred = nextActivity();
        assertEquals(MessageListViewActivity.class.getName(), referred.getComponent().getClassName());
        assertEquals(7, referred.getIntExtra("car_id", 0));
    }

    @Test
    public void serviceMessageWhileTheAppIsNotInFrontIsANotification() throws Exception {
        receiveCars("Pride=09121111111=7");
        // Without appInFront the reply becomes a notification, which is picked out below by its
        // content text.
        receiveSms(SERVICE_SENDER, "Info!7!title!pay the bill!7");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if ("pay the bill".equals(shadowOf(shown).getContentText())) {
                notification = shown;
            }
        }
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.jalvavan.radshidavl.activities.PaymentMethodsActivity", opened.getComponent().getClassName());
        assertEquals("pay the bill", opened.getStringExtra("startupMessageBody"));
        // No activity is started directly; the screen opens only through the notification.
        assertNull(nextActivity());
    }

    @Test
    public void trackerMessagesAreStoredUnreadCountedListedAndOpened() throws Exception {
        // Samand's SIM has no leading 0, yet its sender 989122222222 is still matched below.
        receiveCars("Pride=09121111111=7@Samand=9122222222=8");
        GpsSettingsActivity settings = Robolectric.buildActivity(GpsSettingsActivity.class, carIntent(GpsSettingsActivity.class, 7)).setup().get();
        assertTrue(receiveSms("989121111111", "ignition on"));
        assertTrue(receiveSms("989122222222", "door open"));
        // Car 7's settings screen counts only car 7's unread message.
        assertEquals("1", text(settings, R.id.btnUnreadMessageCount));

        settings.findViewById(R.id.btnMessageInbox).performClick();
        MessageListViewActivity list = Robolectric.buildActivity(MessageListViewActivity.class, nextActivity()).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(1, listView.getAdapter().getCount());
        ModelMessage message = (ModelMessage) listView.getAdapter().getItem(0);
        assertEquals("ignition on", message.getText());
        assertEquals(0, message.getIs_read());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Car 7's notification is posted under id 7 and opens a stack of intents. The first intent
        // must not carry FLAG_ACTIVITY_MULTIPLE_TASK, and the second is the message list.
        Intent[] opened = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntents();
        assertEquals(0, opened[0].getFlags() & Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        assertEquals(MessageListViewActivity.class.getName(), opened[1].getComponent().getClassName());

        // Opening the message marks it read: car 7's unread count drops to 0 while car 8's stays
        // at 1.
        shadowOf(listView).performItemClick(0);
        Intent view = nextActivity();
        ViewMessageActivity viewMessage = Robolectric.buildActivity(ViewMessageActivity.class, view).setup().get();
        assertEquals("ignition on", text(viewMessage, R.id.txtMessageBody));
        assertEquals(0, helper().getUnReadMessageCount(7));
        assertEquals(1, helper().getUnReadMessageCount(8));
    }

    @Test
    public void anAlertInFrontWakesTheScreenAndSoundsAndTheStoppedServiceHoldsNothing() throws Exception {
        receiveCars("Pride=09121111111=7");
        // Before any alert, the parser's player is already in the released state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(lastParser, "mediaPlayer")).getState());
        appInFront();
        receiveSms("989121111111", "ignition on");
        // A tracker message in front both takes a wake lock and starts the sound.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        MediaPlayer player = ReflectionHelpers.getField(lastParser, "mediaPlayer");
        assertTrue(wakeLock.isHeld());
        assertTrue(player.isPlaying());

        // After 30 seconds of simulated main-looper time, the wake lock is released and so is the
        // player. No receiver is left registered for screen-on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(wakeLock.isHeld());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
    }

    @Test
    public void smsFromAnotherNumberIsNotTaken() throws Exception {
        receiveCars("Pride=09121111111=7");
        // receiveSms reports whether the message was taken; a sender matching no car SIM is
        // refused and nothing is stored.
        assertFalse(receiveSms("989351234567", "hello"));
        assertEquals(0, helper().getMessageDao().countOf());
    }

    @Test
    public void mainScreenBadgesCountUnreadMessagesAndPointsOfAllCars() throws Exception {
        receiveCars("Pride=09121111111=7@Samand=09122222222=8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        receiveSms("989121111111", "a");
        receiveSms("989122222222", "b");
        receiveSms(SERVICE_SENDER, "GetPoint!35.7=51.4=Tehran=8");
        // The badges sum over all cars: one unread message from each of two cars gives 2, and the
        // single point for car 8 gives 1.
        assertEquals("2", text(main, R.id.btnUnreadMessageCount));
        assertEquals("1", text(main, R.id.btnUnreadPointCount));
    }
}
