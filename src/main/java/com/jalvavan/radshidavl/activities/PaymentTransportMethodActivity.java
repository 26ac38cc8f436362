/*
 * Offers three ways to pay for the package picked on the previous screen: offline registration, a
 * USSD call or a recharge card. onCreate copies the car, package, details, price and type extras
 * into fields and uses details as the screen title. getControls then disables some options for
 * agency builds and wires the buttons. Offline and recharge-card both forward the same extras
 * through putExtraAndStart, while USSD dials a number that Utils.getUssdNumber derives from the
 * price.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.utils.Utils;

public class PaymentTransportMethodActivity extends AppCompatActivity
{
    PaymentTransportMethodActivity _thisObject;

    View btnOfflinePay, btnUSSDPay, btnRechargeCard;
    TextView lblRC, lblOffline, lblUssd;

    String carName, details, type;
    int car_id, packageCode, price;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_transport_method);

        _thisObject = this;
        Intent posIntent = getIntent();
        car_id = posIntent.getIntExtra("car_id", 0);
        carName = posIntent.getStringExtra("name");
        details = posIntent.getStringExtra("details");
        price = posIntent.getIntExtra("price", 0);
        type = posIntent.getStringExtra("type");
        packageCode = posIntent.getIntExtra("packageCode", 0);


        setTitle(details);

        getControls();
    }

    private void getControls()
    {
        btnOfflinePay = findViewById(R.id.btnOfflinePay);
        btnUSSDPay = findViewById(R.id.btnUSSDPay);
        btnRechargeCard = findViewById(R.id.btnRechargeCard);

        lblRC = (TextView) findViewById(R.id.lblRC);
        lblOffline = (TextView) findViewById(R.id.lblOffline);
        lblUssd = (TextView) findViewById(R.id.lblUssd);

        // When Utils.isAgencyPackage is true, offline payment is always disabled and labelled.
        // Recharge card is also disabled for "sms", and USSD for "web"; any other type value
        // disables only offline.
        if (Utils.isAgencyPackage(this))
        {
            lblOffline.setText(lblOffline.getText() + "\n(" + "غیرفعال" + ")");
            btnOfflinePay.setEnabled(false);

            if (type.equals("sms"))
            {
                lblRC.setText(lblRC.getText() + "\n(" + "غیرفعال" + ")");
                btnRechargeCard.setEnabled(false);
            }
            if (type.equals("web"))
            {
                lblUssd.setText(lblUssd.getText() + "\n(" + "غیرفعال" + ")");
                btnUSSDPay.setEnabled(false);
            }
        }

        btnOfflinePay.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(_thisObject, PaymentRegistrationActivity.class);
                putExtraAndStart(intent);
            }
        });

        btnUSSDPay.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The price is 0 if the extra was missing. ACTION_CALL places the call directly
                // and on Android needs the CALL_PHONE permission.
                intent.setData(Uri.parse("tel:" + Utils.getUssdNumber(price)));
                startActivity(intent);
            }
        });

        btnRechargeCard.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(_thisObject, RechargeCardActivity.class);
                putExtraAndStart(intent);
            }
        });
    }

    /**
     * type and price are not forwarded; the next screens receive only the car id, name, package
     * code and details.
     */
    private void putExtraAndStart(Intent intent)
    {
        intent.putExtra("car_id", car_id);
        intent.putExtra("name", carName);
        intent.putExtra("packageCode", packageCode);
        intent.putExtra("details", details);
        _thisObject.startActivity(intent);
    }
}
