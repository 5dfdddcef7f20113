/*
 * Checks the status-images flow opened from the re2 tile. The image screen lists .jpg files from
 * the WhatsApp Images folder newest first and has a selection mode for bulk delete. A tap opens a
 * viewpager viewer, and re1 opens a Main2Activity list of the sent subfolder. setUp zeroes the
 * static frontscreen.call_layout so each test starts from the same value of that shared field.
 * Files get explicit modification times so ordering assertions don't depend on write order.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File images;

    @Before
    public void setUp() {
        frontscreen.call_layout = 0;
        images = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");
    }

    private image openImages() {
        return Screens.openFromFrontscreenTile(R.id.re2, image.class);
    }

    @Test
    public void imageTileListsOnlyJpgNewestFirstAndMissingFolderShowsEmpty() throws Exception {
        // Opened before the folder exists, the screen shows the empty placeholder and hides the
        // grid.
        image empty = openImages();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptysideimage).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.galleryGridView1).getVisibility());

        // Of these, only the two .jpg files count; the .mp4, the .png and the sent directory are
        // left out, and new.jpg (3,000,000 ms) comes before old.jpg (1,000,000 ms).
        File old = Screens.writeFile(images, "old.jpg", 1_000_000L);
        File latest = Screens.writeFile(images, "new.jpg", 3_000_000L);
        Screens.writeFile(images, "clip.mp4", 4_000_000L);
        Screens.writeFile(images, "pic.png", 5_000_000L);
        new File(images, "sent").mkdirs();
        image a = openImages();
        GridView grid = a.findViewById(R.id.galleryGridView1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.emptysideimage).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Arrays.asList(latest.getPath(), old.getPath()), a.filelistpath);
    }

    @Test
    public void actionEntersSelectionDeletesCheckedAndBackLeavesSelection() throws Exception {
        // Newest first puts a, b and c at positions 0, 1 and 2.
        File c = Screens.writeFile(images, "c.jpg", 1_000_000L);
        File b = Screens.writeFile(images, "b.jpg", 2_000_000L);
        File a = Screens.writeFile(images, "a.jpg", 3_000_000L);
        image screen = openImages();
        GridView grid = screen.findViewById(R.id.galleryGridView1);

        // With nothing selected, the delete action opens no dialog and only enters selection mode,
        // showing the row checkbox; back leaves the mode without finishing.
        shadowOf(screen).clickMenuItem(R.id.action_settings2);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.view_check1);
        assertEquals(View.VISIBLE, Screens.gridRow(grid, 0).findViewById(R.id.selectitem).getVisibility());
        screen.onBackPressed();
        assertFalse(screen.view_check1);
        assertFalse(screen.isFinishing());

        // A long press checks position 0 (a), and a plain tap in selection mode checks position 2
        // (c). Deleting then leaves only b, exits selection mode and starts no screen.
        assertTrue(Screens.gridRowImage(grid, 0).performLongClick());
        Screens.idleMainLooper();
        Screens.gridRowImage(grid, 2).performClick();
        Screens.idleMainLooper();
        assertTrue(((android.widget.CheckBox) Screens.gridRow(grid, 0).findViewById(R.id.selectitem)).isChecked());
        shadowOf(screen).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Arrays.asList(b.getPath()), screen.filelistpath);
        assertFalse(screen.view_check1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapOpensViewerWhoseDeleteRemovesFileAndPageThenBackReturnsToImage() throws Exception {
        File older = Screens.writeFile(images, "older.jpg", 1_000_000L);
        File newer = Screens.writeFile(images, "newer.jpg", 2_000_000L);
        image screen = openImages();
        // Position 1 is older.jpg, so the viewer opens at item 1 with view=0 and photos=2, and its
        // toolbar shows delete while hiding action_settings.
        Screens.gridRowImage(screen.findViewById(R.id.galleryGridView1), 1).performClick();
        assertTrue(screen.isFinishing());
        viewpager v = Screens.followNextStartedActivity(viewpager.class);
        assertEquals(0, v.getIntent().getIntExtra("view", -1));
        assertEquals(2, v.getIntent().getIntExtra("photos", -1));
        assertEquals(1, v.viewpager_images.getCurrentItem());
        Screens.idleMainLooper();
        Toolbar bar = v.findViewById(R.id.toolbar12);
        assertTrue(bar.getMenu().findItem(R.id.action_settings2).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.action_settings).isVisible());

        // The first delete removes the shown older file and leaves one page; deleting the last one
        // finishes the viewer and starts image again.
        shadowOf(v).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, v.viewpager_images.getAdapter().getCount());

        shadowOf(v).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
        assertFalse(newer.exists());
        Screens.followNextStartedActivity(image.class);
        assertTrue(v.isFinishing());
    }

    @Test
    public void sentImagesOpenFromImageAndBackChainReturnsThroughMain2ToImage() throws Exception {
        // Only the two .jpg files inside sent are listed, s2 before s1; the .mp4 and top.jpg in
        // the parent folder are excluded.
        File sent = new File(images, "sent");
        File s1 = Screens.writeFile(sent, "s1.jpg", 1_000_000L);
        File s2 = Screens.writeFile(sent, "s2.jpg", 2_000_000L);
        Screens.writeFile(sent, "s3.mp4", 3_000_000L);
        Screens.writeFile(images, "top.jpg", 4_000_000L);
        image screen = openImages();
        screen.findViewById(R.id.re1).performClick();
        assertTrue(screen.isFinishing());
        Main2Activity sentScreen = Screens.followNextStartedActivity(Main2Activity.class);
        assertEquals(Arrays.asList(s2.getPath(), s1.getPath()), sentScreen.filelistpath);
        // As on the gif grid, two long presses leave selection mode off.
        for (int i = 0; i < 2; i++) {
            assertTrue(Screens.gridRowImage(sentScreen.findViewById(R.id.galleryGridView1), 0).performLongClick());
        }
        assertFalse(sentScreen.view_check1);

        // Opened from the sent list, the viewer gets photos=3 and its list in cont. Back from it
        // reopens Main2Activity, and back there reopens image rather than only finishing.
        Screens.gridRowImage(sentScreen.findViewById(R.id.galleryGridView1), 1).performClick();
        viewpager v = Screens.followNextStartedActivity(viewpager.class);
        assertEquals(3, v.getIntent().getIntExtra("photos", -1));
        assertEquals(Arrays.asList(s2.getPath(), s1.getPath()), v.cont);
        assertEquals(1, v.viewpager_images.getCurrentItem());
        v.onBackPressed();
        assertTrue(v.isFinishing());
        Main2Activity back = Screens.followNextStartedActivity(Main2Activity.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        Screens.followNextStartedActivity(image.class);
    }
}
