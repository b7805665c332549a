/*
 * Removes the product detail being edited in AddProductActivity. It deletes the row with the
 * activity's stopDetailId, resets the add button label, hides the remove button and the quantity
 * error, and goes back. If any step throws, the later steps are skipped and the error is only
 * logged.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.AddProductActivity;

public class RemoveProductClickListener implements View.OnClickListener {
   public final AddProductActivity activity;

   public RemoveProductClickListener(AddProductActivity a) {
      activity = a;
   }

   @Override
   public void onClick(View v) {
      try {
         activity.getDatabaseHelper().getStopDetailDao().deleteById(activity.stopDetailId);
         activity.addButton.setText(activity.getLocalizedString(R.string.add));
         activity.removeButton.setVisibility(View.GONE);
         activity.quantityLabelError.setVisibility(View.GONE);
         activity.onBackPressed();
      } catch (Exception ex) {
         AddProductActivity.log.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception occured in btn remove product: ")));
      }
   }
}
