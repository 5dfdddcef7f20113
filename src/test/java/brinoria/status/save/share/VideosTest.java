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
import android.widget.VideoView;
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
public class VideosTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File videos;

    @Before
    public void setUp() {
        frontscreen.call_layout = 0;
        SharedPreference sp = new SharedPreference();
        sp.putInt(app, "permissiond", 1);
        sp.putInt(app, "first_time_privacy", 1);
        videos = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Video");
    }

    static File make(File dir, String name, long time, String body) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), body.getBytes());
        f.setLastModified(time);
        return f;
    }

    <T extends Activity> T next(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private vidoes openVideos() {
        Robolectric.buildActivity(frontscreen.class).setup().get().findViewById(R.id.re3).performClick();
        return next(vidoes.class);
    }

    static View tile(Activity a, int i) {
        GridView grid = a.findViewById(R.id.galleryGridView);
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.image);
    }

    static void selectFirstAndDelete(Activity a) {
        tile(a, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        tile(a, 0);
        shadowOf(a).clickMenuItem(R.id.action_settings2);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertPlays(viewpager v, int gif, String path) {
        assertEquals(1, v.getIntent().getIntExtra("view", -1));
        assertEquals(gif, v.getIntent().getIntExtra("Gif", -1));
        VideoView player = v.findViewById(R.id.path1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.view_videos).getVisibility());
        assertEquals(path, shadowOf(player).getVideoURIString());
    }

    @Test
    public void videoTileListsNonEmptyMp4DeletesSelectedAndTapPlaysItThenBackReturns() throws Exception {
        File oldest = make(videos, "v1.mp4", 1_000_000L, "one");
        File middle = make(videos, "v2.mp4", 2_000_000L, "two");
        File newest = make(videos, "v3.mp4", 3_000_000L, "three");
        make(videos, "empty.mp4", 4_000_000L, "");
        make(videos, "still.jpg", 5_000_000L, "jpg");
        vidoes screen = openVideos();
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), oldest.getPath()), screen.vidoespath);

        selectFirstAndDelete(screen);
        assertFalse(newest.exists());
        assertTrue(middle.exists() && oldest.exists());
        assertEquals(2, ((GridView) screen.findViewById(R.id.galleryGridView)).getAdapter().getCount());

        tile(screen, 1).performClick();
        assertTrue(screen.isFinishing());
        viewpager v = next(viewpager.class);
        assertPlays(v, 2, oldest.getPath());
        v.onBackPressed();
        assertTrue(v.isFinishing());
        next(vidoes.class);
    }

    @Test
    public void sentVideosFromVideosDeleteSelectedTapPlaysAndBackChainReturnsToVideos() throws Exception {
        File sent = new File(videos, "sent");
        File older = make(sent, "s1.mp4", 1_000_000L, "one");
        File newer = make(sent, "s2.mp4", 2_000_000L, "two");
        make(sent, "s0.mp4", 3_000_000L, "");
        File kept = make(videos, "top.mp4", 4_000_000L, "top");
        vidoes top = openVideos();
        top.findViewById(R.id.vre1).performClick();
        assertTrue(top.isFinishing());
        sentvidoes screen = next(sentvidoes.class);
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), screen.vidoespath);

        selectFirstAndDelete(screen);
        assertFalse(newer.exists());
        assertTrue(older.exists() && kept.exists());
        assertEquals(Arrays.asList(older.getPath()), screen.vidoespath);

        tile(screen, 0).performClick();
        viewpager v = next(viewpager.class);
        assertPlays(v, 3, older.getPath());
        v.onBackPressed();
        sentvidoes back = next(sentvidoes.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        next(vidoes.class);
    }
}
