/*
 * Drives the launcher home screen under Robolectric and checks four flows. The first is the
 * privacy dialog followed by the storage prompt. The others are tile taps gated on the storage
 * grant, a grant being recorded on the first tap, and the bell badge fed from the notification
 * table. Shared preferences carry state between steps: first_time_privacy decides whether the
 * privacy dialog appears, and permissiond holds 2 after a denial and 1 once a tap sees the grant.
 * Permission results are fed straight into onRequestPermissionsResult instead of going through a
 * system dialog.
 */
package brinoria.status.save.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the launcher starts it: privacy, storage permission, tiles and the bell. */
@RunWith(RobolectricTestRunner.class)
public class FrontscreenTest {
    /**
     * The only permission these tests grant or deny; grantPermissions on the shadow application
     * flips it for every later check.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference sp = new SharedPreference();

    private ActivityController<frontscreen> start() {
        // setup() runs create, start and resume, and idling the main looper afterwards means work
        // posted during startup has run before a test inspects dialogs.
        ActivityController<frontscreen> controller = Robolectric.buildActivity(frontscreen.class).setup();
        Screens.idleMainLooper();
        return controller;
    }

    private String dialogText() {
        // Assumes the latest dialog has a txt view, as the permission prompts do; it throws if no
        // dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString();
    }

    @Test
    public void freshInstallShowsPrivacyThenAsksForStorage() {
        frontscreen activity = start().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        // Agreeing stores first_time_privacy=1 and dismisses the dialog, so the storage prompt
        // becomes the latest dialog.
        privacy.findViewById(R.id.agree_txt).performClick();
        assertEquals(1, sp.getInt(app, "first_time_privacy"));
        assertFalse(privacy.isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.permission_ok).performClick();
        // The prompt's OK must request the permission with code 151, the same code the other tests
        // pass to onRequestPermissionsResult.
        assertEquals(151, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Resetting the flag and granting storage before a second start shows the prompt is
        // skipped when the permission is held: after agreeing, the latest dialog has no
        // permission_ok button.
        sp.putInt(app, "first_time_privacy", 0);
        shadowOf(app).grantPermissions(STORAGE);
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_txt).performClick();
        assertNull("no storage prompt once granted", ShadowDialog.getLatestDialog().findViewById(R.id.permission_ok));
    }

    @Test
    public void tilesOpenOnlyOnceStorageIsGranted() {
        sp.putInt(app, "first_time_privacy", 1);
        frontscreen activity = start().get();

        // With storage not granted, a tile tap shows the explanation dialog and starts nothing.
        activity.findViewById(R.id.re1).performClick();
        assertEquals("Allow Storage permission to View Status Images and Videos Files", dialogText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A denial is stored as permissiond=2, after which a tap shows the settings wording and OK
        // opens the app details settings page.
        activity.onRequestPermissionsResult(151, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, sp.getInt(app, "permissiond"));
        activity.findViewById(R.id.re2).performClick();
        assertEquals("To View and Save Status Images and Videos Files,Enable Storage Permission in App Settings menu", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onRequestPermissionsResult(151, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.re1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Status", sp.getString(app, "Title"));
        // call_layout is a static field, so it is read off the class rather than the activity.
        assertEquals(0, frontscreen.call_layout);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedStorageIsRecordedOnTheFirstTap() {
        sp.putInt(app, "first_time_privacy", 1);
        shadowOf(app).grantPermissions(STORAGE);
        frontscreen activity = start().get();

        // Even with storage already granted, the first tap only records permissiond=1 and opens
        // nothing; the second tap opens MainActivity with call_layout 1.
        activity.findViewById(R.id.savefiles).performClick();
        assertEquals(1, sp.getInt(app, "permissiond"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.savefiles).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Saved Statuses", sp.getString(app, "Title"));
        assertEquals(1, frontscreen.call_layout);
    }

    @Test
    public void bellBadgeCountsOpenNotifications() {
        sp.putInt(app, "first_time_privacy", 1);
        // A row with isclose=1 is not counted, so the badge stays hidden.
        addNotifications(1, 1);
        ActivityController<frontscreen> controller = start();
        TextView badge = controller.get().findViewById(R.id.notification_count);
        assertEquals(View.GONE, badge.getVisibility());

        addNotifications(3, 0);
        // The badge is refreshed on resume, hence pause().resume() before reading it.
        controller.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // Nine more open rows make 3 + 9 = 12, which the badge caps as "9+".
        addNotifications(9, 0);
        controller.pause().resume();
        assertEquals("9+", badge.getText().toString());

        controller.get().findViewById(R.id.bell).performClick();
        assertEquals(Noti_Fragment.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes through the app's own DataBaseHelper so the screen reads the same noti_cal table;
     * isclose 0 rows count toward the badge.
     */
    private void addNotifications(int count, int isclose) {
        SQLiteDatabase db = new DataBaseHelper(app).getWritableDatabase();
        for (int i = 0; i < count; i++) {
            ContentValues row = new ContentValues();
            row.put("title", "t" + i);
            row.put("isclose", isclose);
            db.insert("noti_cal", null, row);
        }
    }
}
