package com.priralor.di.integration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public enum DIAppFeatureConstraints {
	/**
	 * Each constant pairs a feature name with the app version it is tied to. Versions are compared
	 * as plain strings, so they must keep the same layout, such as "1.9.03".
	 */
	APP_USER_GROUP("usergroup", "1.3.78"), APP_WORKTYPE("worktypeForm", "1.6.00"), APP_EXCEPTIONS_LOCALE("exceptionsLocale", "1.6.18"), APP_EVENT_SESSION_VALIDATION(
			"eventSessionValidation", "1.8.06"), APP_ACTIVITY_LOG_DURATION("activityLogDuration", "1.9.00"), APP_PASSCODE_SECURITY(
			"passcodeSecurity", "1.0.00"), APP_LOAD_SIGNATURE_REQUIRED("loadSignature", "1.9.03"), APP_STOP_LEVEL_EXCEPTIONS("stopLevelExceptions",
			"2.0.00"), APP_LOAD_ARRIVAL_DEPARTURE("loadArrivalDeparture", "2.0.00"), APP_LOAD_STOP_COMPANYCODE("loadStopCompanyCode", "2.1.00"), APP_STOP_PRIORITY(
			"appStopPriority", "2.3.00"), APP_PUSHNOTIFICATIONBY_WS("pushNotificationByWS", "2.6.00"), APP_DOC_CATEGORY("docCategory", "2.9.00"), VEHICLE_AND_USER_VALIDATION(
			"VehicleAndUserValidation", "3.3.13"), APP_COMMAND_ACCEPTED_TIMESLOT("appCommandAcceptedTimeslot", "3.3.11");

	private String featureName;

	private String featureVersionEligibility;

	private DIAppFeatureConstraints(String featureName, String featureVersionEligibility) {
		this.featureName = featureName;
		this.featureVersionEligibility = featureVersionEligibility;
	}

	/**
	 * Compares lexicographically, not numerically. For example, "1.10.00" sorts below "1.9.03"
	 * because '1' is less than '9'. A null version1 throws NullPointerException.
	 */
	public static int compareVersions(String version1, String version2) {
		return version1.compareTo(version2);
	}

	/**
	 * Method to Iterate/Loop over HashMap Key-value pair method to Populate Hashmap, storing the feature availability
	 * 
	 * @param featuresConstraintsMap Input parameter <Key, Value> <Feature Name, Feature release version>
	 * @param deviceVersion current/devices active-version
	 * @return return Map containing the <key,value> pair <FeatureName | true / false >
	 */
	public static HashMap<String, Boolean> getAppFeaturesAvailabiltyMap(HashMap<String, String> featuresConstraintsMap, String deviceVersion) {
		Map<String, Boolean> resultMap = new HashMap<String, Boolean>();
		// Iterate over the map pair
		Iterator<Entry<String, String>> iterator = featuresConstraintsMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> pair = iterator.next();
			// A feature is marked available when the device version is equal or greater. For
			// example, device "2.0.00" against "2.0.00" gives true, while "1.9.03" gives false.
			if (compareVersions(deviceVersion, pair.getValue()) >= 0) {
				resultMap.put(pair.getKey(), true);
			} else {
				resultMap.put(pair.getKey(), false);
			}
		}
		// resultMap is built as a HashMap, so this cast holds.
		return (HashMap<String, Boolean>) resultMap;
	}

	/**
	 * Method to Populate Hashmap, which contains the key-value pair containing <featureName><associated feature release version>
	 * 
	 * @return <key,value> pair <FeatureName | FeatureVersion>
	 *         <p>
	 *         example: <loadSignature,1.9.03>
	 *         </p>
	 */
	public static HashMap<String, String> getAppfeaturesConstraintsMap() {
		// A new map is built on each call, so callers may change it freely.
		HashMap<String, String> tempMap = new HashMap<String, String>();

		DIAppFeatureConstraints[] features = DIAppFeatureConstraints.values();

		for (DIAppFeatureConstraints diAppFeatureConstraints : features) {
			String version = diAppFeatureConstraints.getFeatureVersionEligibility();
			String feature = diAppFeatureConstraints.getFeatureName();
			tempMap.put(feature, version);
		}
		return tempMap;
	}

	public String getFeatureName() {
		return featureName;
	}

	public String getFeatureVersionEligibility() {
		return featureVersionEligibility;
	}
}
