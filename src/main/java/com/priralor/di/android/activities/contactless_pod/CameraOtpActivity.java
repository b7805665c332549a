/*
 * Shows a captured photo as proof of delivery for one stop or a list of stops, lets the user
 * retake it with the camera app, and on submit saves it and moves each stop's flow forward. The
 * photo path, capture type and stop ids come from the launching intent. photoFile is kept in the
 * saved instance state so a retake result can still be found after the activity is recreated.
 * Saving runs in SaveImageTask: for capture type 1 it compresses the image, moves it into the
 * app's "captureddocs" folder with moveCapturedFile, and records it through createStopDocument as
 * a stop document, a document and an event. With a stop list each task works on its own copy of
 * the photo, and the shared file is deleted once every task has been created.
 */
package com.priralor.di.android.activities.contactless_pod;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.di.android.R;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

import unnamed.StopManager2;
import unnamed.DIBaseActivity;
import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.StringHelpers;
import com.bumptech.glide.Glide;
import unnamed.DialogUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import unnamed.PermissionCallback;
import unnamed.AndroidUtility;
import unnamed.EventConverter;

public class CameraOtpActivity extends AbstractDiStopActivity implements View.OnClickListener{
    public ImageView imageView;
    public TextView submitButton;
    public TextView retakeButton;
    public TextView stopNbrView;
    /**
     * Path of the photo on screen. It starts as the "CapturedTempFile" extra and is switched to
     * photoFile's path after a successful retake, so submit saves the newest picture.
     */
    public String capturedTempFilePath;
    /**
     * Only the value 1 loads the single stop in onCreate and makes SaveImageTask store the image;
     * any other value skips both.
     */
    public int captureType;
    public String stopId;
    public Stop stop;
    public static AppLogger logger;

    public Toolbar toolbar;
    /**
     * When non-empty, submit works through these stops instead of the single stop.
     */
    public ArrayList<String> stopIds;

    static {
        logger=new AppLogger(CameraOtpActivity.class );
    }
    /**
     * The file the camera app writes into. It is restored from the saved state because the camera
     * app can outlive this activity instance.
     */
    public File photoFile;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        String savedPhotoPath = savedInstanceState != null ? savedInstanceState.getString("photoFile") : null;
        if (savedPhotoPath != null) {
            photoFile = new File(savedPhotoPath);
        }
        setContentView(R.layout.activity_camera_otp);
        toolbar =  (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(getLocalizedString(R.string.otp_screen_title));
        } else {
            getSupportActionBar().hide();
        }
        Bundle bundle=getIntent().getExtras();

        capturedTempFilePath=bundle.getString("CapturedTempFile");
        captureType=bundle.getInt("typeCapture");
        stopIds=getIntent().getExtras().getStringArrayList("stops");

        // If the query throws, stop stays null, so the stop number is not shown and
        // saveImageForStop skips the single stop.
        if( captureType==1){
           stopId=bundle.getString("stopId");
            try {
                stop = getDatabaseHelper().getStopDao().queryForId(stopId);
            } catch (SQLException sqle) {
                logger.logger.error(StringHelpers.appendSqlException(sqle,
                        StringHelpers.newBuilderOf("Exception finding stop by Id!!")));
            }
        }

        imageView=(ImageView)findViewById(R.id.iv_pod_camera_screen_show_image);
        submitButton=(TextView) findViewById(R.id.tv_pod_camera_screen_submit);
        retakeButton=(TextView) findViewById(R.id.tv_pod_camera_screen_retake);
        stopNbrView=(TextView) findViewById(R.id.tv_pod_camera_screen_stop_nbr);
        submitButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        // The "CapturedTempFile" extra is required, because constructing a File from a null path
        // throws NullPointerException.
        File f = new File(capturedTempFilePath);
        if(f.exists()) {
            RequestManager requestManager = Glide.with(this);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(f);
            requestBuilder.into(imageView);
        }
        if(stop!=null){
            stopNbrView.setText(stop.getStopNbr());
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.empty_menu_item, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home acts as back, and the item is still passed on to the superclass afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_pod_camera_screen_retake:

                    logger.logger.info("CameraOtpActivity: User have clicker retake button of camera");
                    // Without a camera feature the retake does nothing. If permission is already
                    // held the camera opens at once; otherwise it opens only on grant. A permanent
                    // denial shows the settings dialog, and a plain denial is only logged.
                    if (getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA)) {
                        if(DialogUtils.hasPermissions(CameraOtpActivity.this,DialogUtils.getCameraPermissions())) {
                            launchCamera();
                        } else {
                            DialogUtils.requestPermissions(this, new PermissionCallback() {
                                @Override
                                public void onPermissionDeniedPermanently() {
                                    DialogUtils.showPermissionSettingsDialog(CameraOtpActivity.this,getString(R.string.req_permission_title),getString(R.string.camera_permission_request_denied_message),getString(R.string.go_app_settings),getString(R.string.cancel_cap));
                                }

                                @Override
                                public void onPermissionGranted(String... perms) {
                                    launchCamera();

                                }

                                @Override
                                public void onPermissionDenied(List<String> perms) {
                                    logger.logger.warn("Permission denied for Profile Image captured.");

                                }

                            }, DialogUtils.getCameraPermissions());
                        }
                    }

                break;
            case R.id.tv_pod_camera_screen_submit:

                logger.logger.info("CameraOtpActivity: User have clicked submit button of camera");

                try {
                    // For each stop the image task is started and then the flow is completed with
                    // the same arguments. An exception ends the loop, which also skips deleting
                    // the shared photo.
                    if (stopIds != null && stopIds.size() > 0) {
                        for (String stopIdItem : stopIds) {
                            Stop stop = getDatabaseHelper().getStopDao().queryForId(stopIdItem);
                            saveImageForStop(stop);
                            completeStopFlow(stop, "signatureScreen",false,true,true);

                        }
                        // Each stop's task took its own copy, so the shared photo goes here
                        FileUtils.deleteQuietly(new File(capturedTempFilePath));
                    } else {
                        try {
                            // A failure here is only logged, so the image is still saved below.
                            // The image task starts after the document or completion step has been
                            // chosen.
                            boolean showDocuments = toShowDocumentInOtpProcess(this, this.stop);
                            if (showDocuments) {
                                processStopDocuments(this.stop, "workTypeForm");
                            } else {
                                completeStopFlow(this.stop, "signatureScreen",false,true,true);
                            }
                        } catch (Exception e) {
                            logger.logger.error("Error in idspostiontype 2 flow in camerascreen: " + e.toString());
                        }
                        saveImageForStop(this.stop);
                    }
                } catch (Exception e){
                    logger.logger.error(StringHelpers.appendException(e,StringHelpers.newBuilderOf("Exception in fetching stopid in otp camera screen: ")));
                }
                break;

        }
    }

    public final void launchCamera() {
        Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // This can also be "android.media.action.IMAGE_CAPTURE"
        // If no app can handle the capture intent, nothing happens and the current photo stays.
        if (callCameraApplicationIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = createTempCaptureFile();
            logger.logger.info(StringHelpers.newBuilderOf("CameraOtpActivity: while taking picture path set: ").append(capturedTempFilePath).toString());
            if (capturedTempFilePath != null) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.priralor.di.android",
                        photoFile);
                callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(callCameraApplicationIntent,
                        1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.logger.info(StringHelpers.concatTwoInts("CameraOtpActivity: onActivityResult receiving data after taking pic: ",resultCode  ," & "
                ,requestCode));
        // A cancelled or failed capture leaves the earlier photo and path in place.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK ) {
            if (capturedTempFilePath != null && capturedTempFilePath.length() > 0) {
                capturedTempFilePath=photoFile.getAbsolutePath();
                File f = new File(capturedTempFilePath);
                if(f.exists()) {
                    RequestManager requestManager = Glide.with(this);
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(f);
                    requestBuilder.into(imageView);
                } else {
                    logger.logger.info(StringHelpers.newBuilderOf("CameraOtpActivity: onActivityResult capture image file on that path doesn't exist: ").append(capturedTempFilePath).toString());
                }
            } else {
                logger.logger.info(StringHelpers.concatTwoInts("CameraOtpActivity: onActivityResult capture image path is null: ",resultCode,
                        " & ", requestCode));
            }
        }
    }

    public final void saveImageForStop(Stop stop) {

        if(stop!=null) {
            logger.logger.info(StringHelpers.appendStopId(stop,
                    StringHelpers.newBuilderOf("CameraOtpActivity: Capture image is going to save for stop: ")));
            new SaveImageTask(stop).execute();
        }
    }
    /**
     * Returns only the file name: for example ".../tmp/abc.jpeg" yields "abc.jpeg". The file is
     * moved under that name into "captureddocs" and encrypted there. If the move or the encryption
     * throws, the method returns null, and the caller then writes no records.
     */
    public static String moveCapturedFile(CameraOtpActivity cameraOtpActivity,String tempPathWithImageName) {
        File capturedTemp = new File(tempPathWithImageName);
        String image = null;
        if (tempPathWithImageName != null) {
            image = tempPathWithImageName.substring(tempPathWithImageName.lastIndexOf("/")+1,tempPathWithImageName.length());

        }
        File file = DIBaseActivity.resolveAppFile(cameraOtpActivity, "captureddocs", image);
        try {
            FileUtils.moveFile(capturedTemp, file);
            cameraOtpActivity.getDeliverItApp().getFeedbackReporter().getFileEncryptor().encryptFile(file.getAbsolutePath());
        } catch (Exception e) {
            logger.logger.error("Exception while moving the file from temp to captured doc folder");
            image = null;
        }

        return image;
    }
    /**
     * fileName is the stored name without its extension. All steps share one try block, so an
     * exception partway through is logged and the later records are not written, while the ones
     * already saved remain.
     */
    public static void createStopDocument(CameraOtpActivity cameraOtpActivity,String fileName, Stop stopObject) {
        try {
            Location location = cameraOtpActivity.getLocationReporter().getCurrentLocation();
            LocationData locationData = cameraOtpActivity.getLocationReporter().createLocationData(location, false);
            boolean isActive = cameraOtpActivity.isMultipleActiveAssignment();
            DILoad load = cameraOtpActivity.getLoadForStop(stopObject);
            Date date=new Date();
            StopDocument stopDocument = new StopDocument();
            stopDocument.setCreatedDTTM(date);
            stopDocument.setLoadId(load);
            stopDocument.setStopId(stopObject);
            // The "file:" prefix plus the name links this record to the moved image.
            stopDocument.setDocumentData("file:" + fileName);
            if (locationData != null) {
                stopDocument.setLatitude(locationData.getLatitude());
                stopDocument.setLongitude(locationData.getLongitude());
            }
            stopDocument.setDocumentName(String.valueOf(stopObject.getStopNbr()));
            stopDocument.setDocumentExtType("jpeg");
            stopDocument.setDocumentType("02");
            stopDocument.setDocumentDispositionType("11");
            cameraOtpActivity.getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDocument);

            Document doc=new Document();
            doc.setStopId(stopObject);
            doc.setLoadId(stopObject.getLoadId());
            doc.setDocumentName(String.valueOf(stopObject.getStopNbr()));
            doc.setFileGUID(fileName);
            doc.setDocumentExtType("jpeg");
            doc.setDocumentType("02");
            doc.setReference(stopObject.getStopId().toString());
            doc.setDispositionType("11");
            doc.setDocStatus(103);
            doc.setLinkable(0);
            doc.setDocumentCaptureType("01");
            doc.setIsProcessed(0);
            doc.setIsVisited(0);
            cameraOtpActivity.getDatabaseHelper().getDocumentDao().createOrUpdate(doc);

            // The event code is passed as given together with the current session and location.
            // The Vizzon reference is copied only when the stop has one.
            Event event = EventConverter.getInstance().createEvent("7014", cameraOtpActivity.getUserSession(), locationData, null);
            event.setStopId(stopObject);
            if(stopObject.getVizzonRef()!=null) {
                event.setVizzonRef(stopObject.getVizzonRef());
            }
            event.setLoadId(load);
            // The geofence flag is set only when the load has a positive radius; otherwise the
            // event keeps its default.
            if(load.getStopGeofenceRadius()!=null && load.getStopGeofenceRadius()>0) {
                Location stopLocation = StopManager2.getInstance().toLocation(stopObject);
                boolean isInGeofence = StopManager2.getInstance().isWithinGeofence(load, stopLocation, location);
                event.setInStopRegion(isInGeofence);
            }
            // The event points at the stop document saved above, so that document has to be
            // created first.
            event.setStopDocumentId(stopDocument);
            cameraOtpActivity.getDatabaseHelper().getEventDao().createOrUpdate(event);

        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e,StringHelpers.newBuilderOf("Exception inside createDocument.")));
        }

    }

    public class SaveImageTask extends SafeAsyncTask<Void> {
        public Stop stop;
        /**
         * Field initializers run before the constructor body, so the default is the shared path,
         * and the single-stop case keeps it.
         */
        public String tempFilePath = capturedTempFilePath;

        public SaveImageTask(Stop stop) {
            this.stop = stop;
            // With a list of stops each task moves its own copy of the photo, as the first move
            // would take the shared file from the others
            if (stopIds != null && stopIds.size() > 0 && capturedTempFilePath != null) {
                // The copy gets a new UUID name with a ".jpeg" extension in the same folder. It is
                // made synchronously in the constructor, before execute, so the submit loop can
                // delete the shared file afterwards. If the copy fails, the later steps in call
                // fail, and the error is caught and logged.
                tempFilePath = new File(new File(capturedTempFilePath).getParentFile(), DIBaseActivity.generateUuid() + ".jpeg").getAbsolutePath();
                try {
                    FileUtils.copyFile(new File(capturedTempFilePath), new File(tempFilePath));
                } catch (IOException e) {
                    logger.logger.error("Exception while copying the captured file for stop");
                }
            }
        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            // The loading dialog stays up for the whole save and is taken down in onFinally.
            showLoadingDialog();
        }

        @Override
        public void onFinally() {
            super.onFinally();
            dismissLoadingDialog();
        }

        @Override
        public Void call() throws Exception {

            try {
                logger.logger.info("CameraOtpAcitvity: Image is started to save Contactless POD:"+tempFilePath);
                if(tempFilePath != null) {
                    if (captureType==1) {
                        AndroidUtility.compressImage(tempFilePath);
                        String image = moveCapturedFile(CameraOtpActivity.this, tempFilePath);

                        if (image != null) {
                            // The extension is cut off: "abc.jpeg" becomes "abc". A name without a
                            // dot makes substring throw, and the catch below logs it.
                            createStopDocument(CameraOtpActivity.this, image.substring(0, image.lastIndexOf(".")), this.stop);
                        }
                    }
                }
            } catch (Exception e) {
                logger.logger.error(StringHelpers.appendException(e,StringHelpers.newBuilderOf("Exception while saving image for POD.")));
            }

            return null;
        }
    }
}
