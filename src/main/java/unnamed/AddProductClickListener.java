/*
 * Handles the add button of the add-product screen by running the screen's two checks, reading the
 * form and handing the entry to the shared product service. It then either resets the form for
 * another entry or leaves the screen. It reads and writes the activity's public views and flags
 * directly, so it must only be attached once those views exist.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.AddProductActivity;

public class AddProductClickListener implements View.OnClickListener {

    public final AddProductActivity activity;

    public AddProductClickListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A true result from either check rejects the input, and the click ends here with nothing
        // read or saved.
        if (activity.validateMandatoryFields()) {
            AddProductActivity.log.logger.info("Mandatory feilds are empty.");
            return;
        }
        if (activity.validateQuantityNotZero()) {

            AddProductActivity.log.logger.info("duplicate product identifier");

            return;
        }
        String productName = activity.productNameEdit.getText().toString();
        String productId = activity.productIdEdit.getText().toString();
        // An empty quantity box counts as 0, while non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        int quantity = Integer.parseInt(activity.quantityEdit.getText().toString().isEmpty() ? "0" : activity.quantityEdit.getText().toString());
        ProductAddService productAddService = ProductAddService.getInstance();

        Stop stop = activity.stop;
        DeliveryDatabaseHelper dbHelper = activity.getDatabaseHelper();
        String comments = activity.commentsEdit.getText().toString();
        StopDetail itemNotes = productAddService.addProduct(stop, productId, quantity, productName, dbHelper, comments, activity.isPickup, activity.isAlreadyAdded);

        // A null result saves the new stop detail and clears the form, with the quantity back at
        // 1, while any returned detail sends the user back instead.
        if (itemNotes == null) {

            activity.saveNewStopDetail();
            AddProductActivity addProductActivity = activity;
            addProductActivity.hideKeyboard(addProductActivity);
            activity.productIdEdit.setText("");
            activity.productNameEdit.setText("");
            activity.quantityEdit.setText("1");
            activity.commentsEdit.setText("");
            activity.addButton.setText(activity.getLocalizedString(R.string.add));
            activity.removeButton.setVisibility(View.GONE);
            activity.quantityLabelError.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getLocalizedString(R.string.item_added_toast), Toast.LENGTH_LONG).show();

        } else {
            activity.onBackPressed();
        }

    }
}
