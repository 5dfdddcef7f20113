/*
 * Checks the animated-GIF flow. The re4 tile opens the gif grid, which lists only .mp4 files from
 * the animated-gifs folder, newest first. Tapping a cell finishes the grid and opens the vp pager
 * at that position. On the pager, selecting a page restarts its video and share sends the current
 * file. Delete removes the file and its page, and returns to gif once none are left. setUp clears
 * the static gif.vidoespath because it outlives any one activity. It then writes two videos and a
 * text file with fixed modification times.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.VideoView;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class GifTest {
    private File gifs, older, newer;

    @Before
    public void setUp() throws Exception {
        gif.vidoespath.clear();
        // Times of 1e9, 2e9 and 3e9 ms make b.mp4 newer than a.mp4; c.txt is newest but must be
        // dropped by its extension.
        gifs = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Animated Gifs");
        older = Screens.writeFile(gifs, "a.mp4", 1_000_000_000L);
        newer = Screens.writeFile(gifs, "b.mp4", 2_000_000_000L);
        Screens.writeFile(gifs, "c.txt", 3_000_000_000L);
    }

    private gif openGif() {
        return Screens.openFromFrontscreenTile(R.id.re4, gif.class);
    }

    /**
     * A cell tap must finish the grid before the started intent is built into a vp activity.
     */
    private static vp tap(android.app.Activity screen, int position) {
        Screens.gridRowImage(screen.findViewById(R.id.galleryGridView), position).performClick();
        assertTrue(screen.isFinishing());
        return Screens.followNextStartedActivity(vp.class);
    }

    /**
     * Skips fragments without a view yet and matches on the position argument; fails if that page
     * was never created.
     */
    private static VideoView page(vp v, int position) {
        for (Fragment f : v.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("position") == position) {
                return f.getView().findViewById(R.id.path1);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static ViewPager pager(vp v) {
        return v.findViewById(R.id.viewpager);
    }

    @Test
    public void gifListsMp4NewestFirstAndTapOpensVpAtThatPosition() {
        gif g = openGif();
        GridView grid = g.findViewById(R.id.galleryGridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), gif.vidoespath);
        // Two long presses on the same cell must leave view_check3 false, so the second undoes the
        // first.
        for (int i = 0; i < 2; i++) {
            assertTrue(Screens.gridRowImage(grid, 0).performLongClick());
        }
        assertFalse(g.view_check3);

        // Position 1 is the older file because the list is newest first.
        vp v = tap(g, 1);
        Intent sent = v.getIntent();
        assertEquals(1, sent.getIntExtra("gif", 0));
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), sent.getStringArrayListExtra("list"));
        assertEquals(1, pager(v).getCurrentItem());
        assertEquals(older.getPath(), shadowOf(page(v, 1)).getVideoPath());
    }

    @Test
    public void selectingPageRestartsItsVideoAndShareSendsCurrentFile() {
        vp v = tap(openGif(), 0);
        VideoView second = page(v, 1);
        // Moving the second page's video away from the start lets the test see that selecting the
        // page resets it to 0 and the START state.
        second.seekTo(900);
        second.pause();

        pager(v).setCurrentItem(1);
        Screens.idleMainLooper();
        // Only the selected page's fragment may report a visible user hint.
        for (Fragment f : v.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getArguments().getInt("position") == 1, f.getUserVisibleHint());
        }
        assertEquals(ShadowVideoView.START, shadowOf(second).getCurrentVideoState());
        assertEquals(0, second.getCurrentPosition());

        // The current item is now 1, so the chooser's ACTION_SEND must carry older's file URI as
        // its stream.
        shadowOf(v).clickMenuItem(R.id.action_settings1);
        Intent send = Screens.chooserTarget(shadowOf(v).getNextStartedActivity(), Intent.ACTION_SEND);
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void deleteCurrent(vp v) {
        shadowOf(v).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
    }

    @Test
    public void deleteRemovesCurrentFileAndPageThenLastDeleteReturnsToGif() {
        vp v = tap(openGif(), 0);
        // Deleting at position 0 removes newer; the pager shrinks to one page now showing older,
        // and no screen is started.
        deleteCurrent(v);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, pager(v).getAdapter().getCount());
        assertEquals(older.getPath(), shadowOf(page(v, 0)).getVideoPath());
        assertEquals(" Your Vidoes deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(v).getNextStartedActivity());

        // Deleting the last file finishes vp and reopens gif, whose rebuilt list is empty.
        deleteCurrent(v);
        assertFalse(older.exists());
        assertTrue(v.isFinishing());
        Screens.followNextStartedActivity(gif.class);
        assertTrue(gif.vidoespath.isEmpty());
    }

    @Test
    public void emptyFolderActionEntersSelectionModeWithoutCrash() {
        // With an empty folder, the action item opens no dialog and only enters selection mode,
        // and back leaves that mode instead of finishing.
        for (File f : gifs.listFiles()) assertTrue(f.delete());
        gif g = openGif();
        assertEquals(0, ((GridView) g.findViewById(R.id.galleryGridView)).getAdapter().getCount());

        shadowOf(g).clickMenuItem(R.id.action_settings2);
        Screens.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(g.view_check3);
        g.onBackPressed();
        assertFalse(g.isFinishing());
        assertFalse(g.view_check3);
    }
}
