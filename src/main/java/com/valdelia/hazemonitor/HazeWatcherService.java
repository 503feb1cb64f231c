/*
 * Handles push messages carrying psi_reading, time and pm25_reading. It saves them in default
 * SharedPreferences as lastPsi, lastCheckedTime and lastPm25, then broadcasts them to in-app
 * receivers and to HazeWidgetProvider. When notifications are enabled and the reading for the
 * chosen measurement type reaches the user's level, it posts a notification. The notification's
 * color and vibration grow with each configured threshold the reading passes. New tokens are
 * registered with the backend, and the id and a one-week expiry are stored only after a 2xx reply.
 */
package com.valdelia.hazemonitor;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

import util.primitives.LongArrays;

public class HazeWatcherService extends FirebaseMessagingService {

    /**
     * Set in onMessageReceived just before showNotification reads it for color and vibration; it
     * stays -1 until a message arrives with notifications enabled.
     */
    public int reading = -1;
    public NotificationManagerCompat notifier;
    public HazeWatcherService(){
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.bundle.getString("from");

        // Build the data map from the plain string extras once
        if(message.data == null) {
            Bundle bundle = message.bundle;
            ArrayMap<String, String> data = new ArrayMap<>();
            Iterator<String> iterator = bundle.keySet().iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();

                Object value = bundle.get(key);

                if(value instanceof String) {
                    String strValue = (String) value;
                    // Keys with google. or gcm. prefixes and the from, message_type and
                    // collapse_key entries are excluded, and non-string values are dropped, so
                    // only the remaining string extras form the data map.
                    if(!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, strValue);
                    }
                }
            }

            // Caching the map on the message lets later reads of data skip this rebuild.
            message.data = data;
        }
        Map<String, String> data2 = message.data;
        String msg = data2.get("message");

        from.startsWith("/topics/");

        Context context = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notificationsOn = prefs.getBoolean(getResources().getString(R.string.key_pref_recieve_notifications), false);
        // Each of the three keys must be present, since trim on a missing one throws
        // NullPointerException, and a comma inside a value shifts the split positions. E.g. "72",
        // "Mon 10:00 AM", "30" gives "72,Mon 10:00 AM,30", where index 0 is PSI, 1 is the time and
        // 2 is PM2.5.
        String splitResult = data2.get("psi_reading").trim() + "," + data2.get("time").trim() + "," + data2.get("pm25_reading").trim();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("lastPsi", splitResult.split(",")[0]);
        prefsEditor.putString("lastPm25", splitResult.split(",")[2]);
        prefsEditor.putString("lastCheckedTime", splitResult.split(",")[1]);
        // commit writes synchronously, so the widget, which reads these preferences when the
        // broadcast below arrives, sees the new values.
        prefsEditor.commit();
        Intent intent = new Intent("com.valdelia.hazemonitor.RECIEVE_PUSH");
        intent.putExtra("psi_reading", splitResult.split(",")[0]);
        intent.putExtra("time", splitResult.split(",")[1]);
        intent.putExtra("pm25_reading", splitResult.split(",")[2]);
        // LocalBroadcastManager reaches only receivers registered with it, so the same intent is
        // then given an explicit HazeWidgetProvider target and sent through the system as well.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        intent.setClass(context, HazeWidgetProvider.class);
        context.sendBroadcast(intent);
        if (notificationsOn) {
            boolean vibrate = prefs.getBoolean(getResources().getString(R.string.key_pref_notify_vibrate), false);
            String sound = prefs.getString(getResources().getString(R.string.key_pref_notify_sound), "");
            String method = prefs.getString(getResources().getString(R.string.key_pref_measurement_type), "?");
            // The first measurementValues entry stands for PSI; any other measurement type selects
            // the PM2.5 reading.
            String psi = getResources().getStringArray(R.array.measurementValues)[0];
            String time = "";
            // A non-numeric stored level throws here, outside the try blocks, and ends message
            // handling before any notification.
            int notificationLevel = Integer.parseInt(prefs.getString(getResources().getString(R.string.key_pref_notify_level), "0"));
            try {
                time = prefs.getString("lastCheckedTime", "");
            }
            catch (Exception e) {
                time = "";
            }
            // A missing or non-numeric stored reading becomes 0, which still notifies when the
            // level is 0.
            try {
                if (method.equals(psi)) {
                    reading = Integer.parseInt(prefs.getString("lastPsi", "0"));
                } else {
                    reading = Integer.parseInt(prefs.getString("lastPm25", "0"));
                }
            }
            catch (Exception e) {
                reading = 0;
            }
            // E.g. with level 100 and a stored reading of 150, the title becomes the measurement
            // type followed by ": 150".
            if (reading >= notificationLevel) {
                showNotification(1, method + ": " + reading, time, sound, vibrate);
            }
        }
    }

    /**
     * Posts under the given id, so repeated alerts with id 1 replace one another instead of
     * stacking. Color and vibration come from the reading field, not from catchLevel.
     */
    @SuppressLint("NewApi")
    public void showNotification(int id, String catchLevel, String dateStamp, String sound, boolean vibrate){
        notifier = NotificationManagerCompat.from(this);

        // An empty sound preference parses to an empty Uri, which is skipped below so no sound is
        // set.
        Uri soundUri = Uri.parse(sound);
        Intent resultIntent = new Intent(this, MainActivity.class);

        PendingIntent pi = PendingIntent.getActivity(this, 0, resultIntent, 0);
        String[] gaugeColorResources = getResources().getStringArray(R.array.gaugeColors);
        String[] notificationValuesResources = getResources().getStringArray(R.array.notificationValues);
        // The first gauge color is kept when the reading reaches no threshold.
        int color = Color.parseColor(gaugeColorResources[0]);
        List<Long> vibrationBuilder = new ArrayList<>();
        long[] vibrationCurrent;
        // Each level reached adds a vibration pulse and picks that level's color
        for (int i = 0; i < notificationValuesResources.length; i++ ) {
            // gaugeColors needs at least as many entries as notificationValues, since they are
            // indexed together, and the last threshold met in array order sets the color. E.g.
            // thresholds 0, 51, 101 with reading 120 give the pattern 300,100,300,100,300,100 and
            // the third color.
            if (this.reading >= Integer.parseInt(notificationValuesResources[i])) {
                vibrationBuilder.addAll(Arrays.asList(300L, 100L));
                color = Color.parseColor(gaugeColorResources[i]);
            }
        }
        // With no threshold met the pattern is empty.
        vibrationCurrent = LongArrays.toLongArray(vibrationBuilder.toArray(new Long[vibrationBuilder.size()]));

        // This id must match the channel built in createNotificationChannel, because on API 26 and
        // later a notification on a channel that was never created is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "haze_watcher");
        // The dedicated notification icon is used from Lollipop on; earlier versions get the
        // launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setColor(color);
        builder.setContentTitle(catchLevel);
        builder.setAutoCancel(true);
        // The LED flashes in the level color, 100 ms on and 500 ms off.
        builder.setLights(color, 100, 500);
        builder.setContentText(dateStamp);
        builder.setTicker(catchLevel + " " + dateStamp);
        builder.setContentIntent(pi);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(NotificationCompat.CATEGORY_STATUS);
        if (!soundUri.toString().equals("")) {
            builder.setSound(soundUri);
        }
        if (vibrate) {
            builder.setVibrate(vibrationCurrent);
        }
        notifier.notify(id, builder.build());
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread, as RegisterClientTask
     * does it. The id and expiry are stored only when the server accepts the request.
     */
    public static void registerWithServer(Context context, String regId) {
        String url = System.getProperty("push.backend", "https://push-backend.example") + "/registerclient?registrationId=" + regId;

        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
        HttpGet httpGet = new HttpGet(url);
        try {
            // Integer division by 100 accepts any 2xx status, e.g. 204 / 100 = 2. Any other
            // status, or an exception, returns before storing anything, so a previously saved id
            // stays.
            if (httpClient.execute(httpGet).getStatusLine().getStatusCode() / 100 != 2) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int appVersion = SettingsActivity.getVersionCode(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // Registration expires after one week
        long expirationTime = System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
        editor.putLong("onServerExpirationTimeMs", expirationTime);
        editor.commit();
    }

    /**
     * Creates the haze_watcher channel that showNotification posts to. Calling it again with the
     * same id updates the name and description rather than adding a second channel.
     */
    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("haze_watcher", name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Each new token goes to the backend, and registration_id changes only if the server accepts
     * it.
     */
    @Override
    public void onNewToken(String registrationId) {
        registerWithServer(this, registrationId);
    }
}
