/*
 * Drives the sent-GIF screen under Robolectric. Each test writes mp4 files into the sent folder of
 * WhatsApp Animated Gifs, reaches sentgif from the gif screen, and checks three things: the
 * listing order, both delete paths, and the chain of screens back to gif. gif.vidoespath and
 * sentgif.vidoespath are static lists that the assertions read straight from the class, so setUp
 * clears them and frontscreen.call_layout before each test.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SentGifTest {
    private File sent;

    @Before
    public void setUp() {
        frontscreen.call_layout = 0;
        gif.vidoespath.clear();
        sentgif.vidoespath.clear();
        sent = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Animated Gifs/sent");
    }

    /**
     * The gif screen must finish as it hands over to sentgif, and followNextStartedActivity then
     * picks up the sentgif it started.
     */
    private sentgif openSentGif() {
        gif g = Screens.openFromFrontscreenTile(R.id.re4, gif.class);
        g.findViewById(R.id.gre1).performClick();
        assertTrue(g.isFinishing());
        return Screens.followNextStartedActivity(sentgif.class);
    }

    @Test
    public void sentGifListsMp4AndDeleteButtonAndActionRemoveCheckedFiles() throws Exception {
        File g1 = Screens.writeFile(sent, "g1.mp4", 1_000_000L);
        File g2 = Screens.writeFile(sent, "g2.mp4", 2_000_000L);
        File g3 = Screens.writeFile(sent, "g3.mp4", 3_000_000L);
        File g4 = Screens.writeFile(sent, "g4.mp4", 4_000_000L);
        // A .txt file and a directory named like an mp4 are written on purpose; neither may appear
        // in the expected list.
        Screens.writeFile(sent, "note.txt", 5_000_000L);
        new File(sent, "folder.mp4").mkdirs();
        sentgif screen = openSentGif();
        // The expected order follows the descending last writeFile argument, so g4 (4_000_000)
        // comes first and g1 (1_000_000) last.
        assertEquals(Arrays.asList(g4.getPath(), g3.getPath(), g2.getPath(), g1.getPath()), sentgif.vidoespath);

        View dele = screen.findViewById(R.id.dele);
        // The first dele click, with nothing checked, only turns on selection mode. Tapping row 0
        // (g4) checks it, and the second click deletes it with no confirm dialog and leaves
        // selection mode.
        dele.performClick();
        assertTrue(screen.view_check3);
        Screens.gridRowImage(screen.findViewById(R.id.galleryGridView), 0).performClick();
        dele.performClick();
        assertFalse(g4.exists());
        assertFalse(screen.view_check3);
        assertEquals(3, ((GridView) screen.findViewById(R.id.galleryGridView)).getAdapter().getCount());

        dele.performClick();
        assertTrue("dele with nothing checked only enters selection mode", g3.exists());
        assertTrue(screen.view_check3);
        // Back while selecting must keep the screen open.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // With g4 gone the rows are g3, g2, g1, so the long-pressed row 1 is g2. The menu delete
        // goes through the confirm dialog and removes only g2.
        assertTrue(Screens.gridRowImage(screen.findViewById(R.id.galleryGridView), 1).performLongClick());
        Screens.gridRowImage(screen.findViewById(R.id.galleryGridView), 1);
        shadowOf(screen).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
        assertFalse(g2.exists());
        assertTrue(g3.exists() && g1.exists());
        assertEquals(Arrays.asList(g3.getPath(), g1.getPath()), sentgif.vidoespath);
    }

    @Test
    public void tapOpensViewerWithGif5AndBackChainReturnsToGif() throws Exception {
        File older = Screens.writeFile(sent, "a.mp4", 1_000_000L);
        File newer = Screens.writeFile(sent, "b.mp4", 2_000_000L);
        sentgif screen = openSentGif();
        // Row 1 is a.mp4, the older file. The grid screen finishes, and the next screen must get
        // the newest-first list, the tapped index 1 and a gif extra of 5.
        Screens.gridRowImage(screen.findViewById(R.id.galleryGridView), 1).performClick();
        assertTrue(screen.isFinishing());
        vp viewer = Screens.followNextStartedActivity(vp.class);
        assertEquals(5, viewer.getIntent().getIntExtra("gif", -1));
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), viewer.list);
        assertEquals(1, viewer.viewPager.getCurrentItem());

        // Back works by starting screens, not by popping a stack. The viewer finishes and starts
        // sentgif, and back there finishes it and starts gif.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        sentgif back = Screens.followNextStartedActivity(sentgif.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        Screens.followNextStartedActivity(gif.class);
    }
}
