/*
 * Static helpers shared by the screen tests. They seed files with known timestamps, run queued
 * main-thread work, walk from one started activity to the next, and read views from grid adapters
 * and chooser intents. followNextStartedActivity takes the next start recorded on the application,
 * checks its class and builds a live activity from that intent, so chained screens are reached as
 * a user would reach them. openFromFrontscreenTile pairs it with a home screen whose privacy and
 * storage flags are preset.
 */
package brinoria.status.save.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

final class Screens {
    private Screens() {}

    static File writeFile(File folder, String name, long lastModified) throws IOException {
        return writeFile(folder, name, name, lastModified);
    }

    /**
     * Creates the folder if needed, then pins lastModified so newest-first ordering is
     * deterministic; the assertion fails if the time can't be set.
     */
    static File writeFile(File folder, String name, String content, long lastModified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes());
        assertTrue(file.setLastModified(lastModified));
        return file;
    }

    static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T followNextStartedActivity(Class<T> expectedClass) {
        // Idling first lets a start that was posted to the main looper be recorded;
        // getNextStartedActivity consumes it, so each start is followed once.
        idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expectedClass.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expectedClass, next).setup().get();
        idleMainLooper();
        return activity;
    }

    static frontscreen startFrontscreen() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreference preferences = new SharedPreference();
        // permissiond=1 and first_time_privacy=1 let the home screen start with no dialogs, so a
        // single tile tap opens its screen.
        preferences.putInt(context, "permissiond", 1);
        preferences.putInt(context, "first_time_privacy", 1);
        frontscreen front = Robolectric.buildActivity(frontscreen.class).setup().get();
        idleMainLooper();
        return front;
    }

    static <T extends Activity> T openFromFrontscreenTile(int tileId, Class<T> expectedClass) {
        startFrontscreen().findViewById(tileId).performClick();
        return followNextStartedActivity(expectedClass);
    }

    static View gridRow(GridView grid, int position) {
        // Asks the adapter for a fresh row view instead of an attached child, so it works whether
        // or not the grid has laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    static View gridRowImage(GridView grid, int position) {
        return gridRow(grid, position).findViewById(R.id.image);
    }

    static Intent chooserTarget(Intent chooser, String expectedTargetAction) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expectedTargetAction, target.getAction());
        return target;
    }

    /**
     * Resets static fields that outlive any activity: call_layout, the pager position and both
     * fragments' path lists.
     */
    static void resetStatusScreenStaticState() {
        frontscreen.call_layout = 0;
        MainActivity.viewpagerpoistion = 0;
        BlankFragment.filelistpath.clear();
        BlankFragment2.vidoespath.clear();
    }

    static void confirmDeleteDialog() {
        // Clicks the latest dialog's confirm button, then idles so the follow-up work of the
        // delete runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete1).performClick();
        idleMainLooper();
    }
}
