/*
 * Broadcast receiver that refreshes MainActivity's display when a push broadcast arrives.
 * Instances built with the no-argument constructor have no activity and ignore every broadcast.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdelia.hazemonitor.MainActivity;

public class PushReceiver extends BroadcastReceiver {

	public MainActivity activity;

	public PushReceiver() {}

	public PushReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (activity == null)
			return;

		if (intent.getAction().equalsIgnoreCase("com.valdelia.hazemonitor.RECIEVE_PUSH"))
		{
			// The action match ignores case, and the display is redrawn only when the extra
			// update_widget is false or absent.
			boolean refresh = !intent.getExtras().getBoolean("update_widget", false);
			if (refresh)
				activity.updateDisplay();
		}
	}
}
