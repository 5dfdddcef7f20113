package brinoria.status.save.share;

import android.content.Context;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the push token with the app's server, the host that also takes the feedback. Both
 * posts block, so callers run them off the main thread.
 */
public class ServerUtilities {
    static String SERVER_URL = "https://feedback.example/apps/";

    /**
     * Posts a new token with the device id and version. A 200 answer stores "isvalid" 1, which
     * stops frontscreen from posting it again on every start; any failure leaves it as it was.
     */
    public static void gcmpost(String token, String androidId, String versionName, int versionCode, Context context) {
        if (post("fcm_register.php", token, androidId, versionName, versionCode) == 200) {
            new SharedPreference().putInt(context, "isvalid", 1);
        }
    }

    /**
     * Tells the server which version now holds the token.
     */
    public static void gcmupdate(Context context, String versionName, int versionCode, String token) {
        post("fcm_update.php", token, Utils.android_id(context), versionName, versionCode);
    }

    /**
     * Form-posts the token, device id and version to a page of the server. Returns the HTTP
     * status, or -1 when the server could not be reached.
     */
    private static int post(String page, String token, String androidId, String versionName, int versionCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("android_id", androidId));
        params.add(new BasicNameValuePair("vname", versionName));
        params.add(new BasicNameValuePair("vcode", "" + versionCode));
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(SERVER_URL + page);
            httppost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpclient.execute(httppost);
            return response.getStatusLine().getStatusCode();
        } catch (IOException e) {
            Log.e("ServerUtilities", "post " + page + " failed", e);
            return -1;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }
}
