/*
 * Runs HazeWatcherService.registerWithServer off the main thread because that call does blocking
 * network I/O; RegisterParams bundles the context and registration id into one task argument.
 */
package app.registration;

import android.content.Context;
import android.os.AsyncTask;

import com.valdelia.hazemonitor.HazeWatcherService;

public class RegisterClientTask extends AsyncTask <RegisterClientTask.RegisterParams, Void, Void> {

    public static class RegisterParams {
        public RegisterParams(Context context, String regId) {
            this.context = context;
            this.regId = regId;
        }

        public Context context;
        public String regId;
    }

    @Override
    public Void doInBackground(RegisterParams... params) {
        // Only the first RegisterParams is used, and executing with none throws
        // ArrayIndexOutOfBoundsException.
        HazeWatcherService.registerWithServer(params[0].context, params[0].regId);
        return null;
    }
}
