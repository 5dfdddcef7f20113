/*
 * Checks the player activity, which takes a list of video paths under the vidoes extra plus a
 * start position, against its MediaController next/prev buttons, share, save and delete. setUp
 * writes five small mp4 files into the .Statuses folder and starts player at position 3. Each file
 * has distinct content, so a saved copy can be matched to its source. Save runs off the test
 * thread: tests poll the public status field until it reaches 100, then idle the main looper so
 * queued UI work, including the result toast, has run.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.MediaController;
import android.widget.VideoView;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final ArrayList<String> videos = new ArrayList<>();
    private player p;
    private VideoView video;

    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(dir.mkdirs());
        for (int i = 0; i < 5; i++) {
            videos.add(Screens.writeFile(dir, "v" + i + ".mp4", "video " + i, 1_000_000L).getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player.class);
        intent.putExtra("position", 3);
        intent.putStringArrayListExtra("vidoes", new ArrayList<>(videos));
        p = Robolectric.buildActivity(player.class, intent).setup().get();
        Screens.idleMainLooper();
        video = p.findViewById(R.id.path1);
    }

    private void press(String button) throws Exception {
        // VideoView keeps its MediaController in a private field, so reflection is used; next and
        // prev are found by their framework (android package) ids.
        Field f = VideoView.class.getDeclaredField("mMediaController");
        f.setAccessible(true);
        MediaController controller = (MediaController) f.get(video);
        int id = p.getResources().getIdentifier(button, "id", "android");
        controller.findViewById(id).performClick();
    }

    private String shown() {
        return shadowOf(video).getVideoPath();
    }

    @Test
    public void nextAndPreviousStepFromShownVideoAndWrap() throws Exception {
        // The start video is set as a URI string, while later ones are read back through
        // getVideoPath. Stepping wraps both ways: next goes 3→4→0, and prev goes 0→4.
        assertEquals(videos.get(3), shadowOf(video).getVideoURIString());
        press("next");
        assertEquals(videos.get(4), shown());
        press("next");
        assertEquals(videos.get(0), shown());
        press("prev");
        assertEquals(videos.get(4), shown());
    }

    @Test
    public void shareAndSaveActOnShownVideo() throws Exception {
        // After one next the shown video is index 4, so share and save both act on v4.mp4.
        press("next");
        p.findViewById(R.id.sharevidoes).performClick();
        Intent send = Screens.chooserTarget(shadowOf(p).getNextStartedActivity(), Intent.ACTION_SEND);
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(videos.get(4))), send.getParcelableExtra(Intent.EXTRA_STREAM));

        p.findViewById(R.id.downloadpic).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BrinoriaStatusSaver/videos").listFiles();
        assertEquals(1, saved.length);
        // The copy holds "video 4", proving the save used the shown file and not the start one.
        assertArrayEquals("video 4".getBytes(), Files.readAllBytes(saved[0].toPath()));
        while (p.status < 100) Thread.sleep(20);
        Screens.idleMainLooper();
        assertFalse(p.progressDialog.isShowing());
        assertEquals("Videos Saved Successfully !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveOfVanishedVideoSaysNotSaved() throws Exception {
        // With the shown file gone, the save fails: no progress dialog is left showing, the toast
        // reports it, and the save folder stays empty.
        assertTrue(new File(videos.get(3)).delete());
        p.findViewById(R.id.downloadpic).performClick();
        assertFalse(p.progressDialog.isShowing());
        while (p.status < 100) Thread.sleep(20);
        Screens.idleMainLooper();
        assertEquals("Video not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "BrinoriaStatusSaver/videos").list().length);
    }

    @Test
    public void deleteRemovesShownVideoAndOpensMainActivity() throws Exception {
        // prev from 3 shows index 2, so confirming the delete removes only v2.mp4, finishes player
        // and starts MainActivity.
        press("prev");
        p.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete1).performClick();
        assertFalse(new File(videos.get(2)).exists());
        for (int i : new int[] {0, 1, 3, 4}) assertTrue(new File(videos.get(i)).exists());
        assertTrue(p.isFinishing());
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
