/*
 * Sends the stored notification level for this device's registration id to the push backend as a
 * GET to /updateclient. It runs as a background task given a Context, and it makes no request
 * until a registration id has been saved.
 */
package app.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.valdelia.hazemonitor.MainActivity;
import com.valdelia.hazemonitor.R;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class UpdateLevelTask extends AsyncTask <Context, Void, Void> {

    public UpdateLevelTask(MainActivity activity) {
    }

    @Override
    public Void doInBackground(Context... params) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(params[0]);
        String regId = prefs.getString("registration_id", "");
        // An empty id means no registration has been stored, so there is nothing to update on the
        // server.
        if (regId != null && !regId.isEmpty()) {
            // Parsing and reformatting normalises the stored level, e.g. "050" is sent as "50"; a
            // non-numeric value throws NumberFormatException out of the task.
            String level = Integer.toString(Integer.parseInt(prefs.getString(params[0].getResources().getString(R.string.key_pref_notify_level), "0")));
            // The backend base comes from the push.backend system property, with a fixed default
            // host when it is unset.
            String url = System.getProperty("push.backend", "https://push-backend.example") + "/updateclient?level=" + level + "&regId=" + regId;

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            HttpGet httpGet = new HttpGet(url);
            try {
                httpClient.execute(httpGet);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down on every path, and request failures are only
                // logged.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
    }
}
