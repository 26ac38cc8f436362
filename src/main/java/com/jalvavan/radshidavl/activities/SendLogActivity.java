/*
 * Shows a yes/no prompt built on the input_prompt layout, with its input field hidden and its
 * third button removed: the first button sends and the second cancels. Sending reads the device
 * log through logcat, puts it as plain text into an ACTION_SEND intent with the app name in the
 * subject, opens a chooser and closes the screen. Cancelling only closes it.
 */
package com.jalvavan.radshidavl.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.radshidavl.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// the crash report: MyApplication opens it, in a process of its own, when the app stops on an error
public class SendLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_prompt);
        setTitle("خطا در برنامه");
        ((TextView) findViewById(R.id.txtMoreInfos)).setText("برنامه با خطا متوقف شد. گزارش خطا برای پشتیبانی ارسال شود؟");
        // INVISIBLE keeps the input field's space in the layout, while GONE on the third button
        // removes it from the layout entirely.
        findViewById(R.id.txtInput).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn3Dialog).setVisibility(View.GONE);
        Button btnSend = (Button) findViewById(R.id.btn1Dialog);
        btnSend.setText("ارسال");
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "گزارش خطای " + getString(R.string.app_name));
                // The log is read on the main thread at click time, so the chooser opens only
                // after the logcat dump has been read to its end.
                intent.putExtra(Intent.EXTRA_TEXT, readLog());
                startActivity(Intent.createChooser(intent, "ارسال گزارش خطا"));
                finish();
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btn2Dialog);
        btnCancel.setText("انصراف");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    // the app's log, as logcat holds it
    private String readLog() {
        StringBuilder log = new StringBuilder();
        try {
            // The -d flag makes logcat dump the current log and exit, so the read loop below ends
            // at the end of the dump instead of waiting for new lines.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    log.append(line).append('\n');
                }
            } finally {
                // Runs even when reading throws, so the logcat process is destroyed either way.
                process.destroy();
            }
        } catch (IOException e) {
            // On a failed exec or read, the exception text becomes the report, so the send intent
            // never carries an empty body.
            log.append(e.toString());
        }
        return log.toString();
    }
}
