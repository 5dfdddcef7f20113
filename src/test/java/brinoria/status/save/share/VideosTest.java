/*
 * Covers the video screen opened from the front screen's re3 tile and its sent-videos screen. Both
 * list non-empty mp4 files newest first, delete the long-pressed row through the menu and a
 * confirm dialog, and open a viewpager that plays the tapped file. Back from each screen starts
 * the one before it instead of returning through a stack, so each step is followed with
 * followNextStartedActivity.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private File videos;

    @Before
    public void setUp() {
        frontscreen.call_layout = 0;
        videos = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Video");
    }

    private vidoes openVideos() {
        return Screens.openFromFrontscreenTile(R.id.re3, vidoes.class);
    }

    /**
     * The long-press starts selection on row 0, and the looper idle lets it settle before the menu
     * delete and its confirm dialog.
     */
    private static void selectFirstAndDelete(Activity a) {
        assertTrue(Screens.gridRowImage(a.findViewById(R.id.galleryGridView), 0).performLongClick());
        Screens.idleMainLooper();
        Screens.gridRowImage(a.findViewById(R.id.galleryGridView), 0);
        shadowOf(a).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
    }

    /**
     * A played video must arrive with view 1, the expected Gif extra and a visible video panel
     * whose player URI is the file path.
     */
    void assertPlays(viewpager v, int gif, String path) {
        assertEquals(1, v.getIntent().getIntExtra("view", -1));
        assertEquals(gif, v.getIntent().getIntExtra("Gif", -1));
        VideoView player = v.findViewById(R.id.path1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.view_videos).getVisibility());
        assertEquals(path, shadowOf(player).getVideoURIString());
    }

    @Test
    public void videoTileListsNonEmptyMp4DeletesSelectedAndTapPlaysItThenBackReturns() throws Exception {
        File oldest = Screens.writeFile(videos, "v1.mp4", "one", 1_000_000L);
        File middle = Screens.writeFile(videos, "v2.mp4", "two", 2_000_000L);
        File newest = Screens.writeFile(videos, "v3.mp4", "three", 3_000_000L);
        // The empty mp4 and the jpg must be skipped, leaving v3, v2, v1 in descending order of the
        // last writeFile argument.
        Screens.writeFile(videos, "empty.mp4", "", 4_000_000L);
        Screens.writeFile(videos, "still.jpg", "jpg", 5_000_000L);
        vidoes screen = openVideos();
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), oldest.getPath()), screen.vidoespath);

        // Row 0 is the newest file, so v3 is removed, the other two remain and the grid shrinks to
        // 2.
        selectFirstAndDelete(screen);
        assertFalse(newest.exists());
        assertTrue(middle.exists() && oldest.exists());
        assertEquals(2, ((GridView) screen.findViewById(R.id.galleryGridView)).getAdapter().getCount());

        // After the delete the rows are v2, v1, so row 1 plays the oldest file. This screen sends
        // Gif 2.
        Screens.gridRowImage(screen.findViewById(R.id.galleryGridView), 1).performClick();
        assertTrue(screen.isFinishing());
        viewpager v = Screens.followNextStartedActivity(viewpager.class);
        assertPlays(v, 2, oldest.getPath());
        v.onBackPressed();
        assertTrue(v.isFinishing());
        Screens.followNextStartedActivity(vidoes.class);
    }

    @Test
    public void sentVideosFromVideosDeleteSelectedTapPlaysAndBackChainReturnsToVideos() throws Exception {
        File sent = new File(videos, "sent");
        File older = Screens.writeFile(sent, "s1.mp4", "one", 1_000_000L);
        File newer = Screens.writeFile(sent, "s2.mp4", "two", 2_000_000L);
        // The empty s0.mp4 is left out of the sent list. top.mp4 sits in the parent folder, so it
        // must not be listed here and must survive the delete.
        Screens.writeFile(sent, "s0.mp4", "", 3_000_000L);
        File kept = Screens.writeFile(videos, "top.mp4", "top", 4_000_000L);
        vidoes top = openVideos();
        // Tapping vre1 finishes the video screen and starts sentvidoes.
        top.findViewById(R.id.vre1).performClick();
        assertTrue(top.isFinishing());
        sentvidoes screen = Screens.followNextStartedActivity(sentvidoes.class);
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), screen.vidoespath);

        selectFirstAndDelete(screen);
        assertFalse(newer.exists());
        assertTrue(older.exists() && kept.exists());
        assertEquals(Arrays.asList(older.getPath()), screen.vidoespath);

        Screens.gridRowImage(screen.findViewById(R.id.galleryGridView), 0).performClick();
        viewpager v = Screens.followNextStartedActivity(viewpager.class);
        // The sent screen sends Gif 3, which is how the viewer's extras tell the two lists apart.
        assertPlays(v, 3, older.getPath());
        v.onBackPressed();
        sentvidoes back = Screens.followNextStartedActivity(sentvidoes.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        Screens.followNextStartedActivity(vidoes.class);
    }
}
