/*
 * Runs BackupAgent.backup each time its broadcast arrives. SetAlarm and CancelAlarm schedule or
 * remove a repeating daily alarm that targets this same receiver.
 */
package com.jalvavan.radshidavl.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvavan.radshidavl.utils.BackupAgent;

public class BackupAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackupAgent.backup(context);
    }

    /**
     * The first trigger is now, then roughly once per day; RTC_WAKEUP wakes the device, and each
     * alarm arrives back in onReceive.
     */
    public void SetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, BackupAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * Builds a PendingIntent with the same target class and request code 0 as SetAlarm, so it
     * matches the registered one and cancel removes that alarm.
     */
    public void CancelAlarm(Context context) {
        Intent i = new Intent(context, BackupAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
