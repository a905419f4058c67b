package com.cyratec.robogol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c6.Licence;

/** The game's expansion-file download service: it downloads nothing unless the licence check allows it. */
public class OBBDownloaderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A failed licence check stops the service right away; in neither case does this method
        // start any work.
        if (!Licence.allows(this)) {
            stopSelf();
        }
        // Not sticky, so a service the system kills is not restarted until a new start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; it cannot be bound.
        return null;
    }
}
