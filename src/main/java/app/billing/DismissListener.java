/*
 * Dialog button handler whose click does nothing, so closing the dialog is the only effect; the
 * passed activity is not kept.
 */
package app.billing;

import android.content.DialogInterface;

import com.valdelia.hazemonitor.MainActivity;

public class DismissListener implements DialogInterface.OnClickListener {

	public DismissListener(MainActivity activity) { }

	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
