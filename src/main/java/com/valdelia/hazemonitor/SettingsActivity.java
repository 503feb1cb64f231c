/*
 * Shows the app's settings screen, inflated from the preferences XML, and keeps each preference's
 * summary in step with its stored value. onCreate looks up the preferences by their
 * string-resource keys and stores them in static fields, which onResume and the change listener
 * then read, so onCreate must run before either. onResume fills in the about, measurement,
 * notification level and sound summaries and registers this activity as the shared-preferences
 * listener; onPause unregisters it, so changes are handled only while the screen is in front. A
 * measurement change is also broadcast, and toggling notifications enables or disables the three
 * notification preferences.
 */
package com.valdelia.hazemonitor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.view.MenuItem;
import android.widget.Toast;

import app.billing.BillingManager;

/***
 * <p>
 *     <code>SettingsActivity</code> adapts {@link android.preference.PreferenceActivity} to set
 *     activity preferences from XML file and to handle their changes
 * </p>
 *
 *
 */
public class SettingsActivity extends android.preference.PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Static references assigned again on each onCreate from the inflated preference screen; they
     * stay null until the first onCreate has run.
     */
    public static Preference aboutPref;
    public static ListPreference measurementTypePref, notifyLevelPref;
    public static RingtonePreference notifySoundPref;
    public static CheckBoxPreference notifyVibratePref;
    /**
     * Application context set in onCreate and used for package lookups and for sending the
     * measurement-change broadcast.
     */
    public Context appContext;



    /***
     * Returns version code of the current package
     * @param context current application context
     * @return versionCode
     */
    public static int getVersionCode(Context context){
        int versionCode = -1;
        // Looks up this package's own info with flags 0; a NameNotFoundException is rethrown as a
        // RuntimeException, so the method either returns the real versionCode or throws.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            throw new RuntimeException("Could not get package name: " + exception);

        }
        return versionCode;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();

        // Must run before the findPreference calls below, which search this inflated hierarchy.
        addPreferencesFromResource(R.xml.preferences);

        // Each key comes from a string resource so it matches the XML; a preference of a different
        // type under one of these keys would make its cast throw ClassCastException.
        measurementTypePref = (ListPreference)findPreference(getResources().getString(R.string.key_pref_measurement_type));
        notifyLevelPref = (ListPreference)findPreference(getResources().getString(R.string.key_pref_notify_level));
        notifySoundPref = (RingtonePreference) findPreference(getResources().getString(R.string.key_pref_notify_sound));
        notifyVibratePref = (CheckBoxPreference) findPreference(getResources().getString(R.string.key_pref_notify_vibrate));
        aboutPref = findPreference(this.getResources().getString(R.string.key_pref_about));

        // Clicks on the about entry reach onPreferenceClick, which returns false, so the
        // preference's default click handling still applies.
        aboutPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home button behaves like Back and the event is consumed; any other item
        // goes to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listen for preference changes while the activity is shown
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);


        // Read straight from the default shared preferences because a RingtonePreference has no
        // entry label to show; only the ringtone key is read here.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ///////////////////-------ABOUT-----//////////////
        if(BillingManager.premiumUnlocked)
            aboutPref.setTitle("Premium Edition");
        // Title becomes Premium Edition only when the billing manager's premiumUnlocked flag is
        // set; the summary takes the form "Version <versionName> Build <versionCode>", with the
        // same lookup-or-throw handling as getVersionCode.
        String versionName;
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            throw new RuntimeException("Could not get package name: " + exception);
        }
        aboutPref.setSummary("Version " + versionName + " Build " + getVersionCode(appContext));

        /////////////////-------GENERAL-----/////////////
        //Measurement system
        measurementTypePref.setSummary(measurementTypePref.getEntry());


        //////////////////-------NOTIFICATIONS----/////////////////

        //Notification level
        notifyLevelPref.setSummary(notifyLevelPref.getEntry());
        //Notification sound
        Uri notifySound = Uri.parse(sharedPref.getString(getResources().getString(R.string.key_pref_notify_sound), ""));
        // The list summaries above show getEntry, the label of the stored value. For the sound, a
        // stored empty string gives an empty Uri, and that case or a Uri the ringtone manager
        // cannot resolve (null) falls back to the system's silent-ringtone label, found by
        // resource name in the android package.
        Ringtone r = RingtoneManager.getRingtone(this, notifySound);
        String notifySoundTitle = "";
        if(!notifySound.toString().equals("") && r != null) {
            notifySoundTitle = r.getTitle(this);
        } else {
            int silentRingtoneId = Resources.getSystem().getIdentifier("ringtone_silent", "string", "android");
            notifySoundTitle = Resources.getSystem().getString(silentRingtoneId);
        }
        notifySoundPref.setSummary(notifySoundTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop listening for preference changes while the activity is hidden
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


        // Each branch compares the changed key with a resource key; the ringtone branch does
        // nothing, its summary being refreshed on the next onResume.
        if (key.equals(getResources().getString(R.string.key_pref_measurement_type))) {
            ListPreference connectionPref = measurementTypePref;
            connectionPref.setSummary(connectionPref.getEntry());
            // Sends a broadcast with this action and update_widget set to true, through the
            // application context, for any receiver of that action.
            Intent i = new Intent("com.valdelia.hazemonitor.RECIEVE_PUSH");
            i.putExtra("update_widget", true);
            appContext.sendBroadcast(i);
        }
        if (key.equals(getResources().getString(R.string.key_pref_recieve_notifications))) {
            // A missing value counts as false, which disables the level, sound and vibrate
            // preferences.
            boolean recieve_alert = sharedPreferences.getBoolean(key, false);
            notifyLevelPref.setEnabled(recieve_alert);
            notifySoundPref.setEnabled(recieve_alert);
            notifyVibratePref.setEnabled(recieve_alert);
        }
        if (key.equals(getResources().getString(R.string.key_pref_notify_level))) {
            ListPreference alertLevelPref = notifyLevelPref;
            alertLevelPref.setSummary(alertLevelPref.getEntry());
            // The toast shows the newly chosen level's label on a second line after the fixed
            // text.
            Toast.makeText(this, "You will recieve a notification at \n"+notifyLevelPref.getEntry(), Toast.LENGTH_LONG).show();
        }
        if (key.equals(getResources().getString(R.string.key_pref_notify_sound))) {
            // A changed ringtone needs no immediate update
        }
    }
}
