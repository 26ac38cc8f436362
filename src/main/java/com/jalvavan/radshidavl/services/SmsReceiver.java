/*
 * Catches incoming SMS broadcasts, joins their parts into one text and decides whether the app
 * handles it. Messages from two fixed sender numbers count as service messages. Others are matched
 * against each stored car's SIM number. A match is passed to MessageParserService with the text,
 * service flag and car id, and the broadcast is aborted.
 */
package com.jalvavan.radshidavl.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;

import java.sql.SQLException;
import java.util.List;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Extra keys read back by MessageParserService.
     */
    public static final String KEY_MESSAGE_TEXT = "KEY_MESSAGE_TEXT";
    public static final String KEY_IS_SERVICE_MESSAGE = "KEY_IS_SERVICE_MESSAGE";
    public static final String KEY_CAR_ID = "KEY_CAR_ID";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            DatabaseHelper databaseHelper;
            List<ModelCar> cars = null;
            // Cars are read up front and the helper is released at once; a query failure leaves
            // the list null.
            databaseHelper = OpenHelperManager.getHelper(
                    context.getApplicationContext(),
                    DatabaseHelper.class);
            try {
                cars = databaseHelper.getCarDao().queryForAll();
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
            OpenHelperManager.releaseHelper();

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // Each PDU is one part of a multipart SMS: bodies are appended in order and the sender
            // is taken from the first part.
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus.length < 1) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            String sender = null;
            boolean isServiceMessage = false;
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                if (sender == null) {
                    sender = smsMessage.getOriginatingAddress();
                }
                String messageText = smsMessage.getMessageBody();
                if (messageText != null) {
                    builder.append(messageText);
                }
            }
            String messageText = builder.toString();

            boolean processMessage = false;
            int carId = 0;
            if (sender != null && (sender.contains("10000925828113") || sender.contains("9018028084"))) {
                isServiceMessage = true;
                processMessage = true;
            } else {
                for (ModelCar car : cars) {
                    String number = car.getSim_number();
                    if (!number.isEmpty()) {
                        // A leading zero is dropped so a locally written number still matches a
                        // sender in international form, e.g. "0555123" becomes "555123", found
                        // inside "+1555123".
                        if (number.charAt(0) == '0') {
                            number = number.substring(1);
                        }
                        if (!number.isEmpty() && sender.contains(number)) {
                            processMessage = true;
                            carId = car.getCar_id();
                            // The first car whose number matches wins.
                            break;
                        }
                    }
                }
            }
            if (processMessage) {
                Intent parserIntent = new Intent(context, MessageParserService.class);
                parserIntent.putExtra(KEY_MESSAGE_TEXT, messageText);
                parserIntent.putExtra(KEY_IS_SERVICE_MESSAGE, isServiceMessage);
                parserIntent.putExtra(KEY_CAR_ID, carId);

                context.startService(parserIntent);
                // Stops the ordered SMS broadcast so later receivers do not get a message this app
                // handled.
                abortBroadcast();
            }
        }
    }
}
