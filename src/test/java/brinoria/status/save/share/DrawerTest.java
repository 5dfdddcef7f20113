/*
 * Robolectric tests that drive frontscreen through its drawer items and back presses and check the
 * toasts, dialogs and intents that follow. Settings written through SharedPreference persist for
 * the rest of a test, so a later activity in the same test sees values stored by an earlier one.
 * Network loss is simulated by clearing the shadow connectivity manager's active network, which
 * Utils.isNetworkAvailable reports as no network.
 */
package brinoria.status.save.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** frontscreen's drawer, its feedback dialog, and the exit through back and the rate dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference sp = new SharedPreference();
    private frontscreen activity;

    @Before
    public void setUp() {
        // Stored before the activity is built, so the value is in place when frontscreen starts.
        sp.putInt(app, "first_time_privacy", 1);
        activity = Robolectric.buildActivity(frontscreen.class).setup().get();
    }

    /**
     * Runs the drawer item, lets posted main-thread work finish, and returns the next started
     * intent, or null when nothing was started.
     */
    private Intent pick(int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        Screens.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void offline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        // The more-apps and rate items open store pages, and share wraps a plain-text ACTION_SEND
        // in a chooser.
        Intent more = pick(R.id.nav_slideshow);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer"));
        assertEquals("https://play.google.com/store/apps/details?id=brinoria.status.save.share", pick(R.id.nav_manage).getDataString());

        Intent send = Screens.chooserTarget(pick(R.id.nav_share), Intent.ACTION_SEND);
        assertEquals("text/plain", send.getType());


        // Offline, neither item starts anything, and each shows its own toast.
        offline();
        assertNull(pick(R.id.nav_manage));
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        assertNull(pick(R.id.nav_policy));
        assertEquals("Please Connect to Your Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsTextAndNetwork() {
        pick(R.id.nav_fb);
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals("Please type your feedback or suggestion,Thankyou", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        ((EditText) feedback.findViewById(R.id.edit_mobile)).setText("Great app");
        // The current network is saved so it can be put back after going offline.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        offline();
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals("Hey buddy, Connect to the network", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals("Feedback sent, Thank you", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void secondBackAsksForARatingThenRateNowOpensTheStore() {
        activity.onBackPressed();
        assertEquals("Press one more time to exit", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        rate.findViewById(R.id.button2).performClick();
        assertEquals(1, sp.getInt(app, "ratecheckval"));
        Dialog rateNow = ShadowDialog.getLatestDialog();
        assertTrue(rateNow.findViewById(R.id.textView2) != null && rateNow.isShowing());
        rateNow.findViewById(R.id.button2).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=brinoria.status.save.share", market.getDataString());
    }

    @Test
    public void laterOrNoGoesThroughFeedbackToTheExit() {
        activity.onBackPressed();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertFalse(activity.isFinishing());
        feedback.findViewById(R.id.feed_main_layout).performClick();
        Screens.idleMainLooper();
        assertTrue(activity.isFinishing());

        // ratecheckval is still 1 from the steps above, so this activity exits on the second back
        // press without a dialog.
        frontscreen rated = Robolectric.buildActivity(frontscreen.class).setup().get();
        rated.onBackPressed();
        rated.onBackPressed();
        assertTrue("rated once, the second back exits", rated.isFinishing());

        // With ratecheckval reset to 0, button1 on the first dialog stores 1 and goes straight to
        // the feedback dialog with its send button.
        sp.putInt(app, "ratecheckval", 0);
        frontscreen unrated = Robolectric.buildActivity(frontscreen.class).setup().get();
        unrated.onBackPressed();
        unrated.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals(1, sp.getInt(app, "ratecheckval"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnSend) != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
