/*
 * Shows the settings screen and wires its four buttons: three open other screens through explicit
 * intents, and one runs a prompt from Utils. onCreate sets the layout before binding, because the
 * button lookups search the inflated view.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.utils.Utils;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners can pass it to Utils, since inside a listener
     * "this" is the listener.
     */
    SettingsActivity activity;
    /**
     * Reused for each lookup; no listener reads it, so reassigning it does not change earlier
     * bindings.
     */
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = this;
        // Must follow setContentView, or findViewById finds no buttons.
        bindMainButtonEvents();
    }

    private void bindMainButtonEvents(){
        button = (Button) findViewById(R.id.btnUserRegistration);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserRegistrationActivity.class);
                startActivity(intent);
            }
        });

        button = (Button) findViewById(R.id.btnCarsManage);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CarListViewActivity.class);
                startActivity(intent);
            }
        });

        button = (Button) findViewById(R.id.btnCheckResolveReceiver);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the activity rather than the application context used for the intents.
                Utils.resolveReceiverPrompt(activity, false, true);
            }
        });

        button = (Button) findViewById(R.id.btnAboutUs);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

}
