/*
 * Collects device and owner details in a form, checks their lengths, and sends them as one SMS
 * registration request. Checks run in a fixed order, and the first one that fails shows an error
 * dialog and stops the save. It can also show a one-time startup warning passed in through
 * MessageParserService extras.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.services.MessageParserService;
import com.jalvavan.radshidavl.utils.Utils;

import java.io.UnsupportedEncodingException;

public class UserRegistrationActivity extends AppCompatActivity {

    UserRegistrationActivity activity;
    EditText txtDeviceSerial, txtRegisterID, txtCarName, txtDriverName, txtDeviceSimNo, txtAdminPhone;
    Button btnSave, btnCancel;
    String startupMessageBody, startupMessageTitle;
    public static final String ACTIVITY_NAME = "ثبت نام";
    public static final int ACTIVITY_ID = 9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        activity = this;

        Intent intent = getIntent();
        // Either extra may be absent, leaving the field null; onStart shows a dialog only when the
        // title is non-null and non-empty.
        startupMessageBody = intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
        startupMessageTitle = intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);

        txtDeviceSerial = (EditText)  findViewById(R.id.txtDeviceSerial);
        txtRegisterID = (EditText) findViewById(R.id.txtRegisterID);
        txtCarName = (EditText) findViewById(R.id.txtCarName);
        txtDriverName = (EditText) findViewById(R.id.txtDriverName);
        txtDeviceSimNo = (EditText) findViewById(R.id.txtDeviceSimNo);
        txtAdminPhone = (EditText) findViewById(R.id.txtAdminPhone);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Lengths count characters as typed: the serial must be exactly 15 and the
                // registration id at least 4, so a 14-character serial is rejected here before
                // anything else is checked.
                if (txtDeviceSerial.getText().length() != 15){
                    Utils.showErrorDialog("سریال دستگاه",
                            "سریال دستگاه باید 15 رقمی باشد", activity);
                    return;
                }
                if (txtRegisterID.getText().length() < 4){
                    Utils.showErrorDialog("شناسه ثبت نام",
                            "شناسه ثبت نام باید حداقل 4 رقمی باشد", activity);
                    return;
                }

                // An empty SIM number is caught here with the general "fill in all data" message,
                // before the exact-11 check below.
                if (txtDriverName.getText().length() == 0 || txtCarName.getText().length() == 0
                        || txtDeviceSimNo.getText().length() == 0){
                    Utils.showErrorDialog("ورود اطلاعات",
                            "اطلاعات را کامل وارد کنید", activity);
                    return;
                }

                if (txtDeviceSimNo.getText().length() != 11){
                    Utils.showErrorDialog("شماره سیم کارت",
                            "شماره سیم کارت دستگاه نامعتبر است", activity);
                    return;
                }

                // The admin phone is optional: length 0 or 11 passes, while any other length, such
                // as 10, is rejected.
                if(txtAdminPhone.getText().length() != 11 && txtAdminPhone.getText().length() != 0){
                    Utils.showErrorDialog("شماره سیم کارت دوم",
                            "شماره سیم کارت دوم نامعتبر است", activity);
                    return;
                }


                // Registration request sent by SMS, fields separated by '='
                String userMsg = "UserRegistration!" + txtDeviceSerial.getText() + "=" + txtRegisterID.getText() +
                        "=" + txtCarName.getText() + "=" + txtDriverName.getText() + "=" +
                        txtDeviceSimNo.getText() + "=" + txtAdminPhone.getText();

                // The text is "UserRegistration!" followed by six fields joined with '='; an empty
                // admin phone leaves a trailing '=', as in "UserRegistration!S=R=C=D=N=".
                try {
                    // The form closes only when sendSMS returns normally; on
                    // UnsupportedEncodingException an error dialog is shown and the form stays
                    // open for editing.
                    Utils.sendSMS("10000123456789", userMsg, 0, activity);
                    finish();
                } catch (UnsupportedEncodingException e) {
                    Utils.showErrorDialog("خطا", "متن وارد شده شامل کاراکترهای غیرمجاز است", activity);
                    e.printStackTrace();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onStart(){
        super.onStart();
        // Removing both extras from the intent and nulling the title shows the startup dialog only
        // once, so a later onStart or a recreated activity reading the same intent does not repeat
        // it.
        if (startupMessageTitle != null && !startupMessageTitle.isEmpty()) {
            Utils.showDialog(startupMessageTitle, startupMessageBody, R.drawable.warning_icon,
                    getApplicationContext());
            getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
            getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);
            startupMessageTitle = null;
        }
    }
}
