/*
 * Dialog button handler that opens SupportActivity from the stored MainActivity with request code
 * 2, so the outcome comes back to that activity's onActivityResult under code 2.
 */
package app.billing;

import android.content.DialogInterface;
import android.content.Intent;

import com.valdelia.hazemonitor.MainActivity;
import com.valdelia.hazemonitor.SupportActivity;

public class SupportClickListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public SupportClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, SupportActivity.class);
		activity.startActivityForResult(intent, 2);
	}
}
