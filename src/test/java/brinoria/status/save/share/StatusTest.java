/*
 * Covers the status browser, the MainActivity that the front screen opens from its tiles, with
 * image and video tabs backed by BlankFragment and BlankFragment2. Each test fills
 * WhatsApp/Media/.Statuses and then checks which files are listed, the intents sent to the
 * viewpager screen, and saving copies into BrinoriaStatusSaver/images. It also checks deleting
 * from the Saved Statuses screen and how back leaves selection mode and then the screen. The
 * fragments hold their grids, lists and selection flags in static fields, so setUp resets them
 * before every test to stop one test's state leaking into the next.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private File statuses, savedImages;

    @Before
    public void setUp() {
        Screens.resetStatusScreenStaticState();
        BlankFragment.view_checkbox = false;
        BlankFragment2.view_checkbox1 = false;
        File root = Environment.getExternalStorageDirectory();
        statuses = new File(root, "WhatsApp/Media/.Statuses");
        savedImages = new File(root, "BrinoriaStatusSaver/images");
        // The folder is created even when a test writes nothing, so the empty test sees an
        // existing but empty folder.
        statuses.mkdirs();
    }

    /**
     * Clicking a tile must finish the front screen. re1 opens the screen titled Status, and
     * savefiles opens the one titled Saved Statuses.
     */
    private static MainActivity openTile(int tile) {
        frontscreen front = Screens.startFrontscreen();
        front.findViewById(tile).performClick();
        assertTrue(front.isFinishing());
        return Screens.followNextStartedActivity(MainActivity.class);
    }

    @Test
    public void statusListsNewestJpgImagesAndNonEmptyMp4Videos() throws Exception {
        File a = Screens.writeFile(statuses, "a.jpg", "bytes of a.jpg", 1_000_000L);
        File b = Screens.writeFile(statuses, "b.jpg", "bytes of b.jpg", 2_000_000L);
        File c = Screens.writeFile(statuses, "c.mp4", "bytes of c.mp4", 3_000_000L);
        // d.mp4 is empty and e.png has an unlisted extension, so the image list keeps only b and a
        // and the video list keeps only c.
        Screens.writeFile(statuses, "d.mp4", "", 4_000_000L);
        Screens.writeFile(statuses, "e.png", "bytes of e.png", 5_000_000L);

        MainActivity main = openTile(R.id.re1);
        assertEquals("Status", main.getSupportActionBar().getTitle().toString());
        // Images come newest first by the last writeFile argument: b (2_000_000) before a
        // (1_000_000).
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), BlankFragment.filelistpath);
        assertEquals(2, BlankFragment.galleryGridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, BlankFragment.galleryGridView.getVisibility());
        assertEquals(View.GONE, BlankFragment.emptyimage.getVisibility());
        assertEquals(Arrays.asList(c.getPath()), BlankFragment2.vidoespath);
        assertEquals(1, BlankFragment2.vidoesGridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, BlankFragment2.vidoesGridView.getVisibility());
        assertEquals(View.GONE, BlankFragment2.emptyimg.getVisibility());
    }

    @Test
    public void emptyStatusesShowsBothEmptyTexts() throws Exception {
        openTile(R.id.re1);
        assertEquals(View.VISIBLE, BlankFragment.emptyimage.getVisibility());
        assertEquals(View.GONE, BlankFragment.galleryGridView.getVisibility());
        assertEquals(View.VISIBLE, BlankFragment2.emptyimg.getVisibility());
        assertEquals(View.GONE, BlankFragment2.vidoesGridView.getVisibility());
    }

    @Test
    public void viewerSavesTappedImageAndSavedStatusesViewerDeletesIt() throws Exception {
        File a = Screens.writeFile(statuses, "a.jpg", "bytes of a.jpg", 1_000_000L);
        File b = Screens.writeFile(statuses, "b.jpg", "bytes of b.jpg", 2_000_000L);
        Screens.writeFile(savedImages, "old.jpg", "bytes of old.jpg", 1_000L);

        MainActivity main = openTile(R.id.re1);
        // The list is b, a, so row 1 is a.jpg. The intent must carry position 1, the whole list,
        // view 0 for images and photos 1.
        Screens.gridRowImage(BlankFragment.galleryGridView, 1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(viewpager.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), open.getStringArrayListExtra("image"));
        assertEquals(0, open.getIntExtra("view", -1));
        assertEquals(1, open.getIntExtra("photos", -1));
        // The started intent is built into a viewer by hand, because the test reads the intent
        // itself instead of following it.
        viewpager viewer = Robolectric.buildActivity(viewpager.class, open).setup().get();
        Screens.idleMainLooper();
        assertEquals(1, viewer.viewpager_images.getCurrentItem());
        shadowOf(viewer).clickMenuItem(R.id.action_settings);
        File saved = new File(savedImages, "a.jpg");
        // The copy's bytes are checked right after the click, so the file is already written when
        // the menu handler returns.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(saved.toPath()));
        while (viewer.status < 100) Thread.sleep(20);
        // Once status reaches 100, the short sleep and the looper idle let the success toast get
        // posted before it is read.
        Thread.sleep(60);
        Screens.idleMainLooper();
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());

        MainActivity savedScreen = openTile(R.id.savefiles);
        assertEquals("Saved Statuses", savedScreen.getSupportActionBar().getTitle().toString());
        File old = new File(savedImages, "old.jpg");
        // The fresh copy of a.jpg is expected ahead of old.jpg, which was written with the small
        // last argument 1_000.
        assertEquals(Arrays.asList(saved.getPath(), old.getPath()), BlankFragment.filelistpath);
        Screens.gridRowImage(BlankFragment.galleryGridView, 0).performClick();
        viewpager savedViewer = Screens.followNextStartedActivity(viewpager.class);
        assertEquals(2, savedViewer.viewpager_images.getAdapter().getCount());
        // Deleting from the saved viewer needs the confirm dialog. The page count drops from 2 to
        // 1, cont keeps only old.jpg, and the viewer stays open.
        shadowOf(savedViewer).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
        assertFalse(saved.exists());
        assertTrue(old.exists());
        assertEquals(1, savedViewer.viewpager_images.getAdapter().getCount());
        assertEquals(Arrays.asList(old.getPath()), savedViewer.cont);
        assertFalse(savedViewer.isFinishing());
    }

    @Test
    public void checkedStatusesAreSavedAndCheckedSavedOnesDeleted() throws Exception {
        File a = Screens.writeFile(statuses, "a.jpg", "bytes of a.jpg", 1_000_000L);
        File b = Screens.writeFile(statuses, "b.jpg", "bytes of b.jpg", 2_000_000L);

        MainActivity main = openTile(R.id.re1);
        GridView grid = BlankFragment.galleryGridView;
        // Long-pressing row 0 (b.jpg) selects it and shows its check mark. The plain tap on row 1
        // (a.jpg) then adds it to the selection instead of opening the viewer.
        assertTrue(Screens.gridRowImage(grid, 0).performLongClick());
        assertEquals(View.VISIBLE, Screens.gridRow(grid, 0).findViewById(R.id.selectitem).getVisibility());
        Screens.gridRowImage(grid, 1).performClick();
        // The save action copies both checked images, reports the count in the toast ("2 Images
        // Saved Successfully") and turns selection mode off.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(savedImages, "a.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(savedImages, "b.jpg").toPath()));
        assertFalse(BlankFragment.view_checkbox);
        assertEquals("2 Images Saved Successfully", ShadowToast.getTextOfLatestToast());

        MainActivity savedScreen = openTile(R.id.savefiles);
        grid = BlankFragment.galleryGridView;
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, Screens.gridRow(grid, 0).findViewById(R.id.selectitem).getVisibility());
        // The first delete action, with nothing checked, only shows the check boxes and opens no
        // dialog.
        shadowOf(savedScreen).clickMenuItem(R.id.action_settings2);
        assertTrue(BlankFragment.view_checkbox);
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 2; i++) {
            View check = Screens.gridRow(grid, i).findViewById(R.id.selectitem);
            assertEquals(View.VISIBLE, check.getVisibility());
            check.performClick();
        }
        // With both rows checked, the second delete action asks to confirm. It empties the saved
        // folder, swaps the grid for the empty text and leaves the status originals untouched.
        shadowOf(savedScreen).clickMenuItem(R.id.action_settings2);
        Screens.confirmDeleteDialog();
        assertEquals(0, savedImages.listFiles().length);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, BlankFragment.emptyimage.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(a.exists() && b.exists());
    }

    @Test
    public void backFromVideoViewerShowsVideosTabAndBackLeavesSelectionThenScreen() throws Exception {
        File c = Screens.writeFile(statuses, "c.mp4", "bytes of c.mp4", 1_000_000L);

        MainActivity main = openTile(R.id.re1);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling lets the tab switch take effect before the video grid is touched.
        Screens.idleMainLooper();
        Screens.gridRowImage(BlankFragment2.vidoesGridView, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(viewpager.class.getName(), open.getComponent().getClassName());
        // The video tab sends its list under "vidoes" with view 1, unlike the image tab's "image"
        // and view 0.
        assertEquals(Arrays.asList(c.getPath()), open.getStringArrayListExtra("vidoes"));
        assertEquals(1, open.getIntExtra("view", -1));
        viewpager viewer = Robolectric.buildActivity(viewpager.class, open).setup().get();
        Screens.idleMainLooper();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // Back from a video viewer starts MainActivity again with both the pager and the tab strip
        // on the video tab (index 1).
        MainActivity back = Screens.followNextStartedActivity(MainActivity.class);
        assertEquals(1, back.viewPager.getCurrentItem());
        assertEquals(1, ((TabLayout) back.findViewById(R.id.tabs)).getSelectedTabPosition());

        assertTrue(Screens.gridRowImage(BlankFragment2.vidoesGridView, 0).performLongClick());
        assertTrue(BlankFragment2.view_checkbox1);
        // The first back only clears video selection mode and neither finishes nor starts
        // anything. The second back finishes the screen and starts frontscreen.
        back.onBackPressed();
        assertFalse(BlankFragment2.view_checkbox1);
        assertFalse(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());

        back.onBackPressed();
        assertTrue(back.isFinishing());
        Intent next = shadowOf(back).getNextStartedActivity();
        assertEquals(frontscreen.class.getName(), next.getComponent().getClassName());
    }
}
