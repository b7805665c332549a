/*
 * Starts quick confirmation of one stop when its row in the consolidated stop list is tapped.
 */
package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;

public class StopGroupClickListener
  implements View.OnClickListener
{
  public final ConsolidatedStopListAdapter host;
  public final Stop stop;
  
  public StopGroupClickListener(ConsolidatedStopListAdapter host, Stop stop)
  {
    this.host = host;
    this.stop = stop;
  }
  
  /**
   * The adapter's context must be a ConsolidatedStopGroupDeliveryActivity, or the cast throws
   * ClassCastException.
   */
  public void onClick(View view)
  {
    ((ConsolidatedStopGroupDeliveryActivity)this.host.context).startQuickConfirm(this.stop.getStopId(), false);
  }
}
