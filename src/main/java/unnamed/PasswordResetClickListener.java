/*
 * Dialog listener that, whichever button is pressed, dismisses the dialog and then finishes the
 * PasswordResetActivity it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.PasswordResetActivity;

public class PasswordResetClickListener implements DialogInterface.OnClickListener
{
	public final PasswordResetActivity activity;

	public PasswordResetClickListener(PasswordResetActivity passwordResetActivity)
	{
		activity = passwordResetActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
		activity.finish();
	}
}
