/*
 * Broadcast receiver with an empty handler, so every broadcast it gets is ignored.
 */
package com.jalvavan.radshidavl.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {

    public MmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
