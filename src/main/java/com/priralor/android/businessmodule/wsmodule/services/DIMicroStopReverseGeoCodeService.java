/*
 * Resolves a work request's coordinates into a postal address and writes it onto a stored stop,
 * using "UNKNOWN" for every field when no address is found. initIntent, which the base
 * processIntent calls first, loads the stop and event named by the intent extras and clears the
 * address. The base dispatch then calls onComplete or onFailure, and errors go to handleError; all
 * three end in updateStopAddress. That method saves the stop and rewrites the event's JSON copy of
 * the stop only when an address exists. It then resets the event's status, starts an event sync,
 * and notifies stop observers when the country is known.
 */
package com.priralor.android.businessmodule.wsmodule.services;

import android.content.Context;
import android.content.Intent;
import android.location.Address;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.priralor.android.businessmodule.microapps.MicroAppStop;
import com.priralor.android.businessmodule.microapps.MicroAppStopData;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.sql.SQLException;

import unnamed.AppLogger;
import unnamed.GsonHelper;
import unnamed.ReverseGeoResult;
import unnamed.StopManager;
import unnamed.StringHelpers;
import unnamed.WorkResult;

/**
 * Executes the process of reverse GeoCode on a location provided in intent.
 *
 */
public class DIMicroStopReverseGeoCodeService extends DIReverseGeoCodeIntentService {

    public static AppLogger stopLogger = new AppLogger(DIMicroStopReverseGeoCodeService.class);
    /**
     * Set by initIntent and read by updateStopAddress; a null stop turns updateStopAddress into a
     * no-op.
     */
    public Stop stop = null;
    public Event event = null;
    public Address address = null;

    public DIMicroStopReverseGeoCodeService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        // The context is stored in a static field shared by all AbstractDIIntentService instances,
        // so each new worker overwrites it.
        AbstractDIIntentService.appContext = appContext;
    }

    @Override
    public void handleError(Exception e) {
        // update stop with UNKNOWN Address
        updateStopAddress();
    }

    @Override
    public void onFailure(WorkResult<ReverseGeoResult> result, Intent intent) {
        // update stop with UNKNOWN Address
        updateStopAddress();
    }

    @Override
    public void onComplete(WorkResult<ReverseGeoResult> result, Intent intent) {
        // Taking element 0 relies on processIntent reporting code 4 only with a non-empty address
        // list.
        Address address = result.data.addresses.get(0);
        // The local variable shadows the field, so it must be copied here for updateStopAddress to
        // see it.
        this.address = address;
        // logs the resolved address
        stopLogger.log.info("Address:" + address);
        // update stop with new Address
        updateStopAddress();
    }


    @Override
    public void initIntent(Intent intent) {
        logger.log.info("init:");
        requestIntent = intent;
        final String stopId = requestIntent.getStringExtra("stopId");
        Stop stop = null;
        try {
            // On a SQLException the stop stays null, and no address is saved later.
            stop = StopManager.getInstance(appContext).dbHelper.getStopDao().queryForId(stopId);
        } catch (SQLException e) {
            stopLogger.log.error("Error occurred while getting stop by stopId:" + stopId + e);
        }
        this.stop = stop;

        // A missing eventId extra gives -1 as the key.
        Integer eventId = requestIntent.getIntExtra("eventId", -1);
        Event event = null;
        try {
            // Any failure leaves event null, which skips the JSON rewrite, the status reset and
            // the sync.
            event = StopManager.getInstance(appContext).dbHelper.getEventDao().queryForId(eventId);
        } catch (Exception e) {
            stopLogger.log.error("Error occurred while getting event by eventId:" + eventId + e);
        }
        this.event = event;
        // Cleared so updateStopAddress writes "UNKNOWN" values unless onComplete supplies an
        // address.
        this.address = null;
    }

    public void updateStopAddress() {
        try {
            if (this.stop != null) {
                if (this.address != null) {
                    // Each field falls back to "UNKNOWN" on its own; an address with a locality
                    // but no postal code keeps the city and gets zip "UNKNOWN".
                    stop.setShipToAddr1(address.getAddressLine(0) != null ? address.getAddressLine(0) : "UNKNOWN");
                    stop.setShipToAddr2(address.getAddressLine(1) != null ? address.getAddressLine(1) : "UNKNOWN");
                    stop.setShipToCity(address.getLocality() != null ? address.getLocality() : "UNKNOWN");
                    stop.setShipToState(address.getAdminArea() != null ? address.getAdminArea() : "UNKNOWN");
                    stop.setShipToCountry(address.getCountryName() != null ? address.getCountryName() : "UNKNOWN");
                    stop.setShipToZip(address.getPostalCode() != null ? address.getPostalCode() : "UNKNOWN");
                } else {
                    stop.setShipToAddr1("UNKNOWN");
                    stop.setShipToAddr2("UNKNOWN");
                    stop.setShipToCity("UNKNOWN");
                    stop.setShipToState("UNKNOWN");
                    stop.setShipToCountry("UNKNOWN");
                    stop.setShipToZip("UNKNOWN");
                }
                // The stop is saved before the event is touched, so a later event failure still
                // leaves the new stop address stored.
                StopManager.getInstance(appContext).dbHelper.getStopDao().update(stop);
                if (this.event != null) {
                    //Update the event json with the new stop address
                    if (address != null) {
                        // The JSON is rewritten only when an address was found; after a failure
                        // the event keeps its old JSON but is still reset and synced. The landmark
                        // is copied from the stop unchanged.
                        String eventjson = event.getEventJsonData();
                        MicroAppStopData microAppStopData = GsonHelper.fromJson(eventjson, MicroAppStopData.class);
                        MicroAppStop microAppStop = microAppStopData.getMicroAppStop();
                        microAppStop.setShipToAddr1(stop.getShipToAddr1());
                        microAppStop.setShipToAddr2(stop.getShipToAddr2());
                        microAppStop.setShipToLandmark(stop.getShipToLandmark());
                        microAppStop.setShipToCity(stop.getShipToCity());
                        microAppStop.setShipToState(stop.getShipToState());
                        microAppStop.setShipToCountry(stop.getShipToCountry());
                        microAppStop.setShipToZip(stop.getShipToZip());
                        microAppStopData.setMicroAppStop(microAppStop);
                        event.setEventJsonData(GsonHelper.toJson(microAppStopData));
                    }

                    // The status is reset to 0 before saving and starting the sync.
                    event.setExecutionStatus(0);
                    StopManager.getInstance(appContext).dbHelper.getEventDao().update(event);
                    DIEventSyncIntentService.startSync(appContext);
                }
                // In the fallback path the country is "UNKNOWN", so observers are notified only
                // for a resolved address that includes a country name.
                if (!stop.getShipToCountry().equalsIgnoreCase("UNKNOWN")) {
                    StopManager.getInstance(appContext).notifyAllObservers();
                }

            }
        } catch (Exception e) {
            // Any exception, including a JSON parse problem, is logged and swallowed, so callers
            // never see it.
            stopLogger.log.error(StringHelpers.concatException("Exception occurred while updating stop Address and syncing event.", e));
        }
    }
}
