/*
 * Offers web and SMS payment for the car given by the "car_id" and "name" extras. Either button
 * opens PaymentPackageSelectActivity with those extras plus a "type" of "web" or "sms".
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalvavan.radshidavl.R;

public class PaymentMethodsActivity extends AppCompatActivity {

    PaymentMethodsActivity _thisObject;
    int car_id;
    String carName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        // Inside the anonymous click listener, "this" is the listener, so the activity is kept
        // here to serve as the Intent's context.
        _thisObject = this;
        car_id = getIntent().getIntExtra("car_id", 0);
        carName = getIntent().getStringExtra("name");
        setTitle("پرداخت " + carName);

        bindPackageButton(R.id.btnWebPay, "web");
        bindPackageButton(R.id.btnSmsPay, "sms");
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.showStartupMessage(this);
    }

    private void bindPackageButton(int buttonId, final String type) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_thisObject, PaymentPackageSelectActivity.class);
                intent.putExtra("car_id", car_id);
                intent.putExtra("name", carName);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }
}
