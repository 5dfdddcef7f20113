/*
 * Checks push notifications end to end, plus token registration. push hands a data map straight to
 * MyFirebaseMessagingService.onMessageReceived, and then the home screen's badge and
 * Noti_Fragment's list read the stored messages. For registration, serve starts a local HTTP
 * server on a free loopback port, points the static ServerUtilities.SERVER_URL at it and records
 * the decoded request body. tearDown restores the URL and stops the server so no other test sees
 * them. setUp marks the privacy dialog as accepted so the home screen starts without it.
 */
package brinoria.status.save.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Push messages into the bell and Noti_Fragment, and token registration with the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference sp = new SharedPreference();
    private final String serverUrl = ServerUtilities.SERVER_URL;
    private HttpServer server;
    private String received;

    @Before
    public void setUp() {
        sp.putInt(app, "first_time_privacy", 1);
    }

    @After
    public void tearDown() {
        ServerUtilities.SERVER_URL = serverUrl;
        if (server != null) {
            server.stop(0);
        }
    }

    private void push(String title, String message, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        data.put("url", url);
        // setupService creates the service and runs its onCreate before the message is delivered.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesReachTheBellAndTheList() {
        ActivityController<frontscreen> home = Robolectric.buildActivity(frontscreen.class).setup();
        TextView badge = home.get().findViewById(R.id.notification_count);
        // Two pushes give a badge of 2 once resume refreshes it.
        push("Old", "first", "");
        push("New", "second", "https://feedback.example/news");
        home.pause().resume();
        assertEquals("2", badge.getText().toString());

        // Building Noti_Fragment from the bell's intent lists both messages newest first, each
        // dated in a two-digit, two-digit, four-digit dash form with a non-empty time.
        home.get().findViewById(R.id.bell).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        Noti_Fragment list = Robolectric.buildActivity(Noti_Fragment.class, open).setup().get();
        ListView listView = list.findViewById(R.id.noti_list);
        assertEquals(2, listView.getAdapter().getCount());
        View newest = listView.getAdapter().getView(0, null, listView);
        assertEquals("New", text(newest, R.id.noti_title));
        assertEquals("second", text(newest, R.id.noti_message));
        assertTrue(text(newest, R.id.noti_date).matches("\\d\\d-\\d\\d-\\d{4}"));
        assertTrue(text(newest, R.id.noti_time).length() > 0);

        // Tapping the row with an empty url starts nothing, while tapping the newest starts
        // ACTION_VIEW on its url.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 0);
        assertNull("no url, nothing opens", shadowOf(list).getNextStartedActivity());
        listView.performItemClick(newest, 0, 0);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://feedback.example/news", view.getDataString());

        // Back on the home screen after the list was shown the badge is hidden, and only the push
        // arriving afterwards is counted.
        home.resume();
        assertEquals(View.GONE, badge.getVisibility());
        push("Later", "third", "");
        home.pause().resume();
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void noMessagesShowsThePlainText() {
        // With no stored messages, the list shows emptytxt and titles its action bar
        // Notifications.
        Noti_Fragment list = Robolectric.buildActivity(Noti_Fragment.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptytxt).getVisibility());
        assertEquals("Notifications", list.getSupportActionBar().getTitle());
    }

    private void serve(int status) throws IOException {
        // Port 0 lets the system pick a free port. The handler decodes the form body as UTF-8 and
        // replies with the given status and no body (length -1).
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        ServerUtilities.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void newTokenIsStoredPostedAndSubscribesToGlobal() throws IOException {
        // With a 200 reply, the refreshed token is stored under token and posted with the version
        // name, version code and android_id fields, and isvalid becomes 1.
        serve(200);
        Robolectric.buildActivity(frontscreen.class).setup();
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, sp.getString(app, "token"));
        assertTrue(received, received.contains("token=" + token));
        assertTrue(received, received.contains("vname=1.0") && received.contains("vcode=1") && received.contains("android_id="));
        assertEquals(1, sp.getInt(app, "isvalid"));

        // Topic subscription is seen through the FirebaseMessaging log tag once the main looper
        // has been idled.
        Screens.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(log -> log.msg.equals("subscribeToTopic global")));
    }

    @Test
    public void failedRegistrationLeavesIsvalidUnset() throws IOException {
        // A 500 reply still receives the token but leaves isvalid at 0. With the server then
        // stopped, the request can't connect, and isvalid stays 0 without the call throwing.
        serve(500);
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertTrue(received.contains("token="));
        assertEquals(0, sp.getInt(app, "isvalid"));

        server.stop(0);
        server = null;
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals(0, sp.getInt(app, "isvalid"));
    }
}
