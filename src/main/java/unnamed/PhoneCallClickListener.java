/*
 * Calls the phone number of the stop whose list position is stored as the tag of the clicked row's
 * phone text. When the call permissions are missing, it requests them first.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class PhoneCallClickListener implements View.OnClickListener {

    public final PickupStopAdapter adapter;
    public final PickupStopAdapter.StopViewHolder holder;

    public PhoneCallClickListener(PickupStopAdapter adapter, PickupStopAdapter.StopViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an Integer index into adapter.items; an empty list, a null number or a
        // blank number leads to no action.
        if (this.adapter.items.size() > 0 && this.adapter.items.get((Integer) holder.phoneText.getTag()).getPhoneNumber() != null) {
            String phoneNumber = adapter.items.get((Integer) holder.phoneText.getTag()).getPhoneNumber();
            if (AndroidUtility.isNotBlank(phoneNumber)) {
                if (DialogUtils.hasPermissions(adapter.activity, DialogUtils.getCallPermissions())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        // The call intent is wrapped in a chooser with no title; a
                        // SecurityException from starting it is logged, not rethrown.
                        adapter.context.startActivity(Intent.createChooser(intent, null));
                    } catch (SecurityException e) {
                        PickupStopAdapter.logger.logger.error("Call required permission");
                    }
                } else {
                    // ask for the permissions first, the listener places the call afterwards
                    DialogUtils.requestPermissions(adapter.activity, new CallPermissionListener(adapter, phoneNumber), DialogUtils.getCallPermissions());
                }
            }
        }
    }
}
