/*
 * Reports the outcome of the app's outgoing SMS back to the user and to the database. Sent and
 * delivery results arrive as broadcasts with two custom actions, and each carries a message row id
 * in the "key" extra. For each broadcast, the result code is mapped to a status text, which is
 * shown as a toast and saved for that row through the database helper. A sent result also opens a
 * success or error dialog. The helper is fetched at the start of each call and released at the
 * end, so the two calls must stay paired.
 */
package com.jalvavan.radshidavl.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.utils.Utils;

import java.sql.SQLException;

public class SmsStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A receiver's own context is only valid while onReceive runs, so toasts and dialogs use
        // the application context.
        Context _context = context.getApplicationContext();
        // OpenHelperManager counts get and release calls, and the releaseHelper call at the end of
        // this method balances this one.
        DatabaseHelper _dbHelper = OpenHelperManager.getHelper(_context, DatabaseHelper.class);

        if (intent.getAction().equals("SMS_SENT_JALVAVAN")) {

            Bundle bundle = intent.getExtras();
            // getLong gives 0 when the extra is missing, and 0 is treated below as "no message row
            // to update".
            long value = bundle.getLong("key");

            String msg = "";

            // The result code is the one the system sets for the sent PendingIntent, so SmsManager
            // error codes and RESULT_OK can appear here.
            switch (getResultCode())
            {
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                {
                    msg = "هیچ سرویسی وجود ندارد";
                    break;
                }
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                {
                    msg = "رادیو خاموش است";
                    break;
                }
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                {
                    msg = "خطای عمومی";
                    break;
                }
                case SmsManager.RESULT_ERROR_NULL_PDU:
                {
                    msg = "Null PDU";
                    break;
                }
                case Activity.RESULT_OK:
                {
                    msg = "درخواست ارسال شد";
                    break;
                }
                // Codes not listed above fall here, so every branch of this switch leaves msg with
                // text.
                default: {
                    msg = "پیام ارسال نشد";
                }
            }

            // The dialog choice depends only on RESULT_OK, so each error code gets the same
            // generic error dialog while its specific text goes to the toast and the database.
            if (getResultCode() != Activity.RESULT_OK) {
                Utils.showErrorDialog("خطا", "خطا در ارسال درخواست", _context);
            } else {
                Utils.showDialog("ارسال پیام", "درخواست شما ارسال شد، به زودی نتیجه به شما اطلاع داده می شود", R.drawable.info_icon, _context);
            }

            if (!msg.isEmpty())
                Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
            if (value != 0 && !msg.isEmpty()) {
                try {
                    // The row keeps the latest status text, so a delivery report that arrives
                    // later overwrites this sent status.
                    _dbHelper.updateMessageStatus(value, msg);
                } catch (SQLException e) {
                    // A failed update is only printed, so the method still reaches releaseHelper.
                    e.printStackTrace();
                }
            }
        }
        if (intent.getAction().equals("SMS_DELIVERED_JALVAVAN")) {

            Bundle bundle = intent.getExtras();
            long value = bundle.getLong("key");

            String msg = "";

            // Delivery reports only distinguish RESULT_OK and RESULT_CANCELED, and any other code
            // gets the operator text.
            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    msg = "درخواست شما ثبت شد، لطفا منتظر بمانید ...";
                    break;
                case Activity.RESULT_CANCELED:
                    msg = "درخواست شما ثبت نشد، دوباره تلاش کنید";
                    break;
                default: {
                    msg = "اپراتور پیام را ارسال نمی کند";
                }
            }

            if (!msg.isEmpty()) {
                Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
            }

            if (value != 0 && !msg.isEmpty()) {
                try {
                    _dbHelper.updateMessageStatus(value, msg);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        OpenHelperManager.releaseHelper();
    }
}
