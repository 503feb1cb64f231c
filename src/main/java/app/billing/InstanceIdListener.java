package app.billing;

import android.content.Context;
import android.util.Log;

import app.registration.RegisterClientTask;

import c.b.b.a.k.g;
import c.b.c.h.v0;

import com.valdelia.hazemonitor.MainActivity;

public class InstanceIdListener implements c.b.b.a.k.c_2<c.b.c.h.a_2> {

	public final Context context;

	public InstanceIdListener(MainActivity activity, Context context) {
		this.context = context;
	}

	@Override
	public void a(g<c.b.c.h.a_2> task) {
		if (!task.d()) {
			Log.w(MainActivity.TAG, "getInstanceId failed", task.a());
			return;
		}

		if (task.b() == null)
			return;

		// Get new Instance ID token
		String token = ((v0) task.b()).a;
		RegisterClientTask.RegisterParams params = new RegisterClientTask.RegisterParams(context, token);
		new  RegisterClientTask().execute(params);
	}
}
