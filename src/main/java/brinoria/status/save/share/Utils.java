/*
 * Static helpers for network checks, toasts, file delete and copy, package version lookup and
 * device identity.
 */
package brinoria.status.save.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * getActiveNetworkInfo returns null when there is no active network, which this reports as
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void toast_normal(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast in the middle of the screen.
     */
    public static void toast_center(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Deletes the file and tells whether it is gone; a file that was already gone counts as
     * deleted.
     */
    public static boolean deleted(File file) {
        // For a file that is already gone, delete returns false but exists is also false, so the
        // result is true. Only a file that still exists after the attempt gives false.
        return file.delete() || !file.exists();
    }

    /**
     * Copies the file in 1 KB chunks; read returns -1 at the end of the file, which ends the loop.
     */
    public static void copy(File from, File to) throws IOException {
        // Both streams are closed even when a read or write throws, and the exception still
        // reaches the caller. FileOutputStream truncates an existing target first.
        try (FileInputStream in = new FileInputStream(from);
             FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public static int versioncode_get(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String versionname_get(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * The lookup is for this app's own package; the checked exception is rethrown unchecked, so
     * the version getters declare none.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The secure ANDROID_ID setting, sent as the device id when the push token is registered.
     */
    public static String android_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 8".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
