package com.drarorix.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process alive: a started service that the system restarts when it stops it.
 */
public class DaemonProtectService extends Service {

    /**
     * Starts the service with the given intent, without asking whether it already runs; where the
     * system refuses a start from the background, the app goes on without it.
     */
    public static void startDaemonServiceNoCheck(Context context, Intent intent) {
        try {
            context.startService(intent.setClass(context, DaemonProtectService.class));
        } catch (IllegalStateException | SecurityException ignored) {
            // not allowed to start now; the next start tries again
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
