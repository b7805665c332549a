/*
 * Closes the item list reached from scan-all by finishing the held activity when the view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.activities.ShowItemListFromScanAllActivity;

public class FinishOnClickListener implements View.OnClickListener
{
  public final ShowItemListFromScanAllActivity activity;
  
  public FinishOnClickListener(ShowItemListFromScanAllActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
