/*
 * Shows four purchase packages for one car and passes the chosen one on to
 * PaymentTransportMethodActivity. onCreate reads car_id, name and type from the starting Intent.
 * getControls then binds the views, and initUi fills the labels, sets each package's tag, attaches
 * one shared click listener and fills in prices. The tags are the shared state: setPrice matches
 * database rows against them, and the listener parses them into the package code it forwards. A
 * click builds a details string, looks up the price and starts the next screen with all the
 * extras.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelPackagePrice;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;

import java.sql.SQLException;

public class PaymentPackageSelectActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper>
{
    PaymentPackageSelectActivity _thisObject;
    View btnHeader, btnPackage1, btnPackage2, btnPackage3, btnPackage4;
    TextView txtHeader, txtPackage1, txtPackage2, txtPackage3, txtPackage4;
    TextView numPackage1, numPackage2, numPackage3, numPackage4;
    TextView pricePackage1, pricePackage2, pricePackage3, pricePackage4;
    ImageView imgHeader;
    int car_id;
    String carName, type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_package_select);

        _thisObject = this;
        Intent posIntent = getIntent();

        // A missing car_id reads as 0. type is used with equals straight after, so the caller must
        // supply it.
        car_id = posIntent.getIntExtra("car_id", 0);
        carName = posIntent.getStringExtra("name");
        type = posIntent.getStringExtra("type");

        // "web" selects the system-charge title prefix and any other type gets the SMS-package
        // prefix; the car name follows either one.
        String header = type.equals("web") ? "شارژ سامانه خودروی " : "بسته پیامکی خودروی ";
        setTitle(header + carName);

        // getControls must run first because initUi writes through the view fields it assigns.
        getControls();
        initUi();
    }

    private void getControls()
    {
        btnHeader = findViewById(R.id.btnHeader);
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        txtHeader = (TextView) findViewById(R.id.txtHeader);

        btnPackage1 = findViewById(R.id.btnPackage1);
        btnPackage2 = findViewById(R.id.btnPackage2);
        btnPackage3 = findViewById(R.id.btnPackage3);
        btnPackage4 = findViewById(R.id.btnPackage4);

        txtPackage1 = (TextView) findViewById(R.id.txtPackage1);
        txtPackage2 = (TextView) findViewById(R.id.txtPackage2);
        txtPackage3 = (TextView) findViewById(R.id.txtPackage3);
        txtPackage4 = (TextView) findViewById(R.id.txtPackage4);

        numPackage1 = (TextView) findViewById(R.id.numPackage1);
        numPackage2 = (TextView) findViewById(R.id.numPackage2);
        numPackage3 = (TextView) findViewById(R.id.numPackage3);
        numPackage4 = (TextView) findViewById(R.id.numPackage4);

        pricePackage1 = (TextView) findViewById(R.id.pricePackage1);
        pricePackage2 = (TextView) findViewById(R.id.pricePackage2);
        pricePackage3 = (TextView) findViewById(R.id.pricePackage3);
        pricePackage4 = (TextView) findViewById(R.id.pricePackage4);
    }

    private void initUi()
    {
        // Only the "web" branch sets labels and tags here. The codes are 1, 2, 3 and 9 for the 6,
        // 9, 12 and 24 month periods, so the fourth package's code is 9, not 4.
        if (type.equals("web"))
        {
            imgHeader.setImageResource(R.drawable.car_manager);
            btnHeader.setBackgroundColor(getResources().getColor(R.color.malibu));
            txtHeader.setText("خرید\nشارژ\nسامانه");

            // The same code goes on the button, its label and its price view. The listener reads
            // it from the clicked button, and setPrice reads it from the price view.
            btnPackage1.setTag("1");
            txtPackage1.setTag("1");
            pricePackage1.setTag("1");
            txtPackage1.setText("دوره\nشش\nماهه");
            numPackage1.setText("6");

            btnPackage2.setTag("2");
            txtPackage2.setTag("2");
            pricePackage2.setTag("2");
            txtPackage2.setText("دوره\nنه\nماهه");
            numPackage2.setText("9");

            btnPackage3.setTag("3");
            txtPackage3.setTag("3");
            pricePackage3.setTag("3");
            txtPackage3.setText("دوره\nیک\nساله");
            numPackage3.setText("12");

            btnPackage4.setTag("9");
            txtPackage4.setTag("9");
            pricePackage4.setTag("9");
            txtPackage4.setText("دوره\nدو\nساله");
            numPackage4.setText("24");
        }

        // One listener serves all four buttons. It relies on each button being a RelativeLayout
        // whose child at index 1 is that package's text view.
        View.OnClickListener listener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                RelativeLayout parentOfTextView = (RelativeLayout) v;
                TextView detailsTxt = (TextView) parentOfTextView.getChildAt(1);

                // For web the details are the prefix plus the label with newlines turned into
                // spaces and no suffix. A three-line label "a\nb\nc" becomes prefix + "a b c". For
                // other types the label gets the SMS suffix and no prefix.
                String suffix = " پیامک", prefix = "شارژ سامانه ";
                if(type.equals("web"))
                {
                    suffix = "";
                }
                else
                {
                    prefix = "";
                }
                String details = prefix + detailsTxt.getText().toString().replace("\n", " ") + suffix;
                // The code comes from the clicked view's tag, so in web mode the fourth button
                // yields 9.
                int packageCode = Integer.parseInt((String) v.getTag());

                Intent intent = new Intent(_thisObject, PaymentTransportMethodActivity.class);
                intent.putExtra("car_id", car_id);
                intent.putExtra("name", carName);
                intent.putExtra("packageCode", packageCode);
                intent.putExtra("details", details);
                intent.putExtra("type", type);

                // If the price lookup throws, the exception is printed and 0 is still sent as the
                // price.
                int price = 0;
                try
                {
                    price = getHelper().GetPackagePrice(packageCode);
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
                intent.putExtra("price", price);

                _thisObject.startActivity(intent);
            }
        };
        btnPackage1.setOnClickListener(listener);
        btnPackage2.setOnClickListener(listener);
        btnPackage3.setOnClickListener(listener);
        btnPackage4.setOnClickListener(listener);

        // Errors while loading prices are only printed, and the price views keep whatever text the
        // layout gives them.
        try
        {
            setPrice();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Walks every row of the package price table and writes its formatted price into each price
     * view whose tag equals the row's code. Rows with no matching tag are ignored, and a view
     * whose code matches no row is left unchanged.
     */
    private void setPrice() throws SQLException
    {
        for (ModelPackagePrice price : getHelper().getPackagePriceDao().queryForAll())
        {
            // The four tags are parsed again on every row, although nothing in the loop changes
            // them.
            int tag1 = Integer.parseInt((String) pricePackage1.getTag());
            int tag2 = Integer.parseInt((String) pricePackage2.getTag());
            int tag3 = Integer.parseInt((String) pricePackage3.getTag());
            int tag4 = Integer.parseInt((String) pricePackage4.getTag());

            if (price.getCode() == tag1)
                pricePackage1.setText(price.getPriceFormat());

            if (price.getCode() == tag2)
                pricePackage2.setText(price.getPriceFormat());

            if (price.getCode() == tag3)
                pricePackage3.setText(price.getPriceFormat());

            if (price.getCode() == tag4)
                pricePackage4.setText(price.getPriceFormat());
        }
    }
}
