/*
 * Base worker that reverse-geocodes the latitude and longitude extras of an intent with the
 * platform Geocoder and turns the outcome into a WorkResult code. processIntent calls initIntent
 * first so subclasses can load their own state. It then checks that a Geocoder and a connected
 * network are present, asks for one address, and sets code 4 on success and 6 otherwise.
 * dispatchResult sends code 4 to onComplete and code 6 to onFailure. The other callbacks are empty
 * hooks for subclasses, and shouldDefer always returns false.
 */
package com.priralor.android.businessmodule.wsmodule.services;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.Locale;

import unnamed.AppLogger;
import unnamed.ReverseGeoResult;
import unnamed.WorkResult;

/**
 * Executes the process of reverse GeoCode on a location provided in intent.
 *
 */
public abstract class DIReverseGeoCodeIntentService extends AbstractDIIntentService<ReverseGeoResult> {

    public static AppLogger logger = new AppLogger(DIReverseGeoCodeIntentService.class);
    /**
     * processIntent reads the coordinates from this field, so any initIntent override must still
     * assign it.
     */
    public Intent requestIntent = null;

    public DIReverseGeoCodeIntentService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        AbstractDIIntentService.appContext = appContext;
    }

    @Override
    public void handleError(Exception e) {

    }

    @Override
    public void handleInterrupt(Exception e) {

    }

    @Override
    public void onFailure(WorkResult<ReverseGeoResult> result, Intent intent) {

    }

    @Override
    public boolean shouldDefer() {
        // Returning false means results are never deferred, so onDeferred stays unused here.
        return false;
    }

    @Override
    public void onDeferred(WorkResult<ReverseGeoResult> result, Intent intent) {

    }

    @Override
    public void onSkipped() {

    }

    @Override
    public void onMissingInput() {


    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onComplete(WorkResult<ReverseGeoResult> result, Intent intent) {

    }

    @Override
    public void dispatchResult(WorkResult<ReverseGeoResult> workResult, Intent intent) {
        // 4 is success, 6 is failure
        switch (workResult.code) {
            case 4:
                onComplete(workResult, intent);
                break;
            case 6:
                onFailure(workResult, intent);
                break;
            // Any code other than 4 or 6 is dropped without calling a callback.
            default:
                break;
        }
    }

    @Override
    public WorkResult<ReverseGeoResult> processIntent(Intent intent) {
        // This must run before the loop, because the coordinates are read from requestIntent,
        // which initIntent assigns.
        initIntent(intent);
        WorkResult<ReverseGeoResult> workerResult = new WorkResult<ReverseGeoResult>();
        ReverseGeoResult result = new ReverseGeoResult();
        // Starting at ERROR means any path that does not reach SUCCESS ends with code 6.
        Integer csCode = ReverseGeoResult.ERROR;
        // Reverse geocode in a single attempt.
        for (int attemptNumber = 0; attemptNumber < 1; attemptNumber++) {
            try {
                if (Geocoder.isPresent()) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                    boolean isNetworkConnected = false;
                    for (NetworkInfo networkInfo : networkInfos) {
                        // One CONNECTED network of any type is enough to try the lookup.
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            isNetworkConnected = true;
                            break;
                        }
                    }
                    if (isNetworkConnected) {
                        Geocoder geoCoder = new Geocoder(appContext, Locale.getDefault());
                        // Missing extras default to 0, so a request without coordinates looks up
                        // 0,0.
                        double latitude = requestIntent.getDoubleExtra("latitude", 0);
                        double longitude = requestIntent.getDoubleExtra("longitude", 0);
                        // Asks for at most one result; an I/O or argument failure is caught below
                        // and becomes ERROR.
                        List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);
                        if (null != addresses && !addresses.isEmpty()) {
                            result.addresses = addresses;
                            csCode = ReverseGeoResult.SUCCESS;
                            break;
                        } else {
                            logger.log.error("No address found for given lat,long: (" + latitude + "," + longitude + ")"
                                    + " in attemptNumber:" + (attemptNumber + 1));
                            csCode = ReverseGeoResult.NO_ADDRESS;
                        }
                    } else {
                        logger.log.error("GeoCoder is not present.");
                        // Having no connected network also yields GEOCODER_UNAVAILABLE, the same
                        // code as a missing Geocoder.
                        csCode = ReverseGeoResult.GEOCODER_UNAVAILABLE;
                    }
                } else {
                    logger.log.error("GeoCoder is not present.");
                    csCode = ReverseGeoResult.GEOCODER_UNAVAILABLE;
                    break;
                }
            } catch (Exception e) {
                logger.log.error("Occurred during reverse geo-coding for ", e);
                // Set Cs Code to error because of exception.
                csCode = ReverseGeoResult.ERROR;
            }
        }
        // The result is attached even on failure; the addresses field is then left unset.
        workerResult.data = result;
        // 4 is success, 6 is failure
        if (csCode.equals(ReverseGeoResult.SUCCESS)) {
            workerResult.code = 4;
        } else {
            workerResult.code = 6;
        }
        return workerResult;

    }


    /**
     * Subclasses override this to load extra state; the override must keep assigning
     * requestIntent.
     */
    public void initIntent(Intent intent) {
        logger.log.info("init:");
        requestIntent = intent;
    }
}
