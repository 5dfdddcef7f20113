package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File images;

    @Before
    public void setUp() {
        frontscreen.call_layout = 0;
        SharedPreference sp = new SharedPreference();
        sp.putInt(app, "permissiond", 1);
        sp.putInt(app, "first_time_privacy", 1);
        images = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");
    }

    static File make(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(time);
        return f;
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private image openImages() {
        Robolectric.buildActivity(frontscreen.class).setup().get().findViewById(R.id.re2).performClick();
        return next(image.class);
    }

    static View row(Activity a, int i) {
        GridView grid = a.findViewById(R.id.galleryGridView1);
        return grid.getAdapter().getView(i, null, grid);
    }

    static void confirmDelete() {
        ShadowDialog.getLatestDialog().findViewById(R.id.delete1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageTileListsOnlyJpgNewestFirstAndMissingFolderShowsEmpty() throws Exception {
        image empty = openImages();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptysideimage).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.galleryGridView1).getVisibility());

        File old = make(images, "old.jpg", 1_000_000L);
        File latest = make(images, "new.jpg", 3_000_000L);
        make(images, "clip.mp4", 4_000_000L);
        make(images, "pic.png", 5_000_000L);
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
        File c = make(images, "c.jpg", 1_000_000L);
        File b = make(images, "b.jpg", 2_000_000L);
        File a = make(images, "a.jpg", 3_000_000L);
        image screen = openImages();
        GridView grid = screen.findViewById(R.id.galleryGridView1);

        shadowOf(screen).clickMenuItem(R.id.action_settings2);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.view_check1);
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.selectitem).getVisibility());
        screen.onBackPressed();
        assertFalse(screen.view_check1);
        assertFalse(screen.isFinishing());

        row(screen, 0).findViewById(R.id.image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(screen, 2).findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.CheckBox) row(screen, 0).findViewById(R.id.selectitem)).isChecked());
        shadowOf(screen).clickMenuItem(R.id.action_settings2);
        confirmDelete();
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
        File older = make(images, "older.jpg", 1_000_000L);
        File newer = make(images, "newer.jpg", 2_000_000L);
        image screen = openImages();
        row(screen, 1).findViewById(R.id.image).performClick();
        assertTrue(screen.isFinishing());
        viewpager v = next(viewpager.class);
        assertEquals(0, v.getIntent().getIntExtra("view", -1));
        assertEquals(2, v.getIntent().getIntExtra("photos", -1));
        assertEquals(1, v.viewpager_images.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = v.findViewById(R.id.toolbar12);
        assertTrue(bar.getMenu().findItem(R.id.action_settings2).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.action_settings).isVisible());

        shadowOf(v).clickMenuItem(R.id.action_settings2);
        confirmDelete();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, v.viewpager_images.getAdapter().getCount());

        shadowOf(v).clickMenuItem(R.id.action_settings2);
        confirmDelete();
        assertFalse(newer.exists());
        next(image.class);
        assertTrue(v.isFinishing());
    }

    @Test
    public void sentImagesOpenFromImageAndBackChainReturnsThroughMain2ToImage() throws Exception {
        File sent = new File(images, "sent");
        File s1 = make(sent, "s1.jpg", 1_000_000L);
        File s2 = make(sent, "s2.jpg", 2_000_000L);
        make(sent, "s3.mp4", 3_000_000L);
        make(images, "top.jpg", 4_000_000L);
        image screen = openImages();
        screen.findViewById(R.id.re1).performClick();
        assertTrue(screen.isFinishing());
        Main2Activity sentScreen = next(Main2Activity.class);
        assertEquals(Arrays.asList(s2.getPath(), s1.getPath()), sentScreen.filelistpath);

        row(sentScreen, 1).findViewById(R.id.image).performClick();
        viewpager v = next(viewpager.class);
        assertEquals(3, v.getIntent().getIntExtra("photos", -1));
        assertEquals(Arrays.asList(s2.getPath(), s1.getPath()), v.cont);
        assertEquals(1, v.viewpager_images.getCurrentItem());
        v.onBackPressed();
        assertTrue(v.isFinishing());
        Main2Activity back = next(Main2Activity.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        next(image.class);
    }
}
