/*
 * Forwards a check box tap in the scan-all item list to the owning activity. It passes the new
 * checked state, the stop at this row's position, and the row's check box and text view.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.ShowItemListFromScanAllActivity;

public class ItemCheckChangeListener implements View.OnClickListener {
	
	public final ScanAllItemAdapter owner;
	public final int position;
	public final ScanAllItemAdapter.Holder holder;
    public ItemCheckChangeListener(ScanAllItemAdapter owner, int position, ScanAllItemAdapter.Holder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }
 
    @Override
    public void onClick(View v) {
        // The position captured at construction indexes owner.stops at tap time, so the list must
        // not have shifted since the row was bound.
        StopDetail stopChecked = owner.stops.get(position);
        if(((CheckBox) v).isChecked()) {
        	((ShowItemListFromScanAllActivity)this.owner.activity).onItemChecked(true, stopChecked, this.holder.checkBox, this.holder.textView);
        } else {
        	((ShowItemListFromScanAllActivity)this.owner.activity).onItemChecked(false, stopChecked, this.holder.checkBox, this.holder.textView);
        }
    }
 
}
