/*
 * Reads and writes single values in one private preferences file, returning "" or 0 for keys that
 * were never written.
 */
package brinoria.status.save.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all kept in one preferences file. Unset strings read as "" and unset ints
 * as 0.
 */
public class SharedPreference {
    static final String PREFS_NAME = "status_saver_prefs";

    /**
     * Each call looks the file up again by name, so any Context from this app reaches the same
     * values.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        // apply updates the stored values in memory right away and writes them to disk in the
        // background, so a read just after this call already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
