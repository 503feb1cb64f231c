/*
 * Delivers FCM-shaped intents straight to HazeWatcherService. Data messages from /topics/haze must
 * store the trimmed reading and time, redraw every placed widget with the band colour, and notify
 * when the chosen reading reaches the level. NEW_TOKEN messages must register the token with the
 * loopback backend and store it only when that succeeds. Each delivery waits for the service to
 * stop itself, which the tests take as the sign the message was fully handled.
 */
package com.valdelia.hazemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class HazeWatcherServiceTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read when each test instance is made, after Robolectric has set up the application. Widgets
     * created in one test don't carry into the next.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Delivers an intent to the service as FCM does and waits until it is handled. */
    private void deliver(Intent intent) throws InterruptedException {
        // Flags 0 and startId 1 stand for a single first delivery.
        HazeWatcherService service = Robolectric.buildService(HazeWatcherService.class, intent).create()
                .startCommand(0, 1).get();
        // A service that never stops itself makes await fail after about 500 polls.
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    private void push(String psi, String time, String pm25) throws InterruptedException {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/haze")
                .putExtra("psi_reading", psi).putExtra("time", time).putExtra("pm25_reading", pm25));
    }

    private void settings(String type, String level) {
        // commit writes synchronously, so the service reads these values when the push arrives.
        // Notifications and vibration are always on here, and only the type and level vary.
        prefs().edit().putString(key(R.string.key_pref_measurement_type), type)
                .putBoolean(key(R.string.key_pref_recieve_notifications), true)
                .putString(key(R.string.key_pref_notify_level), level)
                .putBoolean(key(R.string.key_pref_notify_vibrate), true).commit();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static int background(View widget) {
        return ((GradientDrawable) widget.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void pushIsStoredAndDrawnOnPlacedWidget() throws Exception {
        settings("PSI", "0");
        int widget = widgets.createWidget(HazeWidgetProvider.class, R.layout.widget_layout);

        // The padded " 120 " must be stored as "120". The widget shows only "10:00 AM" of "Mon
        // 10:00 AM".
        push(" 120 ", "Mon 10:00 AM", "35");

        assertEquals("120", prefs().getString("lastPsi", null));
        assertEquals("35", prefs().getString("lastPm25", null));
        assertEquals("Mon 10:00 AM", prefs().getString("lastCheckedTime", null));
        View view = widgets.getViewFor(widget);
        assertEquals("PSI", text(view, R.id.txtHeader_widget));
        assertEquals("120", text(view, R.id.txtPsiValue_widget));
        assertEquals("10:00 AM", text(view, R.id.txtTime_widget));
        // A PSI of 120 gives background #FB8C00 with black value text. A PSI of 150 gets the same
        // colour in readingAtLevelNotifiesWithBandColour.
        assertEquals(Color.parseColor("#FB8C00"), background(view));
        assertEquals(Color.BLACK, ((TextView) view.findViewById(R.id.txtPsiValue_widget)).getCurrentTextColor());
    }

    @Test
    public void nonIntegerReadingStillRedrawsWidget() throws Exception {
        settings("PSI", "0");
        int widget = widgets.createWidget(HazeWidgetProvider.class, R.layout.widget_layout);

        // "n/a" is not an integer, yet the widget must still redraw, as the changed time shows.
        push("n/a", "Mon 10:00 AM", "35");

        assertEquals("10:00 AM", text(widgets.getViewFor(widget), R.id.txtTime_widget));
    }

    @Test
    public void readingAtLevelNotifiesWithBandColour() throws Exception {
        // Level 51 with PSI 150 (150 ≥ 51) must post exactly one notification, on channel
        // haze_watcher and in the same band colour as the widget.
        settings("PSI", "51");

        push("150", "Mon 10:00 AM", "40");

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("haze_watcher", notification.getChannelId());
        assertEquals(Color.parseColor("#FB8C00"), notification.color);
    }

    @Test
    public void pm25BelowLevelPostsNone() throws Exception {
        // The level is compared with the chosen PM2.5 reading, 80 < 101, so nothing is posted even
        // though the PSI of 250 is above the level.
        settings("PM2.5", "101");

        push("250", "Mon 10:00 AM", "80");

        assertTrue(notifications().isEmpty());
    }

    @Test
    public void onUpdateDrawsEveryPlacedWidget() {
        int[] placed = widgets.createWidgets(HazeWidgetProvider.class, R.layout.widget_layout, 2);
        prefs().edit().putString(key(R.string.key_pref_measurement_type), "PM2.5").putString("lastPm25", "30")
                .putString("lastCheckedTime", "Tue 8:00 PM").commit();

        // Only the first id is passed, yet both widgets are checked. The provider must redraw
        // every placed widget, not just the ids it is given.
        new HazeWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {placed[0]});

        for (int widget : placed) {
            View view = widgets.getViewFor(widget);
            assertEquals("PM2.5", text(view, R.id.txtHeader_widget));
            assertEquals("30", text(view, R.id.txtPsiValue_widget));
            assertEquals("8:00 PM", text(view, R.id.txtTime_widget));
            // A PM2.5 of 30 gives background #2E7D32.
            assertEquals(Color.parseColor("#2E7D32"), background(view));
        }
    }

    @Test
    public void newTokenIsRegistered() throws Exception {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));

        assertEquals("token-1", prefs().getString("registration_id", null));
        assertTrue(backend.clients.containsKey("token-1"));
    }

    @Test
    public void failedRegistrationIsNotStored() throws Exception {
        String address = System.getProperty("push.backend");
        int closedPort;
        // Closing the socket frees a port on which nothing is listening any more.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            // Two failures are tried. The /missing prefix makes requests miss both backend
            // contexts, so the server answers 404. The closed port refuses the connection.
            System.setProperty("push.backend", address + "/missing");
            deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"));
            System.setProperty("push.backend", "http://127.0.0.1:" + closedPort);
            deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-3"));
        } finally {
            // Restored so later tests, which share the static backend, still reach it.
            System.setProperty("push.backend", address);
        }

        // After either failure neither the registration id nor its expiration time is stored.
        assertFalse(prefs().contains("registration_id"));
        assertFalse(prefs().contains("onServerExpirationTimeMs"));
    }
}
