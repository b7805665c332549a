/*
 * Keeps the external scanner in step with the product screen's switch: each click reads the
 * switch's checked state and enables or disables the scanner to match.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.activities.AddProductActivity;

public final class ScannerSwitchClickListener implements View.OnClickListener {
  public final AddProductActivity activity;

  public ScannerSwitchClickListener(AddProductActivity addProductActivity) {
    this.activity = addProductActivity;
  }

  @Override
  public final void onClick(View view) {
    AddProductActivity addProductActivity = this.activity;
    if (addProductActivity.scannerSwitch.isChecked()) {
      addProductActivity.enableExternalScanner();
    } else {
      addProductActivity.disableExternalScanner();
    }
  }
}
