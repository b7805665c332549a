/*
 * Keeps one shared tracker that configures fused location updates, receives each fix through a
 * single cached callback, and turns fixes into mileage, live publishes, stop geofence checks and
 * stored location rows. buildLocationRequest picks the interval, fastest interval and displacement
 * from either the company live-tracking settings or the agent configuration, and
 * startLocationUpdate rebuilds that request before registering the callback. Each fix replaces
 * lastLocation, adds its distance from the previous fix to a stored mileage value, may be
 * published over MQTT, drives stop fence and auto arrival checks for active loads, and is saved
 * when isBetterLocation prefers it over currentBestLocation. createLocationData and
 * buildLocationData build LocationData from the latest fix, reusing a stored row with the same
 * coordinates instead of adding another. hideProgress removes the callback and clears the cached
 * auto arrival flag.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.businessmodule.mqtt.MQTTLocationData;
import com.priralor.android.businessmodule.mqtt.MQTTLocationRequest;
import com.priralor.android.businessmodule.mqtt.MQTTModel;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class LocationTracker extends StopGeofenceHandler {

    /**
     * Single shared tracker created lazily by getInstance; the constructor is public as well, so
     * other instances can be made directly.
     */
    public static LocationTracker instance;

    public static AppLogger LOG = new AppLogger(LocationTracker.class);

    public FusedLocationProviderClient fusedLocationClient;

    public LocationCallback locationCallback;

    public LocationRequest locationRequest;

    public LocationSettingsRequest locationSettingsRequest;

    public Task<LocationSettingsResponse> locationSettingsTask;

    /**
     * Fix most recently accepted by isBetterLocation; getCurrentLocation returns it and each new
     * fix is compared against it.
     */
    public Location currentBestLocation;

    /**
     * Latest fix delivered by the callback, accepted or not; createLocationData prefers it over
     * any passed location, and the mileage step measures from it.
     */
    public Location lastLocation;

    /**
     * Last fix sent over MQTT, used to skip publishes less than one second apart.
     */
    public Location lastPublishedLocation;

    /**
     * Cached agent configuration; once set it is kept, so a config later passed to
     * buildLocationRequest is not applied.
     */
    public AgentConfigData agentConfig;

    /**
     * Null means not yet read. The callback fills it on the first fix that has active loads, and
     * refresh sets it back to null so the next such fix reads the setting again.
     */
    public Boolean autoArriveDepartEnabled;

    /**
     * Set true only after requestLocationUpdates registers without a SecurityException, and set
     * false by hideProgress.
     */
    public boolean updatesRequested = false;

    /**
     * Priority for the agent-config path, where 100 is high accuracy and 102 is balanced power.
     * Once lowered to 102 it stays 102 for later builds on this instance.
     */
    public int priority = 100;

    public Context context;

    public LocationManager locationManager;

    public NotificationManager notificationManager;

    public DICoreDBHelper dbHelper;

    /**
     * Double-checked lazy creation; once the instance exists, the context passed on later calls is
     * ignored.
     */
    public static LocationTracker getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null context is logged and rejected with IllegalArgumentException. The database helper
     * comes from the StopManager instance. buildLocationRequest(null) runs immediately so
     * locationRequest and the settings task exist before any start call.
     */
    public LocationTracker(@NonNull Context context) {
        if (context != null) {
            this.context = context;
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            this.dbHelper = StopManager.getInstance(context).dbHelper;
            buildLocationRequest(null);
            return;
        }
        String errorMessage = "Context should not be null.";
        LOG.logger.info(errorMessage);
        throw new IllegalArgumentException(errorMessage);
    }

    /**
     * Builds the request in one of two modes and then starts a settings check for it. With live
     * device tracking on, the three company settings are read in seconds and metres; with the
     * defaults 10, 5 and 10 this gives a 10000 ms interval, a 5000 ms fastest interval and a 10 m
     * smallest displacement. Otherwise the interval is 30000 ms, the fastest interval 15000 ms,
     * and the displacement comes from the agent config. The fused client is created on first use
     * and reused afterwards.
     */
    public final void buildLocationRequest(AgentConfigData agentConfigData) {
        if (this.fusedLocationClient == null) {
            this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);
        }
        // Only the first config sticks: the argument is used only when nothing is cached and is
        // not null; otherwise the database copy is loaded.
        if (this.agentConfig == null) {
            if (agentConfigData != null) {
                this.agentConfig = agentConfigData;
            } else {
                this.agentConfig = loadAgentConfig(this.dbHelper);
            }
        }
        AgentConfigData activeConfig = this.agentConfig;
        LocationRequest request = LocationRequest.create();
        CompanySettings configRegistry = CompanySettings.getInstance(this.context);
        if (configRegistry != null && configRegistry.isLiveDeviceTrackingEnabled()) {
            LOG.logger.info("MQTT Location Request initializing...");
            // Live tracking settings are read once from the company settings and cached on the registry
            if (configRegistry.publishDistanceShort == null) {
                // Any failure, such as a missing session or a setting that is absent or not a
                // number, falls back to the default of 10.
                try {
                    String companyCode = SessionUtils.getSession(configRegistry.agentDb.dbHelper).getCompanyCode();
                    if ((configRegistry.publishDistanceShort = Integer.parseInt(configRegistry.agentDb.dbHelper
                            .getCompanySettingDao().getCompanySetting(companyCode, "LIVE_PUBLISH_DISTANCE_SHORT"))) == null) {
                        configRegistry.publishDistanceShort = 10;
                    }
                } catch (Exception e) {
                    configRegistry.logger.logger.error("Exception ocured while getting livePublishDistanceShort setting from DB.");
                    configRegistry.publishDistanceShort = 10;
                }
            }
            int livePublishDistanceShort = configRegistry.publishDistanceShort;
            if (configRegistry.publishIntervalShort == null) {
                // Same read-once pattern as above, with a fallback of 5 seconds for the fastest
                // interval.
                try {
                    String companyCode = SessionUtils.getSession(configRegistry.agentDb.dbHelper).getCompanyCode();
                    if ((configRegistry.publishIntervalShort = Integer.parseInt(configRegistry.agentDb.dbHelper
                            .getCompanySettingDao().getCompanySetting(companyCode, "LIVE_PUBLISH_INTERVAL_SHORT"))) == null) {
                        configRegistry.publishIntervalShort = 5;
                    }
                } catch (Exception e) {
                    configRegistry.logger.logger.error(StringHelpers.appendException(e,
                            StringHelpers.newBuilderOf("Exception ocured while getting livePublishIntervalShort setting from DB.")));
                    configRegistry.publishIntervalShort = 5;
                }
            }
            int livePublishIntervalShort = configRegistry.publishIntervalShort;
            if (configRegistry.publishIntervalLong == null) {
                // Same read-once pattern again, with a fallback of 10 seconds for the regular
                // interval.
                try {
                    String companyCode = SessionUtils.getSession(configRegistry.agentDb.dbHelper).getCompanyCode();
                    if ((configRegistry.publishIntervalLong = Integer.parseInt(configRegistry.agentDb.dbHelper
                            .getCompanySettingDao().getCompanySetting(companyCode, "LIVE_PUBLISH_INTERVAL_LONG"))) == null) {
                        configRegistry.publishIntervalLong = 10;
                    }
                } catch (Exception e) {
                    configRegistry.logger.logger.error(StringHelpers.appendException(e,
                            StringHelpers.newBuilderOf("Exception ocured while getting livePublishIntervalLong setting from DB.")));
                    configRegistry.publishIntervalLong = 10;
                }
            }
            int livePublishIntervalLong = configRegistry.publishIntervalLong;
            // Live tracking always uses high accuracy, regardless of the priority field.
            request.setPriority(100);
            request.setInterval((long) (livePublishIntervalLong * 1000));
            request.setFastestInterval((long) (livePublishIntervalShort * 1000));
            request.setSmallestDisplacement(((float) livePublishDistanceShort) * 1.0f);
        } else {
            LOG.logger.info("AgentConfig Location Request initializing...");
            // GPS switched off in the agent config lowers the priority to balanced power; nothing
            // on this path raises it back.
            if (activeConfig != null && !activeConfig.isGpsEnabled()) {
                this.priority = 102;
            }
            request.setPriority(this.priority);
            request.setInterval(30000);
            request.setFastestInterval(15000);
            // A null polling distance throws during the assignment and leaves the default in
            // pollingDistance.
            Double pollingDistance = DIReportLocationService.defaultInterval;
            // Emergency mode picks the emergency polling distance, otherwise the normal one; with
            // no config the default distance stays.
            if (activeConfig != null) {
                try {
                    pollingDistance = activeConfig.isEmergencyMode() ? activeConfig.getGpsEmergencyPollingDistance() : activeConfig.getGpsNormalPollingDistance();
                } catch (NullPointerException e) {
                    StopGeofenceHandler.logger.logger.error("One of the values in AgentConfigData is null.", e);
                }
            }
            request.setSmallestDisplacement(pollingDistance.floatValue());
        }
        // Stored before the settings check, so requestLocationUpdates registers with this latest
        // request.
        this.locationRequest = request;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(request);
        this.locationSettingsRequest = builder.build();
        // The settings check runs asynchronously; startLocationUpdate looks at this task right
        // after this method returns.
        this.locationSettingsTask = LocationServices.getSettingsClient(this.context).checkLocationSettings(this.locationSettingsRequest);
    }

    /**
     * Only clears the cached auto arrival flag, so the next fix with active loads reads it again;
     * the location request is left unchanged.
     */
    @Override
    public void refresh() {
        this.autoArriveDepartEnabled = null;
        LOG.logger.info("Reset autoArriveDepartEnabled to NULL");
    }

    public final boolean hasLocationPermission() {
        return PermissionUtils.arePermissionsGranted(this.context, SqlErrors.getLocationPermissions());
    }

    /**
     * Failures while building or showing the notification are logged and swallowed, so callers
     * such as isProviderEnabled carry on.
     */
    public final void showPermissionNotification() {
        try {
            SqlErrors.showNotification(this.notificationManager, this.context, 100, this.context.getString(R.string.permission_rationale_access_fine_location), 200, BitmapFactory.decodeResource(this.context.getResources(), R.drawable.app_logo_white));
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred in ")));
        }
    }

    /**
     * The setting is read as text: anything other than "true" (case ignored) gives false. Any
     * failure, such as a null session, also gives false.
     */
    public final boolean isAutoArrivalDepartEnabled(UserSession userSession, DICoreDBHelper dbHelper) {
        try {
            return Boolean.valueOf(dbHelper.getCompanySettingDao().getCompanySetting(userSession.getCompanyCode(), "ENABLED_AUTO_ARRIVAL_AND_DEPARTURE")).booleanValue();
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("isAutoArrivalDepartEnabled Exception = ")));
            return false;
        }
    }

    /**
     * Returns defaultValue without asking LocationManager when permission is missing (the
     * permission notification is shown instead) or when the check throws.
     */
    public final boolean isProviderEnabled(String provider, boolean defaultValue) {
        boolean enabled = defaultValue;
        try {
            if (hasLocationPermission()) {
                enabled = this.locationManager.isProviderEnabled(provider);
            } else {
                showPermissionNotification();
            }
        } catch (Exception unused) {
            LOG.logger.error("Exception while checking location provider status");
        }
        return enabled;
    }

    @Override
    public Location getCurrentLocation() {
        Location location = this.currentBestLocation;
        if (location == null) {
            LOG.logger.info("curentBesetLocation. not available.");
        } else {
            LOG.logger.info("Using last curentBestLocation.");
            location = this.currentBestLocation;
        }
        return location;
    }

    @Override
    public LocationData toLocationData(Location location) {
        LOG.logger.info("Inside getDataFromLocation.");
        LocationData locationData = new LocationData(location);
        locationData.setLatitude(AndroidUtility.truncateSixDecimals(location.getLatitude()));
        locationData.setLongitude(AndroidUtility.truncateSixDecimals(location.getLongitude()));
        locationData.setGpsProviderEnabled(isProviderEnabled("gps", false));
        locationData.setNetworkProviderEnabled(isProviderEnabled("network", false));
        locationData.setProvider(location.getProvider());
        if ("gps".equalsIgnoreCase(location.getProvider())) {
            locationData.setGpsProviderEnabled(true);
            locationData.setNetworkProviderEnabled(false);
        } else if ("network".equalsIgnoreCase(location.getProvider())) {
            locationData.setNetworkProviderEnabled(true);
            locationData.setGpsProviderEnabled(false);
        }
        AgentConfigData config = loadAgentConfig(StopManager.getInstance(this.context).dbHelper);
        if (config != null && config.isGeofenceEnabled()) {
            Location geofenceCenter = new Location(location.getProvider());
            geofenceCenter.setLatitude(config.getGeofenceLatitude().doubleValue());
            geofenceCenter.setLongitude(config.getGeofenceLongitude().doubleValue());
            // Inside means strictly closer than the radius: with a 100 m radius, a fix 100 m from
            // the centre is outside and one 99.5 m away is inside.
            if (((double) geofenceCenter.distanceTo(location)) >= config.getGeofenceRadius().doubleValue()) {
                locationData.setInRegion(Boolean.FALSE);
            } else {
                locationData.setInRegion(Boolean.TRUE);
            }
            locationData.setRegionLatitude(config.getGeofenceLatitude().doubleValue());
            locationData.setRegionLongitude(config.getGeofenceLongitude().doubleValue());
            locationData.setRegionRadius(config.getGeofenceRadius().doubleValue());
        }
        // Mileage and the report time are stamped when the data is built, not taken from the fix.
        locationData.setMileage(MileageUtils.getMileage(this.context));
        locationData.setReportedDTTM(new Date());
        return locationData;
    }

    @Override
    public boolean isTrackingActive() {
        return isProviderEnabled("gps", false);
    }

    @Override
    public boolean isGeofenceReady() {
        return isProviderEnabled("network", false);
    }

    @Override
    public LocationData buildLocationData(Location location) {
        LocationData locationData;
        LOG.logger.info("Prepare & Saving LocationData using Location in DB.");
        LocationData savedLocation = null;
        try {
            locationData = toLocationData(location);
            try {
                DICoreDBHelper dbHelper = StopManager.getInstance(this.context).dbHelper;
                // Rows come back newest first, which decides which matching row survives below.
                String query = "SELECT * FROM Locations WHERE Latitude=" + locationData.getLatitude() + " and  Longitude=" + locationData.getLongitude() + " ORDER BY ReportedDTTM DESC";
                List<LocationData> storedLocations = dbHelper.getLocationDataDao().getLocationListByQueryString(query);
                if (storedLocations != null && storedLocations.size() > 0) {
                    // Keep one stored row for these coordinates (preferring one referenced by an event) and delete the rest
                    ArrayList duplicates = new ArrayList();
                    List referencedIds = new ArrayList();
                    List<Event> eventsHasLocation = dbHelper.getEventDao().getEventsHasLocation(storedLocations);
                    if (eventsHasLocation != null && eventsHasLocation.size() > 0) {
                        for (Event event : eventsHasLocation) {
                            referencedIds.add(event.getLocationId().getLocationId());
                        }
                    }
                    // If events reference any of the rows, the newest referenced row is kept,
                    // every unreferenced row is deleted, and older referenced rows stay. For rows
                    // A, B and C with events on B and C, A is deleted and B returned. With no
                    // references, A is returned and B and C are deleted.
                    int keptIndex = -1;
                    for (int index = 0; index < storedLocations.size(); index++) {
                        if (referencedIds.size() > 0) {
                            if (!referencedIds.contains(storedLocations.get(index).getLocationId())) {
                                duplicates.add(storedLocations.get(index));
                            } else if (-1 == keptIndex) {
                                keptIndex = index;
                                locationData = storedLocations.get(keptIndex);
                            }
                        } else if (index > 0) {
                            duplicates.add(storedLocations.get(index));
                        } else {
                            locationData = storedLocations.get(0);
                        }
                    }
                    if (duplicates.size() > 0) {
                        StopManager.getInstance(this.context).dbHelper.getLocationDataDao().delete(duplicates);
                    }
                    savedLocation = locationData;
                } else {
                    // No stored match: the new data is written as a row and returned.
                    StopManager.getInstance(this.context).dbHelper.getLocationDataDao().create(locationData);
                    savedLocation = locationData;
                }
            } catch (Exception e) {
                StringBuilder builder = StringHelpers.newBuilderOf("Exception while validation locations with old locations before saving.");
                builder.append(e.toString());
                LOG.logger.error(builder.toString());
            }
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.concatException("Exception saving location to the DB!!", e));
        }
        return savedLocation;
    }

    @Override
    public LocationData createLocationData(Location location, boolean getLocationNow) {
        LOG.logger.info("Inside getUpdatedCurrentLocationData");
        LocationData locationData = null;
        if (getLocationNow && location == null) {
            location = getCurrentLocation();
        }
        Location location2 = this.lastLocation;
        if (location2 != null) {
            location = location2;
        }
        if (location != null) {
            locationData = buildLocationData(location);
        } else {
            LOG.logger.info("Unable to create location data as last location is null");
        }
        return locationData;
    }

    /**
     * With no best fix held so far the new one always wins.
     */
    public boolean isBetterLocation(Location newLocation, Location bestLocation){
        if (bestLocation == null){
            return true;
        }else {
            // Fixes more than two minutes (120000 ms) newer win outright, and more than two
            // minutes older lose outright, before accuracy or distance are considered.
            long timeDelta = newLocation.getTime()-bestLocation.getTime();
            boolean isSignificantlyNewer=timeDelta > 120000L;
            boolean isSignificantlyOlder=timeDelta < -120000L;

            boolean isNewer = timeDelta > 0;
            if (isSignificantlyNewer){
                return true;
            }else if (isSignificantlyOlder){
                return false;
            }

            // Accuracy is a radius in metres, so larger is worse. The difference is truncated to
            // int, so 215.9 against 15 gives 200 and is not rejected; it takes at least 201 m
            // worse.
            int accuracyDelta = (int) (newLocation.getAccuracy()-bestLocation.getAccuracy());
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            String newProvider=newLocation.getProvider();
            String bestProvider=bestLocation.getProvider();
            boolean isFromSameProvider = newProvider==null?bestProvider==null:newProvider.equals(bestProvider);

            // filtering based on the configured polling distance
            if (this.agentConfig == null) {
                this.agentConfig = loadAgentConfig(this.dbHelper);
            }
            // Without a config distCheck stays false, so only a fix more than two minutes newer
            // can win.
            boolean distCheck = false;
            AgentConfigData agentConfig = this.agentConfig;
            if (agentConfig != null) {
                Double pollingDistance;
                if (agentConfig.isEmergencyMode()) {
                    pollingDistance = this.agentConfig.getGpsEmergencyPollingDistance();
                } else {
                    pollingDistance = this.agentConfig.getGpsNormalPollingDistance();
                }
                if (pollingDistance == null) {
                    pollingDistance = DIReportLocationService.defaultInterval;
                }
                double dist = newLocation.distanceTo(bestLocation);
                // Example: a fix 10 s newer, same provider, 60 m away, polling distance 50,
                // accuracy 15 against 10. The delta of 5 passes and 60 > 50, so the new fix wins;
                // at exactly 50 m it would lose.
                if (dist > pollingDistance) {
                    distCheck = true;
                }
            }
            // a newer fix from the same provider that moved far enough and is not much less accurate is better
            if (isSignificantlyLessAccurate){
                return false;
            }else if (isNewer && distCheck && isFromSameProvider){
                return true;
            }
            return false;
        }
    }

    /**
     * Clears updatesRequested and the cached auto arrival flag, then removes the cached callback.
     * Removal only matches the same callback object that was registered, which is why
     * getLocationCallback keeps one instance. Without permission it only shows the notification
     * and leaves the registration in place.
     */
    @Override
    public void hideProgress() {
        LOG.logger.info("Stoping location updates");
        this.updatesRequested = false;
        refresh();
        try {
            if (hasLocationPermission()) {
                FusedLocationProviderClient fusedLocationProviderClient = this.fusedLocationClient;
                if (fusedLocationProviderClient != null) {
                    Task<Void> removeLocationUpdates = fusedLocationProviderClient.removeLocationUpdates(getLocationCallback());
                    removeLocationUpdates.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            LocationTracker.LOG.logger.info("Location updates stopped Successfully...");
                        }
                    });
                    removeLocationUpdates.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exc) {
                            LocationTracker.LOG.logger.error("Location updates stopped Failed...");
                        }
                    });
                    return;
                }
                return;
            }
            showPermissionNotification();
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred in ")));
        }
    }

    /**
     * Creates the callback once and returns the same object afterwards, so registering and
     * removing refer to one registration. Each result is handled in order: mileage from the
     * previous fix, replacing lastLocation, an optional MQTT publish, stop fence and auto arrival
     * checks, then the best-location check and save.
     */
    public final LocationCallback getLocationCallback() {
        if (this.locationCallback == null) {
            this.locationCallback = new LocationCallback(){
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Mileage needs a previous fix, so nothing is added on the first result. This
                    // step must run before lastLocation is overwritten below.
                    if (LocationTracker.this.lastLocation != null) {
                        Objects.requireNonNull(CompanySettings.getInstance(LocationTracker.this.context));
                        Location sourceLocation = LocationTracker.this.lastLocation;
                        Location destinationLocation = locationResult.getLastLocation();
                        Context context = LocationTracker.this.context;
                        if (context != null) {
                            Objects.requireNonNull(CompanySettings.getInstance(context));
                            if (sourceLocation != null && destinationLocation != null) {
                                // Adds the distance since the previous fix to the stored mileage
                                try {
                                    // The stored mileage is a string preference. A comma decimal
                                    // separator becomes a dot first, so "12,5" reads as 12.5. A
                                    // non-finite distance or stored total counts as 0, and any
                                    // parse failure is logged with the total left unchanged.
                                    double distance = Double.parseDouble(AndroidUtility.formatDecimal(AndroidUtility.distanceMeters(sourceLocation, destinationLocation, "M")));
                                    String storedMileage = AndroidUtility.getStringPref(context, "LastRecordedMileageInMeter");
                                    if (storedMileage == null) {
                                        storedMileage = "0";
                                    }
                                    String formattedMileage = AndroidUtility.formatDecimal(Double.parseDouble(storedMileage.contains(",") ? storedMileage.replaceAll(",", ".") : storedMileage));
                                    double mileage = (!LocationTracker.this.isValidCoordinate(distance) ? 0.0d : distance)
                                            + (LocationTracker.this.isValidCoordinate(Double.parseDouble(formattedMileage)) ? Double.parseDouble(formattedMileage) : 0.0d);
                                    AndroidUtility.setStringPref(context, "LastRecordedMileageInMeter", String.valueOf(mileage));
                                } catch (Throwable e) {
                                    LocationTracker.LOG.logger.error(StringHelpers.newBuilderOf("calculateMillage:Exception while calculating distance between two locations.")
                                            .append(e.toString()).toString());
                                }
                            } else {
                                LocationTracker.LOG.logger.info("DIGMSLocationListener:calculateMillage: sourceLocation or destinationLocaton is NULL");
                            }
                        }
                    }
                    // From here on lastLocation is the new fix, whether or not it later becomes
                    // currentBestLocation.
                    LocationTracker.this.lastLocation = locationResult.getLastLocation();
                    CompanySettings configRegistry = CompanySettings.getInstance(LocationTracker.this.context);
                    if (configRegistry != null) {
                        boolean isLiveDeviceTrackingEnabled = configRegistry.isLiveDeviceTrackingEnabled();
                        UserSession session = SessionUtils.getSession(LocationTracker.this.dbHelper);
                        // Publishing needs both live tracking and a session.
                        if (isLiveDeviceTrackingEnabled && session != null) {
                            Location previousPublished = LocationTracker.this.lastPublishedLocation;
                            Location latest = LocationTracker.this.lastLocation;
                            // Publish at most one location per second
                            if (!(previousPublished != null && latest != null && Math.abs(previousPublished.getTime() - latest.getTime()) < 1000L)) {
                                Location publishLocation = LocationTracker.this.lastLocation;
                                MQTTModel mqttModel = MQTTModel.getInstance(LocationTracker.this.context);
                                MQTTLocationData mqttLocation = new MQTTLocationData();
                                double latitude = AndroidUtility.truncateSixDecimals(publishLocation.getLatitude());
                                mqttLocation.setLat(latitude);
                                double longitude = AndroidUtility.truncateSixDecimals(publishLocation.getLongitude());
                                mqttLocation.setLng(longitude);
                                mqttLocation.setBearing(String.valueOf(publishLocation.getBearing()));
                                mqttLocation.setAlt(String.valueOf(publishLocation.getAltitude()));
                                mqttLocation.setSpeed(String.valueOf(publishLocation.getSpeed()));
                                // The sent time is the current clock time, while coordinates are
                                // truncated to six decimals like the stored data.
                                mqttLocation.setTime(DIDateUtility.getDateAsLong(new Date()));
                                Context deviceContext = LocationTracker.this.context;
                                if (deviceContext != null) {
                                    mqttLocation.setDeviceUUID(DeviceInfoService.getInstance(deviceContext).resolveDeviceId());
                                }
                                MQTTLocationRequest mqttRequest = new MQTTLocationRequest();
                                mqttRequest.setLocation(mqttLocation);
                                if (LocationTracker.LOG.isDebugEnabled()) {
                                    LocationTracker.LOG.logger.debug("Got Location: Latitude:" + latitude + ", Longitude:" + longitude + ", Bearing:" + publishLocation.getBearing() + ", Altitude:" + publishLocation.getAltitude() + ", Speed:" + publishLocation.getSpeed());
                                }
                                mqttModel.publishMessage(GsonHelper.toJson(mqttRequest));
                                // Updated only on the publish branch, so the one-second window is
                                // measured from the last fix actually sent.
                                LocationTracker.this.lastPublishedLocation = LocationTracker.this.lastLocation;
                            } else {
                                LocationTracker.LOG.logger.info("Getting Location within 1 second. So not sending to MQTT.");
                            }
                        }
                    }
                    Location newLocation = LocationTracker.this.lastLocation;
                    LocationTracker.LOG.logger.info(StringHelpers.newBuilderOf("Got New Location..").append(newLocation.getLatitude()).append(",").append(newLocation.getLongitude()).toString());
                    // The load checks need a best available session, but the best-location check
                    // below runs either way. An SQLException from the session or load queries
                    // skips that check for this fix.
                    try {
                        UserSession bestAvailableSession = LocationTracker.this.dbHelper.getUserSessionDao().getBestAvailableSession();
                        if (bestAvailableSession != null) {
                            List<DILoad> activeLoads = LocationTracker.this.dbHelper.getLoadDao().fetchAllActiveLoads("40");
                            if (activeLoads != null && activeLoads.size() > 0) {
                                // Read once and cached until refresh; the company settings
                                // registry is preferred and the database setting is the fallback.
                                if (LocationTracker.this.autoArriveDepartEnabled == null) {
                                    CompanySettings registry = CompanySettings.getInstance(LocationTracker.this.context);
                                    if (registry != null) {
                                        LocationTracker.this.autoArriveDepartEnabled = registry.isAutoArrivalDepartureEnabled();
                                    } else {
                                        LocationTracker.this.autoArriveDepartEnabled = LocationTracker.this.isAutoArrivalDepartEnabled(bestAvailableSession, LocationTracker.this.dbHelper);
                                    }
                                    LocationTracker.LOG.logger.info("Company Param autoArriveDepartEnabled = " + LocationTracker.this.autoArriveDepartEnabled);
                                }
                                for (DILoad load : activeLoads) {
                                    // Loads without a positive stop geofence radius get neither
                                    // the stop fence nor the auto arrival check.
                                    if (load.getStopGeofenceRadius() != null && load.getStopGeofenceRadius().doubleValue() > 0.0d) {
                                        LocationTracker.this.checkStopFence(LocationTracker.this.context, load, newLocation, bestAvailableSession, LocationTracker.this.dbHelper);
                                        if (LocationTracker.this.autoArriveDepartEnabled.booleanValue()) {
                                            LocationTracker.this.checkAutoArrivalDeparture(LocationTracker.this.context, load, newLocation, LocationTracker.this.dbHelper);
                                        } else {
                                            LocationTracker.LOG.logger.info("Company Param autoArriveDepartEnabled is FALSE.");
                                        }
                                    }
                                }
                            }
                        }
                        // Accepted fixes become the best location and are saved as LocationData;
                        // rejected ones only remain as lastLocation.
                        if (LocationTracker.this.isBetterLocation(newLocation, LocationTracker.this.currentBestLocation)) {
                            LocationTracker.LOG.logger.info("Reported location is better than the current location");
                            LocationTracker.this.currentBestLocation = newLocation;
                            LocationTracker.this.buildLocationData(newLocation);
                        }
                    } catch (SQLException e) {
                        LocationTracker.LOG.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception finding active load!!")));
                    }
                }
            };
        }
        return this.locationCallback;
    }

    /**
     * Rejects only NaN and infinities, with no range check; in this class it is applied to
     * distances and mileage totals.
     */
    public final boolean isValidCoordinate(double coord) {
        return !(Double.isInfinite(coord) || Double.isNaN(coord));
    }

    /**
     * Registers the cached callback with the current locationRequest; the null Looper means
     * results arrive on the calling thread's Looper. A SecurityException is logged, and
     * updatesRequested stays false.
     */
    public final void requestLocationUpdates() {
        try {
            if (this.fusedLocationClient == null) {
                this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);
            }
            this.fusedLocationClient.requestLocationUpdates(this.locationRequest, getLocationCallback(), null);
            this.updatesRequested = true;
        } catch (SecurityException e) {
            StringBuilder builder = StringHelpers.newBuilderOf("Exception while requesting Location updates.");
            builder.append(e.toString());
            LOG.logger.error(builder.toString());
        }
    }

    /**
     * Synchronized so concurrent starts do not interleave rebuilding and registering. Rebuilding
     * first also guarantees fusedLocationClient is set for the removal below. Any earlier
     * registration of the shared callback is removed before a new one is made, so the rebuilt
     * request takes effect. Without permission only the notification is shown.
     */
    public synchronized void startLocationUpdate(AgentConfigData agentConfigData) {
        LOG.logger.info("inside startLocationUpdate");
        buildLocationRequest(agentConfigData);
        try {
            if (hasLocationPermission()) {
                this.fusedLocationClient.removeLocationUpdates(getLocationCallback());
                if (!this.locationSettingsTask.isSuccessful()) {
                    requestLocationUpdates();
                } else {
                    this.locationSettingsTask.addOnSuccessListener(new LocationSettingsListener(this));
                    this.locationSettingsTask.addOnFailureListener(new LocationSettingsFailureListener(this));
                }
            } else {
                showPermissionNotification();
            }
        } catch (Exception e) {
            LOG.logger.error("Exception occurred in " + e.toString());
        }
    }
}
