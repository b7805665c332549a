/*
 * Click listener that dismisses the dialog passed to its constructor whenever the clicked view
 * fires.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.priralor.di.android.DIPDFReader;

public class DialogDismissListener implements View.OnClickListener {

  public final Dialog alertDialog;

  public DialogDismissListener(DIPDFReader diReader, Dialog alertDialog) {
    this.alertDialog = alertDialog;
  }

  @Override
  public void onClick(View v) {
    this.alertDialog.dismiss();
  }
}
