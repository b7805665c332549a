package com.solvilio.mobile.barcode.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.DataManSystemFactory;

/**
 * A reader that is the phone's own camera, decoding through the camera connector. Its preview is
 * shown in the given container; the registration key and custom data go to the decoder.
 */
public class PhoneCameraReaderDevice extends ReaderDevice {

    private final Context context;

    public PhoneCameraReaderDevice(Context context, int cameraMode, int previewOptions) {
        this(context, cameraMode, previewOptions, null);
    }

    public PhoneCameraReaderDevice(Context context, int cameraMode, int previewOptions, ViewGroup container) {
        this(context, cameraMode, previewOptions, container, null);
    }

    public PhoneCameraReaderDevice(Context context, int cameraMode, int previewOptions, ViewGroup container, String registrationKey) {
        this(context, cameraMode, previewOptions, container, registrationKey, null);
    }

    public PhoneCameraReaderDevice(Context context, int cameraMode, int previewOptions, ViewGroup container, String registrationKey,
                                   String registrationCustomData) {
        this.context = context;
        initDMS(DataManSystemFactory.createDataManSystemOverCamera(context, cameraMode, previewOptions, container, registrationKey,
                registrationCustomData));
    }

    /** Available whenever the device has a camera. */
    @Override
    public Availability getAvailability() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ? Availability.AVAILABLE : Availability.UNAVAILABLE;
    }

    /** The phone's camera does not come and go, so there is nothing to listen for. */
    @Override
    public boolean startAvailabilityListening() {
        return false;
    }

    @Override
    public void stopAvailabilityListening() {
    }

    @Override
    public void connectImpl() {
        dms.connect();
    }
}
