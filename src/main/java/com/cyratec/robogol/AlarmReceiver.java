/*
 * Handles a broadcast by passing its context, intent and the OBBDownloaderService class to b_2.d,
 * printing and swallowing any NameNotFoundException that call throws.
 */
package com.cyratec.robogol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import c6.b_2;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            b_2.d(context, intent, OBBDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
