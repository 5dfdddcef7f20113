/*
 * Stand-in for Firebase's token service: the push service is not rebuilt here. The app subclasses
 * it; onTokenRefresh is called when a token is issued (here, by whoever drives the service).
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
