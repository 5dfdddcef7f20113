package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
public class SentGifTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File sent;

    @Before
    public void setUp() {
        frontscreen.call_layout = 0;
        gif.vidoespath.clear();
        sentgif.vidoespath.clear();
        SharedPreference sp = new SharedPreference();
        sp.putInt(app, "permissiond", 1);
        sp.putInt(app, "first_time_privacy", 1);
        sent = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Animated Gifs/sent");
    }

    private File make(String name, long time) throws Exception {
        sent.mkdirs();
        File f = new File(sent, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(time);
        return f;
    }

    private <T extends Activity> T next(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private sentgif openSentGif() {
        Robolectric.buildActivity(frontscreen.class).setup().get().findViewById(R.id.re4).performClick();
        gif g = next(gif.class);
        g.findViewById(R.id.gre1).performClick();
        assertTrue(g.isFinishing());
        return next(sentgif.class);
    }

    private static View tile(Activity a, int i) {
        GridView grid = a.findViewById(R.id.galleryGridView);
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.image);
    }

    @Test
    public void sentGifListsMp4AndDeleteButtonAndActionRemoveCheckedFiles() throws Exception {
        File g1 = make("g1.mp4", 1_000_000L);
        File g2 = make("g2.mp4", 2_000_000L);
        File g3 = make("g3.mp4", 3_000_000L);
        File g4 = make("g4.mp4", 4_000_000L);
        make("note.txt", 5_000_000L);
        new File(sent, "folder.mp4").mkdirs();
        sentgif screen = openSentGif();
        assertEquals(Arrays.asList(g4.getPath(), g3.getPath(), g2.getPath(), g1.getPath()), sentgif.vidoespath);

        View dele = screen.findViewById(R.id.dele);
        dele.performClick();
        assertTrue(screen.view_check3);
        tile(screen, 0).performClick();
        dele.performClick();
        assertFalse(g4.exists());
        assertFalse(screen.view_check3);
        assertEquals(3, ((GridView) screen.findViewById(R.id.galleryGridView)).getAdapter().getCount());

        dele.performClick();
        assertTrue("dele with nothing checked only enters selection mode", g3.exists());
        assertTrue(screen.view_check3);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        tile(screen, 1).performLongClick();
        tile(screen, 1);
        shadowOf(screen).clickMenuItem(R.id.action_settings2);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(g2.exists());
        assertTrue(g3.exists() && g1.exists());
        assertEquals(Arrays.asList(g3.getPath(), g1.getPath()), sentgif.vidoespath);
    }

    @Test
    public void tapOpensViewerWithGif5AndBackChainReturnsToGif() throws Exception {
        File older = make("a.mp4", 1_000_000L);
        File newer = make("b.mp4", 2_000_000L);
        sentgif screen = openSentGif();
        tile(screen, 1).performClick();
        assertTrue(screen.isFinishing());
        vp viewer = next(vp.class);
        assertEquals(5, viewer.getIntent().getIntExtra("gif", -1));
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), viewer.list);
        assertEquals(1, viewer.viewPager.getCurrentItem());

        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        sentgif back = next(sentgif.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        next(gif.class);
    }
}
