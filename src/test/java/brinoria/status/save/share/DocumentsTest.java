/*
 * Robolectric tests for the documents screen and the policy page. Each test starts with the
 * documents folder holding only a "Sent" subfolder, adds files with set modification times, opens
 * the screen from frontscreen, and checks the list order, the empty text and the view intent a tap
 * starts.
 */
package brinoria.status.save.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private File docs;

    @Before
    public void setUp() {
        docs = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Documents");
        // The subfolder makes sure the documents folder exists and gives the listing a directory
        // that must not show as a row.
        assertTrue(new File(docs, "Sent").mkdirs());
    }

    private documentactivity openDocuments() {
        // Opens documentactivity through the frontscreen tile with id re5, using the Screens
        // helpers.
        return Screens.openFromFrontscreenTile(R.id.re5, documentactivity.class);
    }

    /**
     * Builds the row view so the click has a real view to pass, then unwraps the chooser to return
     * its ACTION_VIEW intent.
     */
    private Intent tap(documentactivity d, ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return Screens.chooserTarget(shadowOf(d).getNextStartedActivity(), Intent.ACTION_VIEW);
    }

    @Test
    public void listsDocumentsNewestFirstAndTapOpensChooserWithMimeType() throws Exception {
        // The newer time, 2,000,000,000 ms, must put Report.PDF above chat.crypt14 even though the
        // listing may return them in another order.
        File older = Screens.writeFile(docs, "chat.crypt14", 1_000_000_000L);
        File newer = Screens.writeFile(docs, "Report.PDF", 2_000_000_000L);

        documentactivity d = openDocuments();
        ListView list = d.findViewById(R.id.doc_list);
        // Two rows from three entries shows that the "Sent" folder was left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Report.PDF", list.getAdapter().getItem(0));
        assertEquals("chat.crypt14", list.getAdapter().getItem(1));
        assertNotEquals(View.VISIBLE, d.findViewById(R.id.emptytxt).getVisibility());

        Intent view = tap(d, list, 0);
        assertEquals(Uri.fromFile(newer), view.getData());
        // The uppercase extension is lowercased before lookup, so the PDF type is found.
        assertEquals("application/pdf", view.getType());

        view = tap(d, list, 1);
        assertEquals(Uri.fromFile(older), view.getData());
        assertEquals("*/*", view.getType());
    }

    @Test
    public void emptyOrMissingFolderShowsEmptyText() {
        // Only the "Sent" subfolder is present, so the list is empty and the empty text shows.
        documentactivity d = openDocuments();
        ListView list = d.findViewById(R.id.doc_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.emptytxt).getVisibility());

        // Removing the folder itself covers the case where listFiles returns null.
        assertTrue(new File(docs, "Sent").delete() && docs.delete());
        d = openDocuments();
        assertEquals(0, ((ListView) d.findViewById(R.id.doc_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.emptytxt).getVisibility());
    }

    @Test
    public void drawerPolicyOpensPolicyAddressInWebView() {
        // The policy item from frontscreen's drawer should start Main_policy, whose WebView loads
        // POLICY_URL.
        Screens.startFrontscreen().onNavigationItemSelected(new RoboMenuItem(R.id.nav_policy));
        Main_policy p = Screens.followNextStartedActivity(Main_policy.class);
        WebView web = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Main_policy.POLICY_URL, shadowOf(web).getLastLoadedUrl());
    }
}
