/*
 * Checks a server for a newer release of the app and offers the download link in a dialog.
 * onStartCommand keeps the current version code and name from the intent extras in fields, because
 * the asynchronous HTTP callback reads them later. If the network is up and no prompt has been
 * shown yet, checkUpdateFile sends the phone number and version code in a GET request.
 * compareVersions then reads the reply and, for a higher version, records in shared preferences
 * that the prompt was shown and builds the dialog on the main activity's UI thread. Each path that
 * starts or skips the check ends with stopSelf.
 */
package com.jalvavan.radshidavl.services;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.utils.Utils;

import org.apache.http.Header;

public class UpdaterService extends Service {

    private int versionCode;
    private String versionName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent means the system restarted this sticky service, so there are no version
        // extras and no work to do.
        if (intent == null) {
            return START_STICKY;
        }

        super.onStartCommand(intent, flags, startId);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            versionCode = extras.getInt("versionCode");
            versionName = extras.getString("versionName");

            // Once compareVersions stores true under this key, later starts skip the network check
            // entirely.
            boolean isUpdatePromptDisplayed = (Boolean) Utils.getSharedPreferences(this, 1, "isUpdatePromptDisplayed");
            if (Utils.isNetworkAvailable(this) && !isUpdatePromptDisplayed) {
                checkUpdateFile();
            } else {
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    // Each "@"-separated entry is "code!name!link!note!url"; only the entry for this app's url is considered
    private void compareVersions(String versionData) {

        try {
            String[] dataItems = versionData.split("@");
            for (String item : dataItems) {
                String[] itemElements = item.split("!");
                String newVersionCode = "";
                String newVersionName = "";
                String newVersionLink = "";
                String newVersionNote = "";
                String newVersionUrl = "";

                if (itemElements.length >= 1) {
                    // Non-digits are stripped, so " v12 " becomes "12", and a code with no digits
                    // leaves the entry unable to prompt.
                    newVersionCode = itemElements[0].replaceAll("[^0-9]", "");
                }
                if (itemElements.length >= 2) {
                    newVersionName = itemElements[1];
                }
                if (itemElements.length >= 3) {
                    newVersionLink = itemElements[2];
                }
                if (itemElements.length >= 4) {
                    newVersionNote = itemElements[3];
                }
                if (itemElements.length >= 5) {
                    newVersionUrl = itemElements[4];
                }
                // Only the first entry whose url field matches the string resource is used, and
                // the return below ends the loop whether or not a prompt follows. For example,
                // with the field holding 10 and the entry "12!2.0!L!N!" followed by that url, 10 <
                // 12 leads to a prompt.
                if (newVersionUrl.equals(getApplicationContext().getString(R.string.online_web_app_url))) {
                    if (!newVersionCode.isEmpty() && !newVersionLink.isEmpty() && !newVersionName.isEmpty()) {
                        // A digit string too long for an int throws NumberFormatException, which
                        // the catch below shows as a toast.
                        int intNewVersionCode = Integer.parseInt(newVersionCode);
                        if (this.versionCode < intNewVersionCode) {
                            // The flag is set only when the app is running and the dialog can
                            // attach to the main activity, so a later start can try again.
                            if (Utils.get_appIsRunning(UpdaterService.this)) {
                                Utils.setSharedPreferences(this, 1, "isUpdatePromptDisplayed", true);
                                showUpdateDialog(this.versionName, newVersionName, newVersionNote, newVersionLink);
                            }
                        }
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            Toast.makeText(UpdaterService.this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void checkUpdateFile() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The line number is sent as returned, and the device or SIM may not supply one.
        String phoneNumber = telephonyManager.getLine1Number();

        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("versionCode", this.versionCode);
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            // The request runs asynchronously, so stopSelf is called from the callbacks rather
            // than after get returns.
            client.get(Utils.getUpdateVersionInfoUrl(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decoding and parsing failures are caught here so that stopSelf below
                        // still runs.
                        String str = new String(responseBody, "UTF-8");
                        compareVersions(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    stopSelf();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            stopSelf();
        }
    }

    public void showUpdateDialog(final String oldVersionName, final String newVersionName, final String newVersionNote, final String newVersionLink) {

        // The dialog is built on the stored main activity's UI thread, because the HTTP callback
        // is not the place to create views.
        MyApplication.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(MyApplication.mainActivity);
                dialog.setContentView(R.layout.input_prompt);
                dialog.setTitle("نسخه جدید وجود دارد");
                dialog.setCancelable(true);
                Button btn1 = (Button) dialog.findViewById(R.id.btn1Dialog);
                Button btn2 = (Button) dialog.findViewById(R.id.btn2Dialog);
                Button btn3 = (Button) dialog.findViewById(R.id.btn3Dialog);
                TextView txt = (TextView) dialog.findViewById(R.id.txtMoreInfos);
                EditText txtInput = (EditText) dialog.findViewById(R.id.txtInput);

                btn1.setText("بارگذاری");
                btn2.setText("انصراف");
                // The shared prompt layout has three buttons and an input field, and only two
                // buttons and the text are used here.
                btn3.setVisibility(View.GONE);
                txt.setText("نسخه جدید نرم افزار ردیاب  ارائه شده است" + System.getProperty("line.separator") + "نسخه فعلی : " + oldVersionName + System.getProperty("line.separator") + "نسخه جدید : " + newVersionName + System.getProperty("line.separator") + newVersionNote);
                txtInput.setVisibility(View.INVISIBLE);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any app that handles ACTION_VIEW for this URI opens the download link.
                        MyApplication.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newVersionLink)));
                        dialog.dismiss();
                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
}
