package brinoria.status.save.share;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps a new push token under "token", registers it with the app's server and tells frontscreen,
 * which then subscribes to the "global" topic.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        new SharedPreference().putString(this, "token", token);
        ServerUtilities.gcmpost(token, Utils.android_id(this), Utils.versionname_get(this), Utils.versioncode_get(this), this);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
