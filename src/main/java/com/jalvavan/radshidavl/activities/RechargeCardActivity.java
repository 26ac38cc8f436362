/*
 * Lets the user enter a 15-character recharge card code for the chosen package and submits it as
 * an SMS through Utils.sendSMS. onCreate reads car_id, name, details and packageCode from the
 * Intent and shows a prompt built from details. It also wires the save, cancel and back-to-main
 * buttons.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.utils.Utils;

import java.io.UnsupportedEncodingException;

public class RechargeCardActivity extends AppCompatActivity
{
    RechargeCardActivity _thisObject;
    EditText txtReceiptNo;
    Button btnSave, btnCancel, btnBackToMain;
    TextView txtPaymentInfo;

    int car_id;
    String carName, details;
    int packageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_card);

        _thisObject = this;
        Intent posIntent = getIntent();
        car_id = posIntent.getIntExtra("car_id", 0);
        carName = posIntent.getStringExtra("name");
        details = posIntent.getStringExtra("details");
        packageCode = posIntent.getIntExtra("packageCode", 0);

        txtReceiptNo = (EditText) findViewById(R.id.txtReceiptNo);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        txtPaymentInfo = (TextView) findViewById(R.id.txtPaymentInfo);
        btnBackToMain = (Button) findViewById(R.id.btnBackToMain);

        txtPaymentInfo.setText("کد شارژ جهت " + details + " را وارد کنید و کلید ثبت را بزنید");
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // This checks only that a package code arrived (0 is the default when it is
                // missing) and that the text is exactly 15 characters long. The characters
                // themselves are not checked to be digits.
                if (packageCode != 0 && txtReceiptNo.getText().toString().length() == 15)
                {
                    // The body has the form RechargeCard!<car_id>=<packageCode>=<code>. For
                    // example, car 5, package 9 and code 123456789012345 give
                    // "RechargeCard!5=9=123456789012345".
                    String smsBody = "RechargeCard!" + car_id + "=" + packageCode + "=" + txtReceiptNo.getText();

                    try
                    {
                        Utils.sendSMS("10000000000001", smsBody, 0L, _thisObject);
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        // An encoding failure from sendSMS is reported as invalid characters in
                        // the entered text.
                        Utils.showErrorDialog("خطا", "متن وارد شده شامل کاراکترهای غیرمجاز است", _thisObject);
                        e.printStackTrace();
                    }
                }
                else
                    Utils.showErrorDialog("خطا", "کاربر گرامی کد شارژ 15 رقمی است", _thisObject);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Closes this screen and returns to the payment method screen below it.
                finish();
            }
        });

        btnBackToMain.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(_thisObject, MainActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //This clears all activities on top of main
                _thisObject.startActivity(intent);
            }
        });
    }
}
