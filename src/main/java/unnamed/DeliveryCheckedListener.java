package unnamed;

import android.widget.CompoundButton;

import com.priralor.di.android.activities.StopDeliveryActivity;

/**
 * Only the external scan switch is handled, and changes from any other button are ignored. Checked
 * turns the external scanner on, unchecked turns it off.
 */
public final class DeliveryCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  public final StopDeliveryActivity activity;

  public DeliveryCheckedListener(StopDeliveryActivity paramStopDeliveryActivity)
  {
    activity = paramStopDeliveryActivity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    StopDeliveryActivity localObject = activity;
    if (paramCompoundButton == localObject.externalScannerSwitch)
    {
      if (paramBoolean) {
        localObject.enableExternalScanner();
      } else {
        localObject.disableExternalScanner();
      }
    }
  }
}
