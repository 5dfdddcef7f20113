/*
 * Drives the share and save menu actions of the viewpager screen. Sharing an image offers a
 * chooser around an ACTION_SEND with the file's URI. Sharing a status video first copies it under
 * ExampleMediaApp/share_videos and shares that copy. Saving copies a status into
 * BrinoriaStatusSaver, and a source that has disappeared makes the save report failure. Static
 * screen state is reset before each test.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        Screens.resetStatusScreenStaticState();
    }

    /**
     * Idling runs any posted start, then the chooser intent the application started is unwrapped
     * to its ACTION_SEND target.
     */
    private Intent chosen() {
        Screens.idleMainLooper();
        return Screens.chooserTarget(shadowOf(app).getNextStartedActivity(), Intent.ACTION_SEND);
    }

    @Test
    public void imageShareOffersChooserOfSendWithFileUri() throws Exception {
        File pic = Screens.writeFile(new File(root, "WhatsApp/Media/WhatsApp Images"), "pic.jpg", "jpg", 1_000_000L);
        image grid = Screens.openFromFrontscreenTile(R.id.re2, image.class);
        Screens.gridRowImage(grid.findViewById(R.id.galleryGridView1), 0).performClick();
        viewpager v = Screens.followNextStartedActivity(viewpager.class);

        shadowOf(v).clickMenuItem(R.id.action_settings1);
        Intent send = chosen();
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(pic), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void statusVideoShareCopiesThenOffersCopyAndSaveCopiesToSavedVideos() throws Exception {
        File clip = Screens.writeFile(new File(root, "WhatsApp/Media/.Statuses"), "clip.mp4", "video-bytes", 1_000_000L);
        Screens.openFromFrontscreenTile(R.id.re1, MainActivity.class);
        Screens.gridRowImage(BlankFragment2.vidoesGridView, 0).performClick();
        viewpager v = Screens.followNextStartedActivity(viewpager.class);
        assertEquals(1, v.getIntent().getIntExtra("view", -1));

        // AsyncTask work now runs inline on the calling thread, so the share copy exists as soon
        // as the menu click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(v).clickMenuItem(R.id.action_settings1);
        File copy = new File(root, "ExampleMediaApp/share_videos/clip.mp4");
        assertEquals("video-bytes", new String(Files.readAllBytes(copy.toPath())));
        Intent send = chosen();
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(v).clickMenuItem(R.id.action_settings);
        File saved = new File(root, "BrinoriaStatusSaver/videos/clip.mp4");
        assertEquals("video-bytes", new String(Files.readAllBytes(saved.toPath())));
        // Polls for at most 10 seconds, idling the looper each time, until the save's progress
        // dialog closes.
        for (long end = System.currentTimeMillis() + 10_000; v.progressDialog.isShowing()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Screens.idleMainLooper();
        }
        assertFalse(v.progressDialog.isShowing());
        // The expected toast text ends with a space, and the check matches it exactly.
        assertEquals("Video Saved Successfully ", ShadowToast.getTextOfLatestToast());

        // With the source deleted, the second save must not leave the progress dialog showing.
        // Once status reaches 100 it must report "Video not saved".
        assertTrue(clip.delete());
        shadowOf(v).clickMenuItem(R.id.action_settings);
        assertFalse(v.progressDialog.isShowing());
        while (v.status < 100) Thread.sleep(20);
        Screens.idleMainLooper();
        assertEquals("Video not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageSaveOfVanishedStatusSaysNotSaved() throws Exception {
        File pic = Screens.writeFile(new File(root, "WhatsApp/Media/.Statuses"), "pic.jpg", "jpg", 1_000_000L);
        Screens.openFromFrontscreenTile(R.id.re1, MainActivity.class);
        Screens.gridRowImage(BlankFragment.galleryGridView, 0).performClick();
        viewpager v = Screens.followNextStartedActivity(viewpager.class);

        // This test does not override the AsyncTask executor. It waits on status instead, then
        // idles so the failure toast is posted, and checks that no copy was written.
        assertTrue(pic.delete());
        shadowOf(v).clickMenuItem(R.id.action_settings);
        assertFalse(v.progressDialog.isShowing());
        while (v.status < 100) Thread.sleep(20);
        Screens.idleMainLooper();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "BrinoriaStatusSaver/images/pic.jpg").exists());
    }
}
