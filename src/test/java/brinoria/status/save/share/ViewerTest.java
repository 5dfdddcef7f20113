package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        frontscreen.call_layout = 0;
        MainActivity.viewpagerpoistion = 0;
        BlankFragment.filelistpath.clear();
        BlankFragment2.vidoespath.clear();
        SharedPreference sp = new SharedPreference();
        sp.putInt(app, "permissiond", 1);
        sp.putInt(app, "first_time_privacy", 1);
    }

    private File make(String dir, String name, String body) throws Exception {
        File d = new File(root, dir);
        d.mkdirs();
        File f = new File(d, name);
        Files.write(f.toPath(), body.getBytes());
        return f;
    }

    private <T extends Activity> T next(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void tap(GridView grid, int i) {
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.image).performClick();
    }

    private Intent chosen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void imageShareOffersChooserOfSendWithFileUri() throws Exception {
        File pic = make("WhatsApp/Media/WhatsApp Images", "pic.jpg", "jpg");
        Robolectric.buildActivity(frontscreen.class).setup().get().findViewById(R.id.re2).performClick();
        image grid = next(image.class);
        tap(grid.findViewById(R.id.galleryGridView1), 0);
        viewpager v = next(viewpager.class);

        shadowOf(v).clickMenuItem(R.id.action_settings1);
        Intent send = chosen();
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(pic), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void statusVideoShareCopiesThenOffersCopyAndSaveCopiesToSavedVideos() throws Exception {
        File clip = make("WhatsApp/Media/.Statuses", "clip.mp4", "video-bytes");
        Robolectric.buildActivity(frontscreen.class).setup().get().findViewById(R.id.re1).performClick();
        next(MainActivity.class);
        tap(BlankFragment2.vidoesGridView, 0);
        viewpager v = next(viewpager.class);
        assertEquals(1, v.getIntent().getIntExtra("view", -1));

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
        for (long end = System.currentTimeMillis() + 10_000; v.progressDialog.isShowing()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(v.progressDialog.isShowing());
        assertEquals("Video Saved Successfully ", ShadowToast.getTextOfLatestToast());
    }
}
