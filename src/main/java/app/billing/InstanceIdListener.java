/*
 * Takes the result of a Firebase instance ID request and passes its token, with the stored
 * context, to a new RegisterClientTask through execute. A failed task is logged with its exception
 * and stops there, and a successful task with no result is ignored. The MainActivity argument is
 * not kept.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import app.registration.RegisterClientTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.valdelia.hazemonitor.MainActivity;

public class InstanceIdListener implements OnCompleteListener<InstanceIdResult> {

	public final Context context;

	public InstanceIdListener(MainActivity activity, Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Task<InstanceIdResult> task) {
		if (!task.isSuccessful()) {
			Log.w(MainActivity.TAG, "getInstanceId failed", task.getException());
			return;
		}

		if (task.getResult() == null)
			return;

		// Get new Instance ID token
		String token = task.getResult().getToken();
		RegisterClientTask.RegisterParams params = new RegisterClientTask.RegisterParams(context, token);
		new  RegisterClientTask().execute(params);
	}
}
