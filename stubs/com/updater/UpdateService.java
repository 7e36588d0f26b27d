package com.updater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for a download service that is not rebuilt: it stops as soon as it is started and
 * downloads nothing.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
