/*
 * Runs a camera screen that shows a live preview, takes a photo, lets the user draw marks on it in
 * chosen colors, then asks for a description and saves it. onResume opens the camera through
 * activateCameraPreview, which sets display orientation and flash and starts a repeating autofocus
 * loop through focusRunnable and autoFocusCallback. The capture button calls takePicture;
 * pictureCallback rotates and scales the photo and switches to the markable view through
 * activateCapturedImageView, which also releases the camera. Pressing Next sets saveMode and shows
 * the description field; Save runs SaveImageTask, which writes the drawing to a temp file and, for
 * captureType 1, moves it into the captured-documents folder and writes database records through
 * createDocument. The lifecycle callbacks, menu handlers and task all share the public fields and
 * flags (camera, capturedBitmap, imageCaptured, inCameraPreview, capturing, saveMode, pdfMode).
 */
package com.priralor.di.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.priralor.android.businessmodule.viewmodule.view.MarkableImageView;
import com.priralor.android.businessmodule.viewmodule.view.PaletteBarView;
import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.CameraPreview;
import unnamed.DIBaseActivity;
import unnamed.DescriptionTextWatcher;
import unnamed.DialogUtils;
import unnamed.EventConverter;
import unnamed.StopManager2;
import unnamed.StringHelpers;

/**
 * Serves as the click listener for the capture and undo buttons, and as the palette listener once
 * activateCapturedImageView registers it, so color picks reach the markable view only after a
 * photo exists.
 */
public class MarkableImageCaptureActivity extends DIBaseActivity
        implements View.OnClickListener, PaletteBarView.OnColorChangedListener {

    public static AppLogger log = new AppLogger(MarkableImageCaptureActivity.class);
    /**
     * Set to a new UUID-based ".jpeg" name by saveCapturedImage, then replaced by saveCapturedFile
     * with the name of the moved file, which may end in ".pdf"; SaveImageTask builds the document
     * id from this final value.
     */
    public String imageFileName = null;
    /**
     * Destination of the moved file inside the "captureddocs" app folder, resolved in
     * saveCapturedFile and then encrypted in place.
     */
    public File capturedFile = null;
    public Stop stop = null;
    public DILoad load;
    public String stopId;
    /**
     * An empty string means no StopDetail link; createDocument writes an ObjectRef only when this
     * is non-empty.
     */
    public String stopDetailId = "";
    public Camera camera;
    public CameraPreview cameraPreview;
    public FrameLayout cameraPreviewLayout;
    public LinearLayout editCapturedLayout;
    public MarkableImageView capturedImageView;
    public ImageView captureButton;
    public TextView undoButton;
    public EditText descriptionEdit;
    public LinearLayout descriptionLayout;
    public CheckBox cameraSwitch;
    /**
     * The rotated, scaled photo from pictureCallback, or after recreation the bitmap decoded from
     * the cache file written by onSaveInstanceState; a non-null value makes onStart and the flash
     * handler show the markable view instead of the preview.
     */
    public Bitmap capturedBitmap;
    /**
     * Display orientation applied to the camera, in degrees
     */
    public float rotation = 0.0f;
    /**
     * Filled from the package manager's flash feature in onCreateOptionsMenu and read only there;
     * activateCameraPreview uses its own local flag taken from the camera's supported flash modes.
     */
    public boolean hasFlash;
    public boolean flashOn;
    public Toolbar toolbar;
    /**
     * Color chooser view for Capture Image screen
     */
    public PaletteBarView colorChooser;

    public TextInputLayout descriptionInputLayout;
    /**
     * True once pictureCallback produced a bitmap; it gates the Save action and picks the menu
     * state, and survives recreation through the "isImageCaptured" key.
     */
    public boolean imageCaptured;
    public boolean inCameraPreview;
    /**
     * Guards the capture button against a second tap while takePicture is pending; pictureCallback
     * and activateCameraPreview reset it.
     */
    public boolean capturing;
    /**
     * Read from the "DocEditable" extra; when false and a non-blank DocName is given, onCreate
     * disables the description field.
     */
    public boolean docEditable;
    public String docName = "";
    /**
     * Created in onCreate and used to post focusRunnable, so it must exist before
     * activateCameraPreview runs.
     */
    public Handler handler = null;
    /**
     * Mirrors the camera switch checkbox; when true the saved image is wrapped into a PDF and the
     * records get the "pdf" extension and type "03".
     */
    public boolean pdfMode = false;
    /**
     * Set by the Next menu item; onCreateOptionsMenu then shows only the Save item.
     */
    public boolean saveMode = false;
    /**
     * Read from the "typeCapture" extra: 0 returns the temp image path and name to the caller, 1
     * moves the file and writes database records before returning.
     */
    public int captureType;
    /**
     * Autofocus loop: each run asks the camera to autofocus, and the callback posts this runnable
     * again after 2000 ms, so focusing repeats until releaseCamera removes the callbacks and nulls
     * the camera.
     */
    public Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                // Drops any pending copy first, so at most one run stays queued even when both the
                // callback and the retry below post it.
                handler.removeCallbacks(focusRunnable);
                // previewing is a static flag on CameraPreview; releaseCamera clears it, so a
                // released camera is never asked to focus.
                if (CameraPreview.previewing) {
                    try {
                        camera.autoFocus(autoFocusCallback);
                        log.logger.info("doFocusRunnable autofocus set");
                    } catch (Exception e) {
                        log.logger.error(StringHelpers.concatException("Error while calling autofocus in camera.", e));
                    }
                } else {
                    log.logger.info("doFocusRunnable isCameraPreviewStarted false. Postdelay for 2 seconds");
                    // The preview surface may not be running yet right after the camera opens, so
                    // the check is retried every 2 seconds until it is.
                    handler.postDelayed(focusRunnable, 2000L);
                }
            }
        }
    };

    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // Checks the activity's own camera field rather than the callback argument, because
        // releaseCamera nulls that field to stop the loop.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (MarkableImageCaptureActivity.this.camera != null) {
                log.logger.info("Excuting onAutoFocus callback");
                // Re-arms focusRunnable, so autofocus repeats every 2 s. releaseCamera breaks the
                // loop by removing callbacks and nulling the camera.
                handler.postDelayed(focusRunnable, 2000L);
            }
        }
    };
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // Turns the JPEG bytes into the bitmap shown for marking: the stored display rotation is
        // applied and, for 90 or 270 degrees, the target size is swapped. Example: a 4000x3000
        // frame with rotation 90 asks for 3000x4000, which rotateAndScaleBitmap scales by
        // min(4000/3000, 3000/4000) = 0.75 to a 2250x3000 result; with rotation 0 both scales are
        // 1 and the size is kept.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            float rotate = 0f;
            Bitmap sourceBitmap = null;
            Bitmap rotatedBitmap = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inMutable = true;
            sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int bitmapWidth = 0;
            int bitmapHeight = 0;
            rotate = MarkableImageCaptureActivity.this.rotation;
            if (rotate == 90 || rotate == 270) {
                bitmapWidth = sourceBitmap.getHeight();
                bitmapHeight = sourceBitmap.getWidth();
                rotatedBitmap = rotateAndScaleBitmap(sourceBitmap, bitmapWidth, bitmapHeight, (int) rotate);
            } else {
                bitmapWidth = sourceBitmap.getWidth();
                bitmapHeight = sourceBitmap.getHeight();
                rotatedBitmap = MarkableImageCaptureActivity.this.rotateAndScaleBitmap(sourceBitmap, bitmapWidth, bitmapHeight, (int) rotate);
            }

            // With this application flag set, onStart skips its layout switch while the captured
            // image is shown; onDestroy clears it again.
            DeliverItApplication.instance.debugMode = true;
            capturedBitmap = rotatedBitmap;
            log.logger.info("PictureCallback resized bitmap");

            // On a failed decode imageCaptured stays false, so Save does nothing and the menu
            // keeps the flash state.
            if (capturedBitmap != null) {
                MarkableImageCaptureActivity.this.imageCaptured = true;
                activateCapturedImageView(capturedBitmap);
            } else {
                MarkableImageCaptureActivity.this.imageCaptured = false;
            }
            // Rebuilds the menu so the flash item is hidden and Next appears once an image exists.
            invalidateOptionsMenu();
            capturing = false;
            sourceBitmap.recycle();
        }
    };

    /**
     * Wires the views, reads the stop and document extras, restores state after recreation and
     * looks up the stop and its load; the camera itself is opened later in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_camera_for_photo_capture);
        toolbar = findViewById(R.id.toolbar);
        colorChooser = findViewById(R.id.color_chosser);
        descriptionEdit = findViewById(R.id.image_desc_edittext);
        // mutate() gives this field its own drawable state, so the black underline tint does not
        // change other views that share the same background drawable.
        descriptionEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.Black), android.graphics.PorterDuff.Mode.SRC_ATOP);
        cameraPreviewLayout = findViewById(R.id.camerapreview_layout);
        captureButton = findViewById(R.id.btn_camera_capture);
        editCapturedLayout = findViewById(R.id.edit_captured_image_layout);
        undoButton = findViewById(R.id.btn_undo);
        cameraSwitch = findViewById(R.id.enable_camera_switch);
        descriptionLayout = findViewById(R.id.image_desc_layout);
        descriptionInputLayout = findViewById(R.id.image_description_inputlayout);
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));

        // Without a toolbar in the layout the default action bar is hidden instead.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(getString(R.string.add_photo));
        } else
            getSupportActionBar().hide();
        handler = new Handler();
        capturedImageView = (MarkableImageView) findViewById(R.id.editable_captured_imageview);

        Bundle extras = getIntent().getExtras();
        // With docEditable false and a non-blank DocName, the description is fixed to the given
        // name further below.
        docEditable = getIntent().getBooleanExtra("DocEditable", false);

        docName = getIntent().getStringExtra("DocName");

        // The stop id, description, flags and the captured bitmap come back from the keys written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.stopId = savedInstanceState.getString("stopId");
            this.stopDetailId = extras.getString("StopDetailId", "");
            this.docName = savedInstanceState.getString("imageDesc");
            this.imageCaptured = savedInstanceState.getBoolean("isImageCaptured");
            this.inCameraPreview = savedInstanceState.getBoolean("inCameraPreview");
            this.flashOn = savedInstanceState.getBoolean("isFlashOn");
            if (imageCaptured) {
                // Decodes the JPEG that onSaveInstanceState wrote to the cache directory, since
                // the bitmap itself is not stored in the Bundle.
                capturedBitmap = BitmapFactory.decodeFile(savedInstanceState.getString("imageFile"));
            }
        }
        // These intent values are read after the restore, so stopId and stopDetailId from the
        // extras take precedence over the saved ones.
        this.captureType = extras.getInt("typeCapture");
        this.stopId = extras.getString("stopId");
        this.stopDetailId = extras.getString("StopDetailId", "");
        // When no stop is found, load stays null, and onStart, onResume and onLoadListUpdated then
        // skip their stop checks or the camera reopen that depend on it.
        try {
            if (stopId != null)
                stop = getDatabaseHelper().getStopDao().queryForId(stopId);
            if (stop != null) {
                load = stop.getLoadId();
                getDatabaseHelper().getLoadDao().refresh(load);
            }
        } catch (SQLException e) {
            log.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception finding stop by Id!!")));
        }
        captureButton.setOnClickListener(this);
        descriptionEdit.setText(docName);
        // A given name is locked unless DocEditable is true; with no name the user must type one
        // before Save succeeds.
        if (AndroidUtility.isNotBlank(docName)) {
            if (!docEditable)
                descriptionEdit.setEnabled(false);
        } else
            descriptionEdit.setEnabled(true);

        undoButton.setOnClickListener(this);
        cameraSwitch.setChecked(false);
        // The checkbox starts unchecked, so every capture begins in JPEG mode until the user flips
        // it.
        cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    pdfMode = true;
                else
                    pdfMode = false;
            }
        });
    }

    /**
     * Maps this screen's codes to camera error dialogs: 2101 and 2102 are capture failures and 0
     * is the image save failure reported by SaveImageTask; any other code, such as 1113 from
     * onClick, goes to the base class.
     */
    @Override
    public void showDialogForCode(int code) {
        switch (code) {
            case 2101: {
                DialogUtils.showErrorDialog(MarkableImageCaptureActivity.this, getSupportFragmentManager(),
                        getText(R.string.dialog_camera_error).toString(),
                        getText(R.string.dialog_capture_exception).toString(), true);
                break;

            }
            case 2102: {
                DialogUtils.showErrorDialog(MarkableImageCaptureActivity.this, getSupportFragmentManager(),
                        getText(R.string.dialog_camera_error).toString(),
                        getText(R.string.dialog_capturing_exception).toString(), true);
                break;

            }
            case 0: {
                DialogUtils.showErrorDialog(MarkableImageCaptureActivity.this, getSupportFragmentManager(),
                        getText(R.string.dialog_camera_error).toString(),
                        getText(R.string.dialog_image_save_exception).toString(), true);
                break;

            }
            default:
                super.showDialogForCode(code);
        }
    }

    /**
     * Chooses one of three menu states: only Save after Next, only Next once an image is captured,
     * otherwise only the flash toggle, shown when the device has a flash and drawn on or off from
     * flashOn.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_markable_image, menu);
        MenuItem flashItem = menu.findItem(R.id.menu_flash);
        MenuItem nextItem = menu.findItem(R.id.menu_next);
        MenuItem saveItem = menu.findItem(R.id.menu_save);
        if (saveMode) {
            flashItem.setVisible(false);
            nextItem.setVisible(false);
            saveItem.setVisible(true);
        } else if (imageCaptured) {
            flashItem.setVisible(false);
            nextItem.setVisible(true);
        } else {
            // Checked each time the menu is built, because this branch runs only while no image
            // has been captured yet.
            this.hasFlash = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (hasFlash) {
                flashItem.setVisible(true);
                if (flashOn) {
                    flashItem.setIcon(getResources().getDrawable(R.drawable.flash_on_white));
                } else {
                    flashItem.setIcon(getResources().getDrawable(R.drawable.flash_off_white));
                }
            } else {
                flashItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.logger.info("onDestroy");
        DeliverItApplication.instance.debugMode = false;
    }

    /**
     * The capture button starts takePicture once per pending capture; the undo button removes the
     * last mark from the markable view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_capture:
                if (!capturing) {
                    try {
                        if (camera != null) {
                            capturing = true;
                            log.logger.info("Taking picture while clicking Capture button");
                            camera.takePicture(null, null, pictureCallback);
                        } else {
                            // With no camera and no image there is nothing to show, so code 1113
                            // is passed to showDialogForCode, which sends it on to the base class.
                            if (capturedBitmap == null) {
                                showDialogForCode(1113);
                            }
                        }
                    } catch (Exception e) {
                        releaseCamera();
                        log.logger.error("Error in camera initialization in StartCaptureForPhoto screen.");
                        activatePreviewLayout();
                        activateCameraPreview();
                    }

                } else {
                    log.logger.error("Picture being captured.User clicked so fast.");
                }
                break;
            case R.id.btn_undo:
                capturedImageView.undo();
                break;
        }

    }

    /**
     * After the load list refresh, the stop is looked up again by id within the current load, and
     * when it is still found it is passed to removeStopFromLoad.
     */
    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        log.logger.info("updateUIFromLatestLoadListData method invoked from MarkableImageCaptureActivity");
        if (load != null) {
            this.stop = checkStopAvailable(stopId, load.getLoadId());
            if (stop != null)
                removeStopFromLoad(stop);
        }

    }

    /**
     * Every branch falls through to the superclass call at the end, including the items handled
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next:
                if (descriptionLayout != null) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                }
                if (editCapturedLayout != null) {
                    editCapturedLayout.setVisibility(View.INVISIBLE);
                }
                saveMode = true;
                // Passes a fully transparent ARGB value (alpha 0) to the markable view as Next
                // moves on to the description step.
                capturedImageView.setColor(0x00000000);
                invalidateOptionsMenu();
                break;
            case R.id.menu_save:
                // Two checks run: an empty field sets the error on the TextInputLayout, and a
                // field of only spaces, such as "   ", passes the first check but fails after trim
                // and sets the error on the EditText; only a non-blank text starts SaveImageTask.
                if (imageCaptured) {
                    String desc = descriptionEdit.getText().toString();
                    if (desc == null || desc.length() <= 0) {
                        descriptionInputLayout.setError(getString(R.string.error_photo_desc));
                    } else {
                        desc = descriptionEdit.getText().toString().trim();
                        if (desc == null || desc.length() <= 0) {
                            descriptionEdit.setError(getString(R.string.error_photo_desc));
                        } else {
                            new SaveImageTask(this).execute();
                        }
                    }


                }
                break;
            // Toggles the camera's flash parameter and re-applies the current layout; when the
            // camera is null, flashOn stays as it was, but the icon is still redrawn from it.
            case R.id.menu_flash:
                if (camera != null)
                    if (!flashOn) {
                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        camera.setParameters(params);
                        if (capturedBitmap != null) {
                            activateCapturedImageView(capturedBitmap);
                        } else
                            activatePreviewLayout();
                        flashOn = true;
                    } else {
                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(params);
                        if (capturedBitmap != null) {
                            activateCapturedImageView(capturedBitmap);
                        } else
                            activatePreviewLayout();
                        flashOn = false;
                    }
                if (flashOn) {
                    item.setIcon(getResources().getDrawable(R.drawable.flash_on_white));
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.flash_off_white));
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The camera is released whenever the screen leaves the foreground, and onResume reopens it
     * when the conditions there hold.
     */
    @Override
    public void onPause() {
        super.onPause();
        log.logger.info("onPause");
        releaseCamera();
    }

    /**
     * Because && binds tighter than ||, a null stopId reopens the camera without looking at load;
     * otherwise load must be non-null and the stop still available.
     */
    @Override
    public void onResume() {
        super.onResume();
        log.logger.info("onResume");
        // The camera is reopened only when no stop was given (a micro app's photo) or the stop is
        // still available, and the user was in preview or has no captured image yet.
        if ((stopId == null || load != null && checkStopAvailable(stopId, load.getLoadId()) != null) && (capturedBitmap == null || inCameraPreview)) {
            activateCameraPreview();
        }
    }

    /**
     * Keys written here are the ones onCreate reads back: "stopId", "isImageCaptured",
     * "isFlashOn", "inCameraPreview", "imageDesc" and "imageFile".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        log.logger.info("onSaveInstanceState");
        outState.putString("stopId", stopId);
        outState.putString("StopDetailId", stopDetailId);
        outState.putBoolean("isImageCaptured", this.imageCaptured);
        outState.putBoolean("isFlashOn", this.flashOn);
        // A camera bitmap is too large for the saved state, so it is kept in a cache file.
        if (this.capturedBitmap != null) {
            // The fixed name means each save overwrites the previous cache copy; it is written at
            // JPEG quality 100, and a write failure leaves "imageFile" unset so onCreate restores
            // no bitmap.
            File imageFile = new File(getCacheDir(), "markable_capture.jpeg");
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                this.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                outState.putString("imageFile", imageFile.getAbsolutePath());
            } catch (IOException e) {
                log.logger.error(StringHelpers.concatException("Error while keeping the captured image.", e));
            }
        }
        outState.putBoolean("inCameraPreview", this.inCameraPreview);
        outState.putString("imageDesc", this.docName);
    }

    /**
     * Re-applies the layout matching capturedBitmap when the stop is still available, skipped
     * while the application debug flag is set after a capture.
     */
    @Override
    public void onStart() {
        super.onStart();
        log.logger.info("onStart:imageCaptured" + this.imageCaptured);
        boolean isDebugModeOn = DeliverItApplication.instance.debugMode;
        if (load != null && checkStopAvailable(stopId, load.getLoadId()) != null && !isDebugModeOn) {
            if (capturedBitmap != null) {
                activateCapturedImageView(capturedBitmap);
            } else
                activatePreviewLayout();
        }
    }

    /**
     * Clears the drawn paths when a stroke is in progress and redraws the view, so stopping the
     * screen drops the marks made so far.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (capturedImageView != null) {
            if (capturedImageView.currentPath != null) {
                capturedImageView.paths.clear();
            }
            capturedImageView.invalidate();
        }
    }

    /**
     * Opens camera 0, releasing any camera already held, then sets its display orientation, flash
     * mode and autofocus loop and adds a new preview view; if opening fails, camera stays null and
     * nothing else is set up.
     */
    public void activateCameraPreview() {
        log.logger.info("activateCameraPreview");
        Camera oldCamera = camera;
        // Create an instance of Camera
        try {
            log.logger.info("attempt to get a Camera instance");
            if (oldCamera == null) {
                log.logger.info("oldCamera is null.Opening Camera");
                camera = Camera.open(0);
            } else {
                log.logger.info("oldCamera is not null.Releasing it and Opening Camera");
                oldCamera.release();
                camera = Camera.open(0); // attempt to get a Camera instance
            }

        } catch (Exception e) {
            camera = null;
            log.logger.info("Camera is not available (in use or does not exist)");
        }

        if (camera != null) {
            // Create our Preview view and set it as the content of our activity.
            cameraPreview = new CameraPreview(MarkableImageCaptureActivity.this, camera);
            int rotation = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            rotation = this.getWindowManager().getDefaultDisplay()
                    .getRotation();
            float degrees = 0;
            // Turns the display's rotation constant into degrees used in the orientation formulas
            // below.
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            float result;
            int infoOrientation = info.orientation;
            // Front camera example: sensor orientation 270 and display at 0 degrees give (270 + 0)
            // % 360 = 270, then (360 - 270) % 360 = 90 to undo the mirror image.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                log.logger.info("Camera.CameraInfo.CAMERA_FACING_FRONT");
                result = (infoOrientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else {
                log.logger.info("Camera.CameraInfo.CAMERA_FACING_BACK");
                // Back camera example: sensor orientation 90 and display at 0 degrees give (90 - 0
                // + 360) % 360 = 90; with the display at 90 degrees the result is 0.
                result = (infoOrientation - degrees + 360) % 360;
            }
            log.logger.info("Display Rotation:" + rotation + " & infoOrientation:" + infoOrientation
                    + " & degrees:" + degrees + " & info.facing:" + info.facing + " & result:" + result);
            // pictureCallback reads this value to rotate the taken JPEG to match what the preview
            // showed.
            this.rotation = result;
            camera.setDisplayOrientation((int) result);

            // releaseCamera hides and drops this view again, so a new one is added on each
            // successful open.
            cameraPreviewLayout.addView(cameraPreview);
            inCameraPreview = true;
            capturing = false;

            Camera.Parameters params = camera.getParameters();
            // A local flag, separate from the field, set only when FLASH_MODE_ON appears among the
            // camera's supported flash modes.
            boolean hasFlash = false;
            if (params != null) {
                List<String> flashModes = params.getSupportedFlashModes();
                if (flashModes != null) {
                    for (String s : flashModes) {
                        if (Camera.Parameters.FLASH_MODE_ON.equals(s)) {
                            hasFlash = true;
                            break;
                        }
                    }
                }
            }

            if (hasFlash) {
                log.logger.info("activateCameraPreview: Flash Mode:" + (flashOn));

                if (flashOn) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                // Without an on mode the menu is rebuilt so the flash item reflects the device
                // feature check in onCreateOptionsMenu.
                invalidateOptionsMenu();
            }

            camera.setParameters(params);
            Camera focusCamera = camera;
            try {
                Camera.Parameters focusParams = focusCamera.getParameters();
                List<String> focusModes = focusParams.getSupportedFocusModes();
                if (focusModes != null && focusModes.size() > 0) {
                    log.logger.info("Supported focus mode:" + focusModes);
                    // The focus loop starts only when FOCUS_MODE_AUTO is supported; its first run
                    // is posted 2 seconds after opening, leaving time for the preview to start.
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        log.logger.info("enableAutoFocusMode: Starting focus mode");
                        focusParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        focusCamera.setParameters(focusParams);
                        handler.postDelayed(focusRunnable, 2000L);
                    }
                }
            } catch (Exception e) {
                log.logger.error(StringHelpers.concatException("Error while setting AutoFocus in Camera.", e));
            }


        }
    }

    /**
     * Swaps the preview for the markable view holding the given bitmap, stretched to fill and
     * centered, hides the capture button, releases the camera and only now starts listening to the
     * palette.
     */
    public final void activateCapturedImageView(Bitmap bitmap) {
        cameraPreviewLayout.setVisibility(View.GONE);
        capturedImageView.setBackgroundBitmap(bitmap);
        capturedImageView.setVisibility(View.VISIBLE);
        editCapturedLayout.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) capturedImageView
                .getLayoutParams();
        // -1 is RelativeLayout.TRUE, so each centering rule is switched on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        capturedImageView.setLayoutParams(layoutParams);
        log.logger.info("Inside activateCapturedImageView");
        releaseCamera();
        colorChooser.setOnColorChangedListener(this);

    }

    /**
     * Shows the preview area and capture button and hides the markable view and its editing
     * controls; it does not open the camera itself.
     */
    public final void activatePreviewLayout() {
        log.logger.info("Insie activatePreviewLayout");
        cameraPreviewLayout.setVisibility(View.VISIBLE);
        capturedImageView.setVisibility(View.GONE);
        editCapturedLayout.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
    }

    /**
     * Rotates by the given degrees and scales both axes by the smaller of height/sourceHeight and
     * width/sourceWidth, so the aspect ratio is kept and the result fits inside width x height;
     * see the trace in pictureCallback.
     */
    public Bitmap rotateAndScaleBitmap(Bitmap sourceBitmap, int width,
                                       int height, int rotation) {
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        float scaleHeight = (float) height / (float) sourceHeight;
        float scaleWidth = (float) width / (float) sourceWidth;
        float commonScale = Math.min(scaleHeight, scaleWidth);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(commonScale, commonScale);
        Bitmap rotatedBitmap;
        rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceWidth, sourceHeight, matrix, true);
        // Sets the same application flag as pictureCallback, which onStart checks.
        DeliverItApplication.instance.debugMode = true;
        return rotatedBitmap;
    }

    /**
     * Updates both the view's paint and its color field so the next stroke uses the chosen color.
     */
    @Override
    public void onColorChanged(int color) {
        capturedImageView.paint.setColor(color);
        capturedImageView.color = color;
    }

    /**
     * Does nothing when no camera is held; otherwise it stops and frees the camera and drops the
     * preview view, logging instead of throwing if any step fails, in which case the later steps
     * are skipped.
     */
    public final void releaseCamera() {
        if (camera != null) {
            try {
                // The focus loop is stopped first so focusRunnable cannot call a camera that is
                // being released.
                handler.removeCallbacks(focusRunnable);
                CameraPreview.previewing = false;
                camera.cancelAutoFocus();
                camera.stopPreview();
                camera.release(); // release the camera for other applications
                camera = null;
                cameraPreview.setVisibility(View.GONE);
                cameraPreview = null;
                inCameraPreview = false;
                log.logger.info("Camera released successfully ");
            } catch (Exception e) {
                log.logger.error(StringHelpers.concatException("Error while releasing camera in releaseCamera().", e));
            }
        }
    }

    /**
     * Writes the markable view, drawing included, into a new UUID-named JPEG under the app's
     * external "temp" folder and returns its path; it returns null when external storage is not
     * mounted or savePicture reports failure, and the camera is released in every case.
     */
    public String saveCapturedImage() {
        String desc = descriptionEdit.getText().toString();
        // A blank description keeps docName unchanged, so a name given by the caller is still
        // returned in onSuccess.
        if (AndroidUtility.isNotBlank(desc))
            this.docName = desc;
        this.imageFileName = generateUuid() + ".jpeg";
        boolean result = false;
        // First check if SDCard is mounted or not.
        File file = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String imagesFolderPath = StringHelpers.builderAppendTwo(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "temp");
            File imagesDir = new File(imagesFolderPath);
            if (!imagesDir.exists())
                imagesDir.mkdirs();
            file = new File(imagesDir + File.separator + imageFileName);
            try {
                if (!file.exists())
                    file.createNewFile();
            } catch (IOException e) {
                log.logger.debug("Error while saving captured image" + e);
            }
            result = capturedImageView.savePicture(file.getAbsolutePath());
            log.logger.info(StringHelpers.concatBoolean("Photo saved:", result));
        }

        this.releaseCamera();
        // file is non-null whenever result is true, since result can only become true inside the
        // mounted-storage branch.
        return result ? file.getAbsolutePath() : null;


    }

    /**
     * Moves the file from the temp folder to the captured documents folder.
     */
    public static boolean saveCapturedFile(MarkableImageCaptureActivity activity, String tempPath) {
        // Moves a temp file into the "captureddocs" folder and encrypts it there, returning false
        // when the move or the encryption throws an IOException.
        File tempFile = new File(tempPath);
        boolean moved = true;
        String fileName;
        if (tempPath != null) {
            // The name is taken after the last "/", for example ".../temp/abc.pdf" gives
            // "abc.pdf"; this becomes imageFileName, which SaveImageTask later trims to the
            // document id.
            fileName = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.length());
        } else {
            fileName = null;
        }
        activity.imageFileName = fileName;
        activity.capturedFile = DIBaseActivity.resolveAppFile(activity, "captureddocs", fileName);
        try {
            FileUtils.moveFile(tempFile, activity.capturedFile);
            activity.getDeliverItApp().getFeedbackReporter().getFileEncryptor()
                    .encryptFile(activity.capturedFile.getAbsolutePath());
        } catch (IOException e) {
            log.logger.error("Exception while moving the file from temp to captured doc folder");
            moved = false;
        }
        return moved;
    }

    /**
     * Records a saved capture for the activity's stop: a StopDocument, an optional link to the
     * StopDetail, a Document and an event with code "7014", all stamped with the current location
     * when one is available. SQL errors are logged and not rethrown, so SaveImageTask still
     * reports success.
     */
    public static void createDocument(MarkableImageCaptureActivity activity, String documeuntUrId) {
        try {
            Location currentLocation = activity.getLocationReporter().getCurrentLocation();
            LocationData locationData = activity.getLocationReporter().createLocationData(currentLocation, false);

            Stop stop = activity.stop;
            boolean isMultipleActiveLoad = activity.isMultipleActiveAssignment();
            // The load is looked up again for the stop before it is used on the StopDocument and
            // the event.
            activity.load = activity.getLoadForStop(stop);
            StopDocument stopDoc = new StopDocument();
            stopDoc.setCreatedDTTM(new Date());
            stopDoc.setLoadId(activity.load);
            stopDoc.setStopId(activity.stop);
            // The id is stored with a "file:" prefix, for example "abc" becomes "file:abc".
            stopDoc.setDocumentData("file:" + documeuntUrId);
            if (locationData != null) {
                stopDoc.setLatitude(locationData.getLatitude());
                stopDoc.setLongitude(locationData.getLongitude());
            }
            stopDoc.setDocumentName(activity.descriptionEdit.getText().toString());
            // PDF captures get extension "pdf" and type "03", JPEG captures "jpeg" and type "02";
            // the Document below uses the same pairs.
            if (activity.pdfMode) {
                stopDoc.setDocumentExtType("pdf");
                stopDoc.setDocumentType("03");
            } else {
                stopDoc.setDocumentExtType("jpeg");
                stopDoc.setDocumentType("02");
            }
            stopDoc.setDocumentDispositionType("11");
            activity.getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDoc);
            // An ObjectRef ties the new StopDocument id to the StopDetail id, and it is written
            // only when a StopDetail id was passed in.
            if (activity.stopDetailId != null && !activity.stopDetailId.equalsIgnoreCase("")) {
                final ObjectRef stopDocRef = ObjectRef.createObjRef("StopDocument",
                        String.valueOf(stopDoc.getStopDocumentId()), "StopDetail", String.valueOf(activity.stopDetailId));
                activity.getDatabaseHelper().getObjectRefDao().create(stopDocRef);
            }

            Document doc = new Document();
            doc.setStopId(activity.stop);
            doc.setLoadId(activity.stop.getLoadId());
            doc.setDocumentName(activity.descriptionEdit.getText().toString());
            doc.setFileGUID(documeuntUrId);
            if (activity.pdfMode) {
                doc.setDocumentExtType("pdf");
                doc.setDocumentType("03");
                // For a PDF the Document's reference is the file id; for a JPEG it is the stop id.
                doc.setReference(documeuntUrId);
            } else {
                doc.setDocumentExtType("jpeg");
                doc.setDocumentType("02");
                doc.setReference(activity.stop.getStopId().toString());
            }
            doc.setDispositionType("11");
            doc.setDocStatus(103);
            doc.setLinkable(0);
            doc.setDocumentCaptureType("01");
            doc.setIsProcessed(0);
            doc.setIsVisited(0);
            activity.getDatabaseHelper().getDocumentDao().createOrUpdate(doc);

            Event event = EventConverter.getInstance().createEvent("7014", activity.getUserSession(),
                    locationData, null);
            event.setStopId(activity.stop);
            if (activity.stop.getVizzonRef() != null) {
                event.setVizzonRef(activity.stop.getVizzonRef());
            }
            event.setLoadId(activity.load);
            // The in-region flag is set only when the load has a positive geofence radius,
            // comparing the stop's location with the current location.
            if (activity.load.getStopGeofenceRadius() != null && activity.load.getStopGeofenceRadius() > 0.0) {
                Location currentStopLocation = StopManager2.getInstance().toLocation(activity.stop);
                event.setInStopRegion(StopManager2.getInstance().isWithinGeofence(activity.load, currentStopLocation, currentLocation));
            }


            event.setStopDocumentId(stopDoc);
            activity.getDatabaseHelper().getEventDao().createOrUpdate(event);
        } catch (SQLException e) {
            log.logger.error("Exception inside createDocument.", e);
        }
    }

    /**
     * Saves the marked image behind a non-cancelable progress dialog and sets the activity result
     * when it is done.
     */
    public class SaveImageTask extends SafeAsyncTask {
        public Dialog progressDialog = null;
        public String imagePath = null;

        public SaveImageTask(Context context) {

            // Black with alpha 80 of 255 gives a dim translucent backdrop behind the loading
            // layout.
            ColorDrawable cd = new ColorDrawable(0xFF000000);
            cd.setAlpha(80);
            progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.getWindow().setBackgroundDrawable(cd);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.loading);
            progressDialog.setCancelable(false);
        }

        /**
         * Saves the image, then for captureType 1 optionally converts it to PDF, moves it and
         * writes the records; any exception is logged and turned into FALSE, which onSuccess
         * reports with dialog code 0.
         */
        @Override
        public Object call() {

            try {
                imagePath = saveCapturedImage();
                if (captureType == 1) {
                    boolean moved = false;
                    if (pdfMode) {
                        if (imagePath != null) {
                            // Replaces the extension, for example ".../abc.jpeg" becomes
                            // ".../abc.pdf"; the decoded JPEG is handed to addBitmapToPdf and only
                            // the PDF is moved.
                            String pdfPath = imagePath.substring(0, imagePath.lastIndexOf(".")) + ".pdf";
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            addBitmapToPdf(pdfPath, bitmap);
                            moved = saveCapturedFile(MarkableImageCaptureActivity.this, pdfPath);
                        }
                    } else {
                        moved = saveCapturedFile(MarkableImageCaptureActivity.this, imagePath);
                    }
                    if (moved) {
                        // Drops the extension from the moved file name, for example "abc.pdf"
                        // gives the id "abc" used for the records.
                        String filePath = imageFileName != null ? imageFileName.substring(0, imageFileName.lastIndexOf(".")) : null;
                        createDocument(MarkableImageCaptureActivity.this, filePath);
                    }
                }
            } catch (Exception e) {
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while saving image.")));
                return Boolean.FALSE;
            }

            return Boolean.TRUE;

        }

        /**
         * Any exceptions occurs during the {@link #call()} we dismiss
         * the progress dialog
         */
        @Override
        public void onException(Exception e) {
            super.onException(e);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * Dismisses the dialog on every outcome, in case neither onSuccess nor onException did.
         */
        @Override
        public void onFinally() {
            super.onFinally();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * The dialog is shown before call() runs.
         */
        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();

            progressDialog.show();

        }

        /**
         * On TRUE, captureType 0 returns the temp path as "DocPath" and the name as "DocName",
         * captureType 1 returns an empty OK result because the records are already written, and a
         * null path returns RESULT_CANCELED; the activity then finishes. On FALSE it stays open
         * and shows the save error.
         */
        @Override
        public void onSuccess(Object t) throws Exception {
            Boolean status = (Boolean) t;
            super.onSuccess(status);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (status) {
                Intent resultIntent = new Intent();
                if (imagePath != null) {
                    // For captureType 0 the returned path is the temp file, which saveCapturedFile
                    // never moved.
                    if (captureType == 0) {
                        resultIntent.putExtra("DocPath", imagePath);
                        resultIntent.putExtra("DocName", docName);
                        setResult(RESULT_OK, resultIntent);
                    } else if (captureType == 1) {
                        setResult(RESULT_OK, resultIntent);
                    }

                } else {
                    setResult(RESULT_CANCELED, resultIntent);
                }
                MarkableImageCaptureActivity.this.finish();

            } else
                showDialogForCode(0);


        }
    }

}
