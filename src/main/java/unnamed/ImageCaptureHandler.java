/*
 * Ends a picture-taking activity when a capture message arrives. A what value of 1 means success;
 * any other value shows the activity's dialog for code 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.priralor.di.android.activities.MarkableImageTakePictureActivity;

public class ImageCaptureHandler extends Handler {
	private final MarkableImageTakePictureActivity activity;
	private final String docName;

	public ImageCaptureHandler(MarkableImageTakePictureActivity activity, String docName) {
		this.activity = activity;
		this.docName = docName;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int requestCode = this.activity.requestCode;
			// Request code 110 returns RESULT_OK alone, and 10 also returns the captured file path
			// and document name as DocPath and DocName. Any other code finishes with no result
			// set.
			if (requestCode == 110) {
				this.activity.setResult(Activity.RESULT_OK);
			} else if (requestCode == 10) {
				Intent data = new Intent();
				data.putExtra("DocPath", this.activity.capturedTempFile);
				data.putExtra("DocName", this.docName);
				this.activity.setResult(Activity.RESULT_OK, data);
			}
			this.activity.finish();
		} else {
			this.activity.showDialogForCode(0);
		}
		// The loading dialog is dismissed on both success and failure.
		this.activity.dismissLoadingDialog();
	}
}
