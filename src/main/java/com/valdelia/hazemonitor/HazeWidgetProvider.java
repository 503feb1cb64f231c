/*
 * Draws the home-screen widget from the reading, measurement type and check time that
 * HazeWatcherService stores in default SharedPreferences. Both the system's onUpdate and the
 * RECIEVE_PUSH broadcast sent after each push lead to updateWidgets. That method rebuilds every
 * placed instance: it picks the PSI or PM2.5 reading, sizes and colors it by band, and sets a tap
 * action that opens MainActivity.
 */
package com.valdelia.hazemonitor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

public class HazeWidgetProvider extends AppWidgetProvider {

    /**
     * A null manager is allowed, as onReceive passes one, and is replaced by the system instance.
     * Every placed widget of this provider is redrawn, not only the ids given to onUpdate.
     */
    public final void updateWidgets(Context context, AppWidgetManager appWidgetManager) {
        ComponentName component = new ComponentName(context, HazeWidgetProvider.class);

        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }

        // With no widgets placed the array is empty and nothing is updated.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(component);

        for (int widgetID : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // Show user preference
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String method = prefs.getString(context.getResources().getString(R.string.key_pref_measurement_type), "?");
            String psi = context.getResources().getStringArray(R.array.measurementValues)[0];
            int latestReading;
            // Same choice as the notification: the first measurementValues entry means PSI,
            // anything else PM2.5. A non-numeric stored reading counts as -1, like a negative one.
            try {
                if ( method != null && method.equals(psi)) {
                    latestReading = Integer.parseInt(prefs.getString("lastPsi", "0"));
                }
                else {
                    latestReading = Integer.parseInt(prefs.getString("lastPm25", "0"));
                }
            } catch (NumberFormatException e) {
                latestReading = -1;
            }
            // The header shows the raw measurement preference, or "?" when it is unset.
            remoteViews.setTextViewText(R.id.txtHeader_widget, method);
            if(latestReading >= 0) {
                remoteViews.setTextViewText(R.id.txtPsiValue_widget, String.valueOf(latestReading));
            }
            String timeStamp = prefs.getString("lastCheckedTime", "");
            if (timeStamp != null && !timeStamp.equals("")) {
                // The stored time is split on single spaces and its second and third parts are
                // kept, e.g. "Mon 10:00 AM" shows "10:00 AM". Fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                timeStamp = timeStamp.split(" ")[1] + " " + timeStamp.split(" ")[2];
                remoteViews.setTextViewText(R.id.txtTime_widget, timeStamp);
            }

            float textSize = 40;
            // Three-digit readings and the -1 placeholder get the smaller size, e.g. 150 gives 26
            // and 42 gives 40.
            if (latestReading > 99 || latestReading < 0) {
                textSize = 26;
            }
            // Take care of users with larger font size
            float fontScale = context.getResources().getConfiguration().fontScale;
            // setTextSize with one float is in sp, which the font scale multiplies, so dividing by
            // a scale above 1 keeps the shown size near the base. E.g. 40 at scale 1.3 becomes
            // about 30.8.
            if (fontScale > 1){
                textSize = textSize / fontScale;
            }
            remoteViews.setFloat(R.id.txtPsiValue_widget, "setTextSize", textSize);

            // The bands are tested in rising order without else, so each later match overrides the
            // earlier styling: 0–50 good, 51–100 moderate, 101–200 unhealthy, 201–300 very
            // unhealthy, 301 and up hazardous. E.g. 250 is styled moderate, then unhealthy, then
            // very unhealthy. A negative reading matches none and keeps the layout's own
            // background.
            if(latestReading <= 50 && latestReading >= 0) {
                remoteViews.setInt(R.id.widgetLayout, "setBackgroundResource", R.drawable.shape_psi_good);
                remoteViews.setTextColor(R.id.txtHeader_widget, Color.WHITE);
                remoteViews.setTextColor(R.id.txtPsiValue_widget, Color.WHITE);
                remoteViews.setTextColor(R.id.txtTime_widget, Color.WHITE);
            }
            if(latestReading >= 51) {
                remoteViews.setInt(R.id.widgetLayout, "setBackgroundResource", R.drawable.shape_psi_moderate);
                remoteViews.setTextColor(R.id.txtHeader_widget, Color.BLACK);
                remoteViews.setTextColor(R.id.txtPsiValue_widget, Color.BLACK);
                remoteViews.setTextColor(R.id.txtTime_widget, Color.BLACK);
            }
            if(latestReading >= 101) {
                remoteViews.setInt(R.id.widgetLayout, "setBackgroundResource", R.drawable.shape_psi_unhealthy);
                remoteViews.setTextColor(R.id.txtHeader_widget, Color.BLACK);
                remoteViews.setTextColor(R.id.txtPsiValue_widget, Color.BLACK);
                remoteViews.setTextColor(R.id.txtTime_widget, Color.BLACK);
            }
            if(latestReading >= 201) {
                remoteViews.setInt(R.id.widgetLayout, "setBackgroundResource", R.drawable.shape_psi_very_unhealthy);
                remoteViews.setTextColor(R.id.txtHeader_widget, Color.WHITE);
                remoteViews.setTextColor(R.id.txtPsiValue_widget, Color.WHITE);
                remoteViews.setTextColor(R.id.txtTime_widget, Color.WHITE);
            }
            if(latestReading >= 301) {
                remoteViews.setInt(R.id.widgetLayout, "setBackgroundResource", R.drawable.shape_psi_hazardous);
                remoteViews.setTextColor(R.id.txtHeader_widget, Color.WHITE);
                remoteViews.setTextColor(R.id.txtPsiValue_widget, Color.WHITE);
                remoteViews.setTextColor(R.id.txtTime_widget, Color.WHITE);
            }


            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The explicit component starts MainActivity as a launcher entry, without
                // animation, when the widget is tapped.
                intent.setComponent(new ComponentName("com.valdelia.hazemonitor", "com.valdelia.hazemonitor.MainActivity"));

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                remoteViews.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context.getApplicationContext(), "There was a problem loading the application: ", Toast.LENGTH_SHORT).show();
            }
            // Each instance gets a freshly built RemoteViews that replaces its whole previous
            // state.
            appWidgetManager.updateAppWidget(widgetID, remoteViews);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is matched, ignoring case, against the one HazeWatcherService sends after
        // storing a reading. super.onReceive still runs so standard widget broadcasts reach
        // onUpdate.
        if(action != null && action.equalsIgnoreCase("com.valdelia.hazemonitor.RECIEVE_PUSH")) {
            updateWidgets(context, null);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids are not used, because updateWidgets looks up and redraws every instance
        // itself.
        updateWidgets(context, appWidgetManager);
    }
}
