/*
 * Checks SettingsActivity through its static preference fields. On open it must show summaries
 * from the stored values and the premium title once unlocked. Changing the measurement type must
 * redraw placed widgets. Turning notifications off must disable level, sound and vibrate, while a
 * level set in code still updates its summary and shows a toast.
 */
package com.valdelia.hazemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.preference.CheckBoxPreference;

import app.billing.BillingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTest {

    @Test
    public void openedFromMenuShowsSummaries() throws Exception {
        MainActivity main = startMain();
        // Set after startMain, because freshInstall cleared it and the about preference reads it
        // when settings open.
        BillingManager.premiumUnlocked = true;
        shadowOf(main).clickMenuItem(R.id.action_settings);

        Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();

        // These summaries come from the defaults that MainActivity.onCreate wrote: PSI, and level
        // 0 as "Good (0 and above)".
        assertEquals("PSI (Pollutant Standards Index)", SettingsActivity.measurementTypePref.getSummary());
        assertEquals("Good (0 and above)", SettingsActivity.notifyLevelPref.getSummary());
        assertEquals("None", SettingsActivity.notifySoundPref.getSummary());
        assertEquals("Version 1.0 Build 1", SettingsActivity.aboutPref.getSummary());
        assertEquals("Premium Edition", SettingsActivity.aboutPref.getTitle());
    }

    @Test
    public void changingMeasurementTypeRedrawsWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        prefs().edit().putString(key(R.string.key_pref_measurement_type), "PSI").putString("lastPsi", "120")
                .putString("lastPm25", "35").commit();
        int widget = widgets.createWidget(HazeWidgetProvider.class, R.layout.widget_layout);
        // Opened without MainActivity, so only the preferences written above are stored.
        Robolectric.buildActivity(SettingsActivity.class).setup();

        SettingsActivity.measurementTypePref.setValue("PM2.5");
        // idle lets the work caused by the change run on the main looper before the widget is
        // read.
        idle();

        assertEquals("PM2.5 (µg/m³)", SettingsActivity.measurementTypePref.getSummary());
        assertEquals("PM2.5", text(widgets.getViewFor(widget), R.id.txtHeader_widget));
        // After the switch, the widget shows lastPm25 "35" instead of lastPsi "120".
        assertEquals("35", text(widgets.getViewFor(widget), R.id.txtPsiValue_widget));
    }

    @Test
    public void notificationChoicesUpdateTheScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        ((CheckBoxPreference) settings.findPreference(key(R.string.key_pref_recieve_notifications))).setChecked(false);
        assertFalse(SettingsActivity.notifyLevelPref.isEnabled());
        assertFalse(SettingsActivity.notifySoundPref.isEnabled());
        assertFalse(SettingsActivity.notifyVibratePref.isEnabled());

        // The level is set in code while the preference is disabled, and the summary and toast
        // must still follow it.
        SettingsActivity.notifyLevelPref.setValue("101");
        assertEquals("Unhealthy (101 and above)", SettingsActivity.notifyLevelPref.getSummary());
        assertEquals("You will recieve a notification at \nUnhealthy (101 and above)", ShadowToast.getTextOfLatestToast());
    }
}
