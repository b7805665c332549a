/*
 * As a Runnable, this task reads the activity's captured temp file path and capture type, then
 * decodes the picture into the editable image view's background. For capture type 1 it also moves
 * the file, or a PDF built from it, and saves a document under the moved path without its
 * extension. It reports the outcome to the handler as a 0 or 1 message. The activity's fields must
 * be set before run is called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.priralor.di.android.activities.MarkableImageTakePictureActivity;

/**
 * Saves or shows a captured picture. Sends 0 to the handler when there is no file, the file
 * cannot be moved or an error occurs, and 1 otherwise.
 */
public class ImageSaveTask implements Runnable {
    public final MarkableImageTakePictureActivity activity;

    public final Handler handler;

    public ImageSaveTask(MarkableImageTakePictureActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            MarkableImageTakePictureActivity.logger.logger.info("Image is started to save:" + activity.capturedTempFile);
            MarkableImageTakePictureActivity pictureActivity = activity;
            String imagePath = pictureActivity.capturedTempFile;
            if (imagePath != null) {
                int captureType = pictureActivity.captureType;
                Integer defaultCaptureType = CaptureTypes.DEFAULT;
                // Type 1 displays and saves the picture, and type 0 only displays it. Any other
                // type does nothing here but still ends with message 1.
                if (captureType == 1) {
                    pictureActivity.editableImageView.setBackgroundBitmap(BitmapFactory.decodeFile(imagePath));
                    String savedPath;
                    if (activity.isPdf) {
                        // Store the picture as a PDF next to the captured image
                        int extensionIndex = activity.capturedTempFile.lastIndexOf(".");
                        String pdfPath = activity.capturedTempFile.substring(0, extensionIndex) + ".pdf";
                        Bitmap bitmap = BitmapFactory.decodeFile(activity.capturedTempFile);
                        activity.addBitmapToPdf(pdfPath, bitmap);
                        savedPath = MarkableImageTakePictureActivity.moveCapturedFile(activity, pdfPath);
                    } else {
                        savedPath = MarkableImageTakePictureActivity.moveCapturedFile(activity, activity.capturedTempFile);
                    }

                    // A null result means the move failed: the document is not saved.
                    if (savedPath != null) {
                        // The extension is cut off before saving, so "/docs/IMG_1.pdf" is saved as
                        // "/docs/IMG_1". A moved path without a dot makes substring throw, which
                        // also ends in message 0.
                        MarkableImageTakePictureActivity.saveDocument(activity, savedPath.substring(0, savedPath.lastIndexOf(".")));
                    } else {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                } else if (captureType == 0) {
                    pictureActivity.editableImageView.setBackgroundBitmap(BitmapFactory.decodeFile(imagePath));
                }
            } else {
                handler.sendEmptyMessage(0);
                return;
            }
        } catch (Exception e) {
            // Any exception in the steps above is logged with its details. The handler then gets 0
            // instead of 1.
            MarkableImageTakePictureActivity.logger.logger.error(


                    StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while saving image.")));
            handler.sendEmptyMessage(0);
            return;
        }
        // Reached only when no earlier branch returned, including captureType values other than 0
        // and 1.
        handler.sendEmptyMessage(1);
    }
}
