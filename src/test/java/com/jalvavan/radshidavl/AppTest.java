/*
 * Base class for Robolectric tests that drive the app the way a phone would. Before each test it
 * registers a proxy ISms binder, gives every media source default media info and clears the record
 * of sent SMS. After each test it closes the database helper and clears MyApplication's static
 * screen references, which would otherwise outlive the test. Its helpers deliver an SMS as PDUs
 * through an ordered broadcast, run the service that the broadcast starts, and read back the
 * latest dialog, the next started activity and the last sent SMS.
 */
package com.jalvavan.radshidavl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.services.MessageParserService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

// The phone the app runs on: its SMS service and media, what is in front, and the SMS it receives and sends
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String SERVICE_SENDER = "10000925828113";
    protected MyApplication app;
    protected MessageParserService lastParser;

    @Before
    public void setUpPhone() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The proxy answers asBinder with a new Binder. Any other method with a primitive return
        // type gets that type's zero value, read from element 0 of a new one-element array (0 for
        // int, false for boolean). Everything else, void included, gets null.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? new Binder()
                                : method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                                ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Cleared so that lastSms() reports only messages sent during this test.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    @After
    public void forgetScreens() {
        // The helper is closed before the manager forgets it, so the next call to helper() gets a
        // newly created helper.
        helper().close();
        OpenHelperManager.setHelper(null);
        // These static fields hold activities built in this test; left set, the next test's code
        // would see screens from a finished test.
        MyApplication.mainActivity = null;
        MyApplication.carListViewActivity = null;
        MyApplication.dashboardActivity = null;
        MyApplication.gpsSettingsActivity = null;
        MyApplication.messageListViewActivity = null;
        MyApplication.routListViewActivity = null;
    }

    protected DatabaseHelper helper() {
        return OpenHelperManager.getHelper(app, DatabaseHelper.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void appInFront() {
        // A single running task with MainActivity on top, for code that decides from the task list
        // whether the app is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    // an SMS arrives as the phone delivers it: an ordered broadcast, then the service the receiver started,
    // destroyed once it has stopped itself
    protected boolean receiveSms(String sender, String text) {
        // Cleared first so that getNextStartedService below returns only a service started by this
        // broadcast.
        shadowOf(app).clearStartedServices();
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        List<byte[]> pdus = new ArrayList<>();
        // The text is cut into 70-character PDUs, since 70 UCS-2 characters fill the 140-byte SMS
        // body. For example, 150 characters give PDUs for 0-70, 70-140 and 140-150.
        for (int i = 0; i < text.length(); i += 70) {
            pdus.add(pdu(sender, text.substring(i, Math.min(text.length(), i + 70))));
        }
        intent.putExtra("pdus", pdus.toArray());
        intent.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(intent, null);
        idle();
        Intent parserIntent = shadowOf(app).getNextStartedService();
        // With no started service there is nothing to run, so false is returned; otherwise the
        // service is created with that intent and given one start command.
        if (parserIntent == null) {
            return false;
        }
        ServiceController<MessageParserService> parser = Robolectric.buildService(MessageParserService.class, parserIntent).create().startCommand(0, 1);
        // A service that stopped itself is destroyed, as the system would do; lastParser keeps it
        // either way for inspection.
        if (shadowOf(parser.get()).isStoppedBySelf()) {
            parser.destroy();
        }
        lastParser = parser.get();
        // Idling again runs whatever the service posted to the main looper before the test checks
        // results.
        idle();
        return true;
    }

    // a GSM SMS-DELIVER PDU with a UCS-2 body
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes.
        out.write(sender.length());
        out.write(0x81);
        // Digits are packed two per byte, second digit in the high nibble, and an odd count is
        // padded with F. For example, "12345" becomes "12345F", giving bytes 0x21, 0x43 and 0xF5.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[]{0x52, 0x21, 0x01, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The body length is written as one byte; a full 70-character chunk is 140 bytes, which
        // fits.
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    protected void receiveCars(String cars) {
        receiveSms(SERVICE_SENDER, "GetCars!" + cars);
    }

    protected ModelCar car(int carId) throws Exception {
        return helper().getCar(carId);
    }

    protected static ShadowSmsManager.TextMultipartParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.txtMoreInfos)).getText().toString();
    }

    protected static void clickDialog(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        idle();
    }

    protected static void typeInDialog(String text) {
        ((EditText) dialog().findViewById(R.id.txtInput)).setText(text);
    }

    protected static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    // MyAlertDialogActivity's title and message, as Utils.showDialog and showErrorDialog open it
    protected String nextAlert() {
        Intent intent = nextActivity();
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // started activity; it returns null when none is left.
        return intent == null ? null : intent.getStringExtra("title") + ": " + intent.getStringExtra("message");
    }
}
