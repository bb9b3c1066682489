/*
 * A started service that, on each start command, stores itself in its instance field and runs a
 * new PlaybackRunnable, built with this service and the value 2, on a fresh thread. It does not
 * support binding.
 */
package com.lorletra.proptt.embedded.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorletra.propttsdk.utils.DLog;

import unnamed.PlaybackRunnable;

public class KioskService extends Service {

    public static final int MODE_NONE = 0;
    public KioskService instance = null;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        DLog.log("KioskService", "Starting service 'KioskService");
        instance = this;
        // Each start command spawns another thread, so repeated starts leave several runnables
        // running at once.
        Runnable r = new PlaybackRunnable(KioskService.this, 2);
        new Thread(r).start();

        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        DLog.log("KioskService", "handleKioskMode onDestroy");
        super.onDestroy();
    }
}
