package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File docs;

    @Before
    public void setUp() {
        docs = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Documents");
        assertTrue(new File(docs, "Sent").mkdirs());
        SharedPreference sp = new SharedPreference();
        sp.putInt(context, "permissiond", 1);
        sp.putInt(context, "first_time_privacy", 1);
    }

    private frontscreen front() {
        frontscreen f = Robolectric.buildActivity(frontscreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    private documentactivity openDocuments() {
        frontscreen f = front();
        f.findViewById(R.id.re5).performClick();
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(documentactivity.class.getName(), next.getComponent().getClassName());
        documentactivity d = Robolectric.buildActivity(documentactivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private File write(String name, long modified) throws Exception {
        File f = new File(docs, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        assertTrue(f.setLastModified(modified));
        return f;
    }

    private Intent tap(documentactivity d, ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    @Test
    public void listsDocumentsNewestFirstAndTapOpensChooserWithMimeType() throws Exception {
        File older = write("chat.crypt14", 1_000_000_000L);
        File newer = write("Report.PDF", 2_000_000_000L);

        documentactivity d = openDocuments();
        ListView list = d.findViewById(R.id.doc_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Report.PDF", list.getAdapter().getItem(0));
        assertEquals("chat.crypt14", list.getAdapter().getItem(1));
        assertNotEquals(View.VISIBLE, d.findViewById(R.id.emptytxt).getVisibility());

        Intent view = tap(d, list, 0);
        assertEquals(Uri.fromFile(newer), view.getData());
        assertEquals("application/pdf", view.getType());

        view = tap(d, list, 1);
        assertEquals(Uri.fromFile(older), view.getData());
        assertEquals("*/*", view.getType());
    }

    @Test
    public void emptyOrMissingFolderShowsEmptyText() {
        documentactivity d = openDocuments();
        ListView list = d.findViewById(R.id.doc_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.emptytxt).getVisibility());

        assertTrue(new File(docs, "Sent").delete() && docs.delete());
        d = openDocuments();
        assertEquals(0, ((ListView) d.findViewById(R.id.doc_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.emptytxt).getVisibility());
    }

    @Test
    public void drawerPolicyOpensPolicyAddressInWebView() {
        frontscreen f = front();
        f.onNavigationItemSelected(new RoboMenuItem(R.id.nav_policy));
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(Main_policy.class.getName(), next.getComponent().getClassName());

        Main_policy p = Robolectric.buildActivity(Main_policy.class, next).setup().get();
        WebView web = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Main_policy.POLICY_URL, shadowOf(web).getLastLoadedUrl());
    }
}
