/*
 * Turns the delivery screen's external-scanner switch into enable or disable calls on the
 * activity. Changes from any other compound button are ignored.
 */
package unnamed;

import android.widget.CompoundButton;

import com.priralor.di.android.activities.StopDeliveryActivity;

public final class DeliveryCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  public final StopDeliveryActivity activity;

  public DeliveryCheckedListener(StopDeliveryActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    StopDeliveryActivity stopActivity = activity;
    // Compares by identity, so the listener only acts for the exact switch instance the activity
    // holds.
    if (buttonView == stopActivity.externalScannerSwitch)
    {
      if (isChecked) {
        stopActivity.enableExternalScanner();
      } else {
        stopActivity.disableExternalScanner();
      }
    }
  }
}
