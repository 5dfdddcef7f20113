/*
 * Runs for each incoming push message and inserts one row built from the message's data payload
 * plus the local date and time of receipt.
 */
package brinoria.status.save.share;

import android.content.ContentValues;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Stores each push message as an open (isclose 0) noti_cal row, which the bell on frontscreen
 * counts and Noti_Fragment lists.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Date now = new Date();
        ContentValues values = new ContentValues();
        // A key missing from the payload is stored as null in its column.
        for (String key : new String[]{"title", "message", "type", "bm", "ntype", "url"}) {
            values.put(key, data.get(key));
        }
        // Both use Locale.US, so the digits and the AM/PM marker do not depend on the device
        // language; a message arriving at 14:05 on 3 March 2024 stores "03-03-2024" and "02:05
        // PM".
        values.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now));
        values.put("time", new SimpleDateFormat("hh:mm a", Locale.US).format(now));
        values.put("isclose", 0);
        new DataBaseHelper(this).getWritableDatabase().insert(DataBaseHelper.TABLE, null, values);
    }
}
