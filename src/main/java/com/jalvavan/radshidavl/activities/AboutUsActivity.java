/*
 * Shows a static about screen: on creation it only inflates the activity_about_us layout and adds
 * no behaviour of its own.
 */
package com.jalvavan.radshidavl.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvavan.radshidavl.R;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

    }
}
