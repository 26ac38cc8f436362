package com.jalvavan.radshidavl;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.radshidavl.activities.CarEditActivity;
import com.jalvavan.radshidavl.activities.CarListViewActivity;
import com.jalvavan.radshidavl.activities.DashboardActivity;
import com.jalvavan.radshidavl.activities.GpsSettingsActivity;
import com.jalvavan.radshidavl.activities.PaymentMethodsActivity;
import com.jalvavan.radshidavl.activities.RoutListViewActivity;
import com.jalvavan.radshidavl.activities.SelectAvlTypeDialogActivity;
import com.jalvavan.radshidavl.activities.SelectCarDialogActivity;
import com.jalvavan.radshidavl.activities.XOneCommandsActivity;
import com.jalvavan.radshidavl.activities.XSixCommandsActivity;
import com.jalvavan.radshidavl.data.ModelMessage;
import com.jalvavan.radshidavl.utils.IDialog;
import com.jalvavan.radshidavl.utils.IDialogButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommandsTest extends AppTest {

    private GpsSettingsActivity gpsSettings() throws Exception {
        // One car with id 7 and an 11-digit SIM, so commands from the settings screen have a
        // number to go to.
        receiveCars("Pride=09121111111=7");
        Intent intent = new Intent(app, GpsSettingsActivity.class).putExtra("car_id", 7).putExtra("name", "Pride");
        return Robolectric.buildActivity(GpsSettingsActivity.class, intent).setup().get();
    }

    // confirms a command's dialog, then the SMS confirmation
    private String confirm(int buttonId) {
        // The first click picks the command's choice, the second confirms the SMS. If nothing is
        // sent, lastSms() is null and this throws.
        clickDialog(buttonId);
        clickDialog(R.id.btn1Dialog);
        return lastSms().getParts().get(0);
    }

    @Test
    public void carListSyncAsksTheServiceForTheCars() {
        CarListViewActivity list = Robolectric.buildActivity(CarListViewActivity.class).setup().get();
        // Sync asks for confirmation first; the SMS goes to the service number only after button
        // 1.
        list.findViewById(R.id.btnSync).performClick();
        clickDialog(R.id.btn1Dialog);
        assertEquals(MyApplication.SERVICE_NUMBER, lastSms().getDestinationAddress());
        assertEquals("GetCars", lastSms().getParts().get(0));
    }

    @Test
    public void carEditChecksItsFieldsThenSendsEditCar() {
        Intent intent = new Intent(app, CarEditActivity.class).putExtra("carName", "Pride").putExtra("simNumber", "0912111").putExtra("carId", 7);
        CarEditActivity edit = Robolectric.buildActivity(CarEditActivity.class, intent).setup().get();
        // A 7-digit SIM is rejected before the name is checked.
        edit.btnUpdateClick(null);
        assertEquals("شماره سرپرست: شماره سرپرست نامعتبر است", nextAlert());
        setText(edit, R.id.txtDeviceSimNo, "09121111111");
        // With a valid SIM, an empty name is the next check to fail.
        setText(edit, R.id.txtCarName, "");
        edit.btnUpdateClick(null);
        assertEquals("ورود اطلاعات: اطلاعات را کامل وارد کنید", nextAlert());
        setText(edit, R.id.txtCarName, "Tiba");
        edit.btnUpdateClick(null);
        // Format: EditCar!name=sim=carId.
        assertEquals("EditCar!Tiba=09121111111=7", lastSms().getParts().get(0));
    }

    @Test
    public void dashboardSyncAsksForTheCarsDashboard() {
        Intent intent = new Intent(app, DashboardActivity.class).putExtra("car_id", 7).putExtra("name", "Pride");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        dashboard.findViewById(R.id.btnSyncDashboard).performClick();
        // Dashboard sync sends without a confirmation dialog.
        assertEquals("GetDashboard!7", lastSms().getParts().get(0));
    }

    @Test
    public void numberCommandsRefuseValuesOutOfRangeAndSaveWhatTheySend() throws Exception {
        GpsSettingsActivity settings = gpsSettings();
        settings.findViewById(R.id.btnSetSpeed).performClick();
        // 300 is out of range and empty input is not a number. Both only show a toast, so nothing
        // is sent.
        typeInDialog("300");
        clickDialog(R.id.btn1Dialog);
        assertEquals("خارج از محدوده", ShadowToast.getTextOfLatestToast());
        typeInDialog("");
        clickDialog(R.id.btn1Dialog);
        assertEquals("عدد معتبر وارد کنید", ShadowToast.getTextOfLatestToast());
        assertNull(lastSms());
        typeInDialog("120");
        assertEquals("Sorat:120", confirm(R.id.btn1Dialog));
        // Commands go to the car's SIM, not to the service number.
        assertEquals("09121111111", lastSms().getDestinationAddress());
        ModelMessage sent = helper().getMessageDao().queryForAll().get(0);
        assertEquals("تنظیم سرعت : 120", sent.getCaption());
        // A command the user sent is saved already read (is_read 1), so it never counts as unread.
        assertEquals(1, sent.getIs_read());

        settings.findViewById(R.id.btnSetLimit).performClick();
        typeInDialog("0");
        // 0 is within the limit's range.
        assertEquals("Mahdode:0", confirm(R.id.btn1Dialog));
        settings.findViewById(R.id.btnSetAngle).performClick();
        // The second button sends its own fixed value without any typed input.
        assertEquals("Zavie:0", confirm(R.id.btn2Dialog));
    }

    @Test
    public void rescueCommandsNeedThePassword() throws Exception {
        GpsSettingsActivity settings = gpsSettings();
        settings.findViewById(R.id.btnSaving).performClick();
        clickDialog(R.id.btn1Dialog);
        // The prefilled password and an empty one are both refused, and no SMS is sent.
        assertEquals("کلمه عبور صحیح نیست", ShadowToast.getTextOfLatestToast());
        clickDialog(R.id.btn2Dialog);
        typeInDialog("");
        clickDialog(R.id.btn1Dialog);
        clickDialog(R.id.btn2Dialog);
        assertEquals("کلمه عبور صحیح نیست", ShadowToast.getTextOfLatestToast());
        assertNull(lastSms());
        typeInDialog("12345");
        assertEquals("Khamoosh", confirm(R.id.btn1Dialog));
        settings.findViewById(R.id.btnSaving).performClick();
        typeInDialog("12345");
        // The same dialog sends Khamoosh on button 1 and Roshan on button 2.
        assertEquals("Roshan", confirm(R.id.btn2Dialog));
        settings.findViewById(R.id.btnSwitch).performClick();
        assertEquals("StartSMS:Off", confirm(R.id.btn2Dialog));
        settings.findViewById(R.id.btnEditManager).performClick();
        assertEquals("Modir", confirm(R.id.btn1Dialog));
    }

    @Test
    public void aDialogCrossesAParcelWithItsTextsIconInputAndButtons() {
        IDialog dialog = new IDialog("تنظیم سرعت", "سرعت مجاز", R.drawable.setting, true, 120,
                Arrays.asList(new IDialogButton("ارسال", null), new IDialogButton("انصراف", null)));
        Parcel parcel = Parcel.obtain();
        dialog.writeToParcel(parcel, 0);
        // Writing leaves the position at the end. Without rewinding, createFromParcel would read
        // past the data.
        parcel.setDataPosition(0);
        IDialog copy = IDialog.CREATOR.createFromParcel(parcel);
        assertEquals("تنظیم سرعت", copy.get_title());
        assertEquals("سرعت مجاز", copy.get_msg());
        assertEquals(R.drawable.setting, copy.get_icon());
        assertTrue(copy.get_isInput());
        assertEquals(120, copy.get_defVal());
        assertEquals("انصراف", copy.get_dialogButtons().get(1).get_text());
    }

    @Test
    public void sendingAndDeliveryResultsBecomeTheMessagesStatus() throws Exception {
        GpsSettingsActivity settings = gpsSettings();
        settings.findViewById(R.id.btnAlarm).performClick();
        confirm(R.id.btn1Dialog);
        long id = helper().getMessageDao().queryForAll().get(0).getId();

        // The intent saved in the PendingIntent is rebroadcast with a chosen result code, the same
        // way the radio reports a send result.
        Intent sent = shadowOf(lastSms().getSentIntents().get(0)).getSavedIntent();
        app.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_RADIO_OFF, null, null);
        idle();
        assertEquals("رادیو خاموش است", helper().getMessage(id).getStatus());
        // A failed send also opens an error alert.
        assertEquals("خطا: خطا در ارسال درخواست", nextAlert());
        app.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
        idle();
        // The same message row is updated, not a new one added, so the status follows each later
        // result.
        assertEquals("درخواست ارسال شد", helper().getMessage(id).getStatus());

        Intent delivered = shadowOf(lastSms().getDeliveryIntents().get(0)).getSavedIntent();
        app.sendOrderedBroadcast(delivered, null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals("درخواست شما ثبت شد، لطفا منتظر بمانید ...", helper().getMessage(id).getStatus());
    }

    @Test
    public void eachTrackerTypeListsItsCommandsAndSendsThemToTheCar() throws Exception {
        GpsSettingsActivity settings = gpsSettings();
        settings.findViewById(R.id.btnMoreCommands).performClick();
        SelectAvlTypeDialogActivity chooser = Robolectric.buildActivity(SelectAvlTypeDialogActivity.class, nextActivity()).setup().get();
        ListView types = (ListView) chooser.findViewById(R.id.listAvlType);

        // Item 1 is the six-command type; item 0, below, has three.
        shadowOf(types).performItemClick(1);
        Intent fleet = nextActivity();
        XSixCommandsActivity xSix = Robolectric.buildActivity(XSixCommandsActivity.class, fleet).setup().get();
        ListView commands = (ListView) xSix.findViewById(R.id.listXSixCommands);
        assertEquals(6, commands.getAdapter().getCount());
        String[] sent = new String[6];
        for (int i = 0; i < 6; i++) {
            shadowOf(commands).performItemClick(i);
            sent[i] = confirm(R.id.btn1Dialog);
        }
        assertEquals(Arrays.asList("timeon:600", "timeoff:3600", "Distance:1000", "sunconf Setp120,1,*141*1#,4,,Rial,Endp",
                "getpoint", "jalvavan"), Arrays.asList(sent));
        assertEquals("09121111111", lastSms().getDestinationAddress());

        shadowOf(types).performItemClick(0);
        XOneCommandsActivity xOne = Robolectric.buildActivity(XOneCommandsActivity.class, nextActivity()).setup().get();
        // XOne uses the same list id as XSix.
        commands = (ListView) xOne.findViewById(R.id.listXSixCommands);
        assertEquals(3, commands.getAdapter().getCount());
        shadowOf(commands).performItemClick(2);
        // XOne's third command sends the same text as XSix's third.
        assertEquals("Distance:1000", confirm(R.id.btn1Dialog));
    }

    @Test
    public void carChooserOpensTheScreenForEachNameAndRefusesAShortSim() throws Exception {
        // Old has a 7-digit SIM, which the chooser refuses below.
        receiveCars("Pride=09121111111=7@Old=0912111=8");
        // This sender is the car's SIM written in another form; the SMS shows as one unread
        // message (badge 1).
        receiveSms("989121111111", "ignition on");
        receiveSms(SERVICE_SENDER, "GetPoint!35.7=51.4=Tehran=7");
        // Two points give the routes badge 2. Dashboard and payment show no badge.
        receiveSms(SERVICE_SENDER, "GetPoint!35.7=51.4=Tehran=7");
        String[][] targets = {{"DashboardActivity", DashboardActivity.class.getName(), ""},
                {"MessageListViewActivity", GpsSettingsActivity.class.getName(), "1"},
                {"RoutListViewActivity", RoutListViewActivity.class.getName(), "2"},
                {"PaymentMethodsActivity", PaymentMethodsActivity.class.getName(), ""}};
        for (String[] target : targets) {
            Intent intent = new Intent(app, SelectCarDialogActivity.class).putExtra("activityName", target[0]);
            SelectCarDialogActivity chooser = Robolectric.buildActivity(SelectCarDialogActivity.class, intent).setup().get();
            ListView cars = (ListView) chooser.findViewById(R.id.listView);
            TextView badge = (TextView) cars.getAdapter().getView(0, null, cars).findViewById(R.id.txtBadge);
            assertEquals(target[2], badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
            shadowOf(cars).performItemClick(0);
            Intent opened = nextActivity();
            assertEquals(target[1], opened.getComponent().getClassName());
            assertEquals("09121111111", opened.getStringExtra("sim_number"));
        }
        Intent intent = new Intent(app, SelectCarDialogActivity.class).putExtra("activityName", "MessageListViewActivity");
        SelectCarDialogActivity chooser = Robolectric.buildActivity(SelectCarDialogActivity.class, intent).setup().get();
        shadowOf((ListView) chooser.findViewById(R.id.listView)).performItemClick(1);
        assertEquals("خطا: شماره سیم کارت نامعتبر است", nextAlert());
        // After the invalid SIM alert the chooser stays open so another car can be picked.
        assertFalse(chooser.isFinishing());
    }
}
