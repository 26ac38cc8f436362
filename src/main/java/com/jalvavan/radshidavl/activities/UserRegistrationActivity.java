package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavan.radshidavl.R;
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
        startupMessageBody = intent.getStringExtra("startupMessageBody");
        startupMessageTitle = intent.getStringExtra("startupMessageTitle");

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

                if (txtDeviceSerial.getText().length() != 15){
                    Utils.showErrorDialog("\u0633\u0631\u06cc\u0627\u0644 \u062f\u0633\u062a\u06af\u0627\u0647",
                            "\u0633\u0631\u06cc\u0627\u0644 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0627\u06cc\u062f 15 \u0631\u0642\u0645\u06cc \u0628\u0627\u0634\u062f", activity);
                    return;
                }
                if (txtRegisterID.getText().length() < 4){
                    Utils.showErrorDialog("\u0634\u0646\u0627\u0633\u0647 \u062b\u0628\u062a \u0646\u0627\u0645",
                            "\u0634\u0646\u0627\u0633\u0647 \u062b\u0628\u062a \u0646\u0627\u0645 \u0628\u0627\u06cc\u062f \u062d\u062f\u0627\u0642\u0644 4 \u0631\u0642\u0645\u06cc \u0628\u0627\u0634\u062f", activity);
                    return;
                }

                if (txtDriverName.getText().length() == 0 || txtCarName.getText().length() == 0
                        || txtDeviceSimNo.getText().length() == 0){
                    Utils.showErrorDialog("\u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a",
                            "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0631\u0627 \u06a9\u0627\u0645\u0644 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", activity);
                    return;
                }

                if (txtDeviceSimNo.getText().length() != 11){
                    Utils.showErrorDialog("\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a",
                            "\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a \u062f\u0633\u062a\u06af\u0627\u0647 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a", activity);
                    return;
                }

                if(txtAdminPhone.getText().length() != 11 && txtAdminPhone.getText().length() != 0){
                    Utils.showErrorDialog("\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a \u062f\u0648\u0645",
                            "\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a \u062f\u0648\u0645 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a", activity);
                    return;
                }


                // Registration request sent by SMS, fields separated by '='
                String userMsg = "UserRegistration!" + txtDeviceSerial.getText() + "=" + txtRegisterID.getText() +
                        "=" + txtCarName.getText() + "=" + txtDriverName.getText() + "=" +
                        txtDeviceSimNo.getText() + "=" + txtAdminPhone.getText();

                try {
                    Utils.sendSMS("10000123456789", userMsg, 0, activity);
                    finish();
                } catch (UnsupportedEncodingException e) {
                    Utils.showErrorDialog("\u062e\u0637\u0627", "\u0645\u062a\u0646 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0634\u0627\u0645\u0644 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631\u0647\u0627\u06cc \u063a\u06cc\u0631\u0645\u062c\u0627\u0632 \u0627\u0633\u062a", activity);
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
        if (startupMessageTitle != null && !startupMessageTitle.isEmpty()) {
            Utils.showDialog(startupMessageTitle, startupMessageBody, R.drawable.warning_icon,
                    getApplicationContext());
            getIntent().removeExtra("startupMessageBody");
            getIntent().removeExtra("startupMessageTitle");
            startupMessageTitle = null;
        }
    }
}
