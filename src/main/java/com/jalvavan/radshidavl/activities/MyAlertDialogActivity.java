/*
 * Reuses the input_prompt layout as a plain message box. Title, left icon and message come from
 * the "title", "icon" and "message" extras. The input field and two of the three buttons are
 * hidden, and the remaining button closes the activity.
 */
package com.jalvavan.radshidavl.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.radshidavl.R;

public class MyAlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, and the left-icon feature must
        // be on for setFeatureDrawableResource to show anything.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.input_prompt);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, intent.getIntExtra("icon", R.drawable.warning_icon));
        ((TextView) findViewById(R.id.txtMoreInfos)).setText(intent.getStringExtra("message"));
        findViewById(R.id.txtInput).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn2Dialog).setVisibility(View.GONE);
        findViewById(R.id.btn3Dialog).setVisibility(View.GONE);
        Button btnClose = (Button) findViewById(R.id.btn1Dialog);
        btnClose.setText("تایید");
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
