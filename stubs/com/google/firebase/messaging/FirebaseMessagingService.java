/*
 * Stand-in for Firebase Cloud Messaging's service, which no served package holds, and the host's part of it:
 * a started Intent's string extras become a RemoteMessage that is handed to onMessageReceived.
 * Extras named gcm.notification.title / .body / .icon form the message's notification part, the others its data.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
