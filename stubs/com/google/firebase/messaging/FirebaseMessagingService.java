/*
 * Stand-in for Firebase's messaging service: the push service is not rebuilt here. The app
 * subclasses it; onMessageReceived is called with each message (here, by whoever drives the
 * service).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
