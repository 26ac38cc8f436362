/*
 * Hosts the tracker settings screen for one car, identified by the extras of the launching intent.
 * onCreate reads those extras, loads the car row, and wires every button. Most buttons open a
 * confirmation dialog through Utils.showCustomDialog with command strings for that car, while two
 * open other screens. The unread-message badge is refreshed on create and on each resume. The
 * activity registers itself in MyApplication.gpsSettingsActivity while visible and clears it in
 * onStop.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.services.MessageParserService;
import com.jalvavan.radshidavl.utils.Utils;

import java.sql.SQLException;

public class GpsSettingsActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper> {
    /**
     * Badge view showing the unread message count for this car; kept up to date by
     * notificationBadge.
     */
    TextView txtNotificationCount;
    public static final int ACTIVITY_ID = 3;
    public static final String ACTIVITY_NAME = "تنظیمات ردیاب";

    /**
     * Taken from the "car_id" extra and defaulting to 0 when that extra is absent; used both for
     * the unread count and for the car lookup.
     */
    int car_id;
    String sim_number;
    String carName;
    String startupMessageBody;
    String startupMessageTitle;

    /**
     * Stays null when the car query throws SQLException; every command button checks it and does
     * nothing while it is null.
     */
    ModelCar car = null;

    /**
     * Lets the anonymous click listeners pass the activity itself, since `this` inside them is the
     * listener.
     */
    GpsSettingsActivity thisActivity;
    /**
     * Reassigned for each view lookup in bindMainButtonEvents; the listeners never read it.
     */
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_settings);

        txtNotificationCount = (TextView) findViewById(R.id.btnUnreadMessageCount);
        thisActivity = this;

        Intent intent = getIntent();
        // A missing extra yields car id 0, which then drives both the badge count and the car
        // query.
        car_id = intent.getIntExtra("car_id", 0);
        sim_number = intent.getStringExtra("sim_number");
        carName = intent.getStringExtra("name");
        // Optional startup dialog text; onStart shows it only when the title is non-empty.
        startupMessageBody = intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
        startupMessageTitle = intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);

        setTitle("تنظیمات ردیاب " + carName);

        // Registers this instance as the current settings screen; onStop clears it and onResume
        // sets it again.
        MyApplication.gpsSettingsActivity = this;
        // Must run after setContentView, because it looks up the buttons in the inflated layout.
        bindMainButtonEvents();

        try {
            notificationBadge();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The startup dialog appears at most once: after showing it, the extras are removed from
        // the intent and the field is nulled, so later onStart calls, such as returning from
        // another screen, skip it.
        if (startupMessageTitle != null && (!startupMessageTitle.isEmpty())) {
            Utils.showDialog(startupMessageTitle, startupMessageBody, R.drawable.warning_icon, getApplicationContext());
            getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
            getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);
            startupMessageTitle = null;
        }
    }

    @Override
    public void onResume() {
        // Restores the static reference that onStop cleared when the user left and came back.
        MyApplication.gpsSettingsActivity = this;
        try {
            // Refreshes the badge on every return, so messages read in another screen update the
            // count.
            notificationBadge();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        MyApplication.gpsSettingsActivity = null;
        super.onStop();
    }

    /**
     * Asks the database helper for this car's unread count and maps it to the badge. For example,
     * 0 hides the view, 7 shows "7" and 250 shows "99+". SQLException is passed to callers, which
     * only print it.
     */
    public void notificationBadge() throws SQLException {
        long count = getHelper().getUnReadMessageCount(car_id);
        if (count == 0) {
            // INVISIBLE rather than GONE, so the badge still takes its space in the layout.
            txtNotificationCount.setVisibility(View.INVISIBLE);
        } else {
            txtNotificationCount.setVisibility(View.VISIBLE);
            String txt;
            if (count < 100) {
                txt = String.valueOf(count);
            } else {
                txt = "99+";
            }
            txtNotificationCount.setText(txt);
        }
    }

    /**
     * Loads the car for car_id, then attaches one listener per button. Each listener reads the
     * car, car_id and carName fields at click time, not when it is created.
     */
    private void bindMainButtonEvents() {
        try {
            // Takes the first row whose car_id column matches. Only SQLException is caught here,
            // and that leaves car null.
            car = getHelper().getCarDao().queryForEq("car_id", car_id).get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            car = null;
        }

        // Opens the message list for this car, passing the id and name under the same keys this
        // activity reads.
        button = (Button) findViewById(R.id.btnMessageInbox);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MessageListViewActivity.class);
                intent.putExtra("car_id", car_id);
                intent.putExtra("name", carName);
                startActivity(intent);
            }
        });

        // Dialog built from a password-type input prompt, positive and negative command strings,
        // and confirmation texts for each choice. The int array and the trailing int are passed to
        // showCustomDialog unchanged.
        button = (Button) findViewById(R.id.btnSaving);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = "عملیات نجات خودرو";
                String positiveCommand = "Khamoosh";
                String negativeCommand = "Roshan";
                String inputDescription = "چه عملیاتی بر روی خودرو اعمال شود\r\nقفل کودک : 12345";

                String message = "با تایید این دستور در صورتیکه سرعت خودروی شما زیر 20 کیلومتر باشد خاموش خواهد شد و اگر خودروی شما خاموش باشد استارت نخواهد خورد (این قابلیت در صورت فعال کردن آن توسط نصاب رخ خواهد داد)" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";
                String detailMessage = "با تایید این دستور در صورتیکه خودروی شما با دستور خاموش کردن، خاموش شده باشد، مجوز استارت زدن برای راننده صادر می گردد" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";

                if (car != null)
                    Utils.showCustomDialog(thisActivity, Utils.PROMPT_INPUT_TYPE_PASSWORD, inputTitle, "خاموش کردن خودرو", "مجوز روشن کردن خودرو", "انصراف", positiveCommand, negativeCommand, "", inputDescription, message, detailMessage, new int[]{0, 0, 12345}, 123, car);

            }
        });
        // Numeric-input dialog with a positive command and a separate disabling command. The {val}
        // placeholder in the message marks where the entered value goes.
        button = (Button) findViewById(R.id.btnSetAngle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = "تنظیم زاویه";
                String positiveCommand = "Zavie";
                String negativeCommand = "Zavie:0";
                String inputDescription = "اگر تمایل دارید با تغییر حرکت خودروی شما نقطه جدیدی در وب سایت درج شود زاویه مربوط به تغییر جهت خود را بین اعداد 10 درجه تا 90 درجه تعیین نمایید. نکته هرچقدر این عدد کوچکتر باشد تعداد نقاط بیشتر و شارژ سیم کارت بیشتری مصرف میکند";

                String message = "با تایید این دستور در صورت تغییر جهت به میزان {val} درجه از مسیر حرکت خودرو، یک نقطه در وب سایت درج خواهد شد" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";
                String detailMessage = "با تایید این دستور هچگونه ارسال اطلاعاتی بابت تغییر جهت مسیر حرکت به وب سایت ارسال نخواهد شد." + "\r\n" + "از انجام این عملیات اطمینان دارید؟";

                if (car != null)
                    Utils.showCustomDialog(thisActivity, Utils.PROMPT_INPUT_TYPE_NUMBER, inputTitle, "تایید", "غیرفعال کردن", "انصراف", positiveCommand, negativeCommand, "", inputDescription, message, detailMessage, new int[]{10, 90}, 10, car);
            }
        });
        // Numeric-input dialog shaped like the angle one, with its own commands, bounds array and
        // default value.
        button = (Button) findViewById(R.id.btnSetLimit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = "تنظیم محدوده";
                String positiveCommand = "Mahdode";
                String negativeCommand = "Mahdode:0";
                String inputDescription = "در صورت تمایل به ارسال پیامک از دستگاه هنگام خروج از محدوده، شعاع محدوده را وارد نمایید\r\nبرای تنظیم محدوده یک عدد بین 500 تا 50000 وارد کنید";

                String message = "با تایید این عملیات محدوده ای به شعاع {val} متر و با مرکزیت مکان فعلی خودروی شما تعریف میگردد و به عنوان محدوده مجاز حرکت خودروی شما تعیین می شود" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";
                String detailMessage = "با تایید این عملیات در صورت وجود محدوده حرکت، این محدوده حذف خواهد شد" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";

                if (car != null)
                    Utils.showCustomDialog(thisActivity, Utils.PROMPT_INPUT_TYPE_NUMBER, inputTitle, "تایید", "غیر فعال کردن", "انصراف", positiveCommand, negativeCommand, "", inputDescription, message, detailMessage, new int[]{500, 50000, 0}, 500, car);
            }
        });
        // Unlike the others, this passes empty strings for the negative command, third button
        // label and detail message, leaving only confirm and cancel.
        button = (Button) findViewById(R.id.btnSetSpeed);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = "تنظیم سرعت";
                String positiveCommand = "Sorat";
                String inputDescription = "در صورت تمایل به ارسال پیامک از دستگاه در زمان عبور سرعت خودرو از سرعت مجاز، حداکثر سرعت مجاز را ثبت نمایید. نکته: معمولا سرعت تشخیص داده شده توسط ردیاب 12 کیلومتر کمتر از سرعت عقربه کیلومتر خودرو میباشد\r\nبرای تنظیم سرعت یک عدد بین 30 و 250 وارد کنید";

                String message = "با تایید این عملیات حداکثر سرعت مجاز برای خودروی شما {val} کیلومتر می باشد." + "\r\n" + "از انجام این عملیات اطمینان دارید؟";

                if (car != null)
                    Utils.showCustomDialog(thisActivity, Utils.PROMPT_INPUT_TYPE_NUMBER, inputTitle, "تایید", "انصراف", "", positiveCommand, "", "", inputDescription, message, "", new int[]{30, 250}, 80, car);
            }
        });
        // No-input dialog choosing between an enable command and a disable command. The array and
        // value are both zeros.
        button = (Button) findViewById(R.id.btnSwitch);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = "هشدار سوئیچ";
                String positiveCommand = "StartSMS:On";
                String negativeCommand = "StartSMS:Off";
                String inputDescription = "در صورت تمایل به ارسال پیامک در زمان باز و بسته کردن سوئیچ، این قابلیت را فعال کنید";

                String message = "با تایید این عملیات در زمان باز و بسته کردن سوئیچ برای شما پیامک ارسال خواهد شد" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";
                String detailMessage = "با تایید این عملیات هیچگونه پیامکی به ازای باز و بسته کردن سوئیچ برای شما ارسال نخواهد شد." + "\r\n" + "از انجام این عملیات اطمینان دارید؟";

                if (car != null)
                    Utils.showCustomDialog(thisActivity, Utils.PROMPT_INPUT_TYPE_NONE, inputTitle, "فعال کردن", "غیرفعال کردن", "انصراف", positiveCommand, negativeCommand, "", inputDescription, message, detailMessage, new int[]{0, 0}, 0, car);

            }
        });
        // Same shape as the switch dialog, with its own enable and disable commands.
        button = (Button) findViewById(R.id.btnAlarm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = "هشدار دزدگیر";
                String positiveCommand = "AlarmSMS:On";
                String negativeCommand = "AlarmSMS:Off";
                String inputDescription = "در صورت تمایل به ارسال پیامک در هنگام آژیر کشیدن و قطع آژیر دزدگیر، این قابلیت را فعال کنید(در صورت وجود دزدگیر مستقل برروی خودرو و فعال نمودن توسط نصاب ردیاب)";

                String message = "با تایید این عملیات در هنگام روشن و خاموش شدن دزدگیر برای شما پیامک ارسال خواهد شد" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";
                String detailMessage = "با تایید این عملیات هیچگونه پیامکی در زمان روشن یا خاموش شدن دزدگیر برای شما ارسال نمی شود." + "\r\n" + "از انجام این عملیات اطمینان دارید؟";

                if (car != null)
                    Utils.showCustomDialog(thisActivity, Utils.PROMPT_INPUT_TYPE_NONE, inputTitle, "فعال کردن", "غیرفعال کردن", "انصراف", positiveCommand, negativeCommand, "", inputDescription, message, detailMessage, new int[]{0, 0}, 0, car);

            }
        });

        // Single-command, no-input dialog. Its message and detail texts are only a line break
        // followed by the confirmation question.
        button = (Button) findViewById(R.id.btnEditManager);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = "ثبت مدیر";
                String positiveCommand = "Modir";
                String inputDescription = "شماره سیم کارت این گوشی به عنوان مدیر دستگاه ثبت شود؟";

                String message = "" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";
                String detailMessage = "" + "\r\n" + "از انجام این عملیات اطمینان دارید؟";

                if (car != null)
                    Utils.showCustomDialog(thisActivity, Utils.PROMPT_INPUT_TYPE_NONE, inputTitle, "ثبت", "انصراف", "", positiveCommand, "", "", inputDescription, message, detailMessage, new int[]{0, 0}, 0, car);
            }
        });
        // Opens the tracker-type picker. Unlike the inbox button, it sends the id under "carId",
        // so the receiving activity must read that key.
        button = (Button) findViewById(R.id.btnMoreCommands);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectAvlTypeDialogActivity.class);
                intent.putExtra("activityName", "انتخاب توع ردیاب");
                intent.putExtra("carId", car_id);
                startActivity(intent);
            }
        });
    }

}
