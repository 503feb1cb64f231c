/*
 * Checks MainActivity end to end. The launcher intent resolves to it and it shows the stored
 * reading for the chosen type. A local push broadcast refreshes the screen unless it carries
 * update_widget. The support dialog's Upgrade button starts SupportActivity for result. Startup
 * registers a token with the loopback backend, and returning from settings then sends the new
 * level there.
 */
package com.valdelia.hazemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void startsFromLauncherAndShowsStoredReading() throws Exception {
        prefs().edit().putString(key(R.string.key_pref_measurement_type), "PM2.5").putString("lastPsi", "42")
                .putString("lastPm25", "12").putString("lastCheckedTime", "Mon 10:00 AM").commit();
        // The activity is taken from the manifest's launch intent, not named, so the test also
        // checks that MainActivity is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valdelia.hazemonitor");

        // started waits for BillingManager and the token registration before the views are read.
        Activity main = started(Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());

        // With PM2.5 chosen, lastPm25 "12" is shown and not lastPsi "42".
        assertEquals("PM2.5", text(main.getWindow().getDecorView(), R.id.txtHeader));
        assertEquals("12", text(main.getWindow().getDecorView(), R.id.txtPsiValue));
        assertEquals("Mon 10:00 AM", text(main.getWindow().getDecorView(), R.id.txtTime));
    }

    @Test
    public void pushBroadcastRefreshesDisplayUnlessOnlyForWidget() throws Exception {
        MainActivity main = startMain();
        prefs().edit().putString("lastPsi", "77").commit();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.valdelia.hazemonitor.RECIEVE_PUSH").putExtra("psi_reading", "77"));
        idle();
        assertEquals("77", text(main.getWindow().getDecorView(), R.id.txtPsiValue));

        // The value changes to 88, but the broadcast with update_widget must leave 77 on screen,
        // so that broadcast does not redraw.
        prefs().edit().putString("lastPsi", "88").commit();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.valdelia.hazemonitor.RECIEVE_PUSH").putExtra("update_widget", true));
        idle();
        assertEquals("77", text(main.getWindow().getDecorView(), R.id.txtPsiValue));
    }

    @Test
    public void supportDialogStartsSupportActivity() throws Exception {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_support);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SupportActivity.class.getName(), started.intent.getComponent().getClassName());
        // Code 2 differs from REQUEST_SETTINGS (1), so MainActivity.onActivityResult ignores this
        // result.
        assertEquals(2, started.requestCode);
    }

    @Test
    public void startRegistersTokenThenReturnFromSettingsSendsLevel() throws Exception {
        MainActivity main = startMain();
        String regId = prefs().getString("registration_id", null);
        assertTrue(backend.clients.containsKey(regId));
        // The expiration must be more than 604,000,000 ms ahead, which is just under the
        // 604,800,000 ms in seven days.
        assertEquals(1, prefs().getInt("appVersion", 0));
        assertTrue(prefs().getLong("onServerExpirationTimeMs", 0) > System.currentTimeMillis() + 604000000L);

        // SettingsActivity is not run, so the level is written directly. receiveResult then calls
        // onActivityResult with REQUEST_SETTINGS, which sends it.
        prefs().edit().putString(key(R.string.key_pref_notify_level), "101").commit();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);

        // UpdateLevelTask runs in the background, so the test polls the backend's clients map
        // until the level arrives.
        await(() -> "101".equals(backend.clients.get(regId)));
    }
}
