package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.businessmodule.mqtt.MQTTModel;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteResponse;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.MicroApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Process-wide holder of the stop groups, the lazily built helpers and the login state.
 */
public class StopManager {

	public static AppLogger log = new AppLogger(StopManager.class);

	public static volatile StopManager instance = null;

	/**
	 * Registers the three application command handlers on every construction; a null context
	 * throws before anything is stored.
	 */
	public StopManager(@NonNull Context context) {
		if (context == null) {
			log.logger.info("Context should not be null.");
			throw new IllegalArgumentException("Context should not be null.");
		}

		this.context = context;
		listeners.add(new ClearAppDataHandler(this.context));
		listeners.add(new AppLogZipCommand(this.context));
		listeners.add(new AppDataCommandHandler(this.context));
	}

	/**
	 * Returns the Singleton instance of StopManager.
	 * 
	 * @param context
	 * @return
	 */
	public static StopManager getInstance(@NonNull Context context) {
		// The context is used only on the first call that creates the instance; later calls ignore
		// it.
		if (instance == null) {
			synchronized (StopManager.class) {
				if (instance == null) {
					instance = new StopManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * This method will be called to check whether we have the StopId already to
	 * show.
	 * 
	 * @param address
	 * @param stopId
	 * @return
	 */
	public boolean hasStopInLocationGroup(LatLng address, String stopId) {
		log.logger.info("checkConsolidatedGroupHadStopId for StopId:" + stopId);

		// String.valueOf turns a null stopId into "null", so it matches only an entry with that
		// text.
		if (stopsByLocation != null && address != null) {
			StopGroup sg = stopsByLocation.get(address);
			if (sg != null && sg.getStopIds() != null) {
				List<String> labels = sg.getStopIds();
				if (labels.contains(String.valueOf(stopId))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * This method will be called to check whether we have the StopId already to
	 * show.
	 * 
	 * @param displaySeq
	 * @param stopId
	 * @return
	 */
	public boolean hasStopInDipSeqGroup(Integer displaySeq, String stopId) {
		log.logger.info("checkConsolidatedGroupOfDipSeqHasStopId for StopId:" + stopId);
		if (stopsByDipSeq != null && displaySeq != null) {
			StopGroup sg = stopsByDipSeq.get(displaySeq);
			if (sg != null && sg.getStopIds() != null) {
				List<String> labels = sg.getStopIds();
				if (labels.contains(String.valueOf(stopId))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Get SyncManager.
	 * 
	 * @return
	 */
	public SyncManager getSyncManager() {
		// Unlike the other getters, this creation is not done under a lock.
		if (syncManager == null) {
			syncManager = new SyncManager(context);
		}
		return syncManager;
	}

	/**
	 * Get/Create BaseDialogHandler for updating Task.
	 * 
	 * @return
	 */
	public BaseDialogHandler getTaskHelper() {
		if (taskHelper == null) {
			synchronized (StopManager.class) {
				if (taskHelper == null) {
					// The helper receives syncHelper as it is at this first call; assigning the
					// field later does not reach it.
					taskHelper = new BaseDialogHandler(context, syncHelper);
				}
			}
		}
		return taskHelper;
	}

	/**
	 * @param deliverAddress
	 * @return
	 */
	public StopGroup getStopsByLocation(LatLng deliverAddress) {
		if (stopsByLocation != null && deliverAddress != null) {
			return stopsByLocation.get(deliverAddress);
		}
		return null;
	}

	/**
	 * @param displaySeq
	 * @return
	 */
	public StopGroup getStopsByDipSeq(Integer displaySeq) {
		if (stopsByDipSeq != null && displaySeq != null) {
			return stopsByDipSeq.get(displaySeq);
		}
		return null;
	}

	/**
	 * Stop Manager provides a Singleton instance for LocationTracker.
	 * 
	 * @return FileEncryptor.
	 */
	public final PathLock fileLock = new PathLock();

	/**
	 * The lock a reader or writer of a document file holds around its work on that path.
	 */
	public PathLock getFileLock() {
		return fileLock;
	}

	/**
	 * The helper that removes the app's local files (DIBaseActivity.openLocalFile).
	 */
	public StopManager getFileHelper() {
		return this;
	}

	public boolean delete(File file) {
		return file.delete();
	}

	public FileEncryptor getFileEncryptor() {
		// Create the FileEncryptor instance if not already created.
		if (fileEncryptor == null) {
			// Reuses the shared FileEncryptor.instance, creating it under the FileEncryptor class
			// lock if absent, and then caches it in this manager.
			if (FileEncryptor.instance == null) {
				synchronized (FileEncryptor.class) {
					if (FileEncryptor.instance == null) {
						FileEncryptor.instance = new FileEncryptor(context);
					}
				}
			}
			fileEncryptor = FileEncryptor.instance;
		}
		return fileEncryptor;
	}

	/**
	 * The session that crash reports carry.
	 */
	public SessionInfo getSessionInfo() {
		if (sessionInfo == null) {
			sessionInfo = new SessionInfo();
		}
		return sessionInfo;
	}

	/**
	 * Stop Manager provides a Singleton instance for NotificationHelper.
	 * 
	 * @return MqttDeviceRegistrar.
	 */
	public MqttDeviceRegistrar getNotificationHelper() {
		// Create Notification Helper instance if not already created.
		if (notificationHelper == null) {
			synchronized (StopManager.class) {
				if (notificationHelper == null) {
					notificationHelper = new MqttDeviceRegistrar(context, syncHelper);
				}
			}
		}
		return notificationHelper;
	}

	/**
	 * Handler for logging out the user.
	 * 
	 * @param abstractActivity
	 */
	public void logoutUser(StopGeofenceHandler abstractActivity, DICoreDBHelper coreDbHelper,
			final UserSession userSession, String authCode, Boolean userEnteredPwd,
			CheckAppInviteResponse caConfirm, String secretVal) {
		log.logger.info("Inside logoutUser in AbstractActivity");
		try {
			// Marking as logged out already.
			StopManager.loggedIn = false;

			ActivityLogHolder.getInstance().activityLog = null;
			List<MicroApp> microappList = MicroAppManager.getInstance(this.context).microAppList;
			if (microappList != null) {
				microappList.clear();
			}

			CompanySettings.getInstance(this.context).reset();
			this.loggedOut = false;
			this.lastUserId = null;
			AndroidUtility.setStringPref(this.context, "dateFormatPref", null);
			AndroidUtility.setStringPref(this.context, "timeFormatPref", null);
			AndroidUtility.setBooleanPref(this.context, "SecurityQuestions", false);
			AndroidUtility.setBooleanPref(this.context, "NeedToSendMultiLoadCheckin", true);
			// This should be set as false when logged out
			AndroidUtility.setBooleanPref(this.context, "DI_PICKUP_BOOLEAN", false);

			// Persisting logout event
			if (userSession != null) {
				// Creating a location data object for logout event only when we
				// have abstractActivity object.
				LocationData loc = null;
				if (abstractActivity != null) {
					loc = abstractActivity.createLocationData(null, false);
					abstractActivity.refresh();
				}
				// The event is stored before the sync starts, and the session is cleared only
				// after both steps.
				final Event event = EventConverter.getInstance().createEvent(
						"7012", userSession, loc, null);
				dbHelper.getEventDao().createOrUpdate(event);

				DIEventSyncIntentService.startSyncWithData(context, null, null, "logoutEvent");

				// Clearing out the session attributes
				SessionUtils.clearSession(dbHelper);
			} else {
				log.logger.error("UserSession is null");
			}
		} catch (Exception ex) {
			log.logger.error(StringHelpers.appendException(
					ex,
					StringHelpers.newBuilderOf("Error while Logging out the user.")));
		}
		// Clear MQTT Connection
		MQTTModel.getInstance(context).closeConnection();
		// Invoke sync helper for logging out the user.
		syncHelper.onUserLoggedOut(abstractActivity, coreDbHelper, authCode, userEnteredPwd, caConfirm, secretVal);
	}

	/**
	 * Observers run on the caller's thread. Registering or unregistering from onStopDataChanged() changes
	 * the list during iteration and makes the ArrayList iterator throw.
	 */
	public void notifyAllObservers() {
		log.logger
				.info("Inside notifyAllObservers: Notifying Observers on change in Load-Stop Data");
		for (StopDataObserver observer : this.observers) {
			observer.onStopDataChanged();
		}
	}

	/**
	 * 
	 * @param observer
	 */
	public void registerObserver(StopDataObserver observer) {
		log.logger.info("Inside registerObserver");
		observers.add(observer);
	}

	/**
	 * 
	 * @param observer
	 */
	public void unRegisterObserver(StopDataObserver observer) {
		log.logger.info("Inside unRegisterObserver");
		observers.remove(observer);
	}

	/**
	 * This method will be used to update the Stop Status.
	 */
	public void updateStopStatusByDipSeq(Integer displaySeq, String stopStatus, String completionStatus,
			String finalGrpConsolNum, boolean pendingProofOfDelivery, Boolean arrived,
			Boolean depart, String stopId, boolean isNotifyObser, boolean opportunityToUpdate) {
		log.logger.info("Updating Stop Status for StopId:" + stopId + " & new Stop Status:"
				+ stopStatus + " & Pending Signature : " + pendingProofOfDelivery
				+ " Stop Final Grp Consolidation : " + finalGrpConsolNum + " & display seq: "
				+ displaySeq);
		boolean isStopDataUpdated = false;
		// The group must list the id exactly, but stops are matched ignoring case. Only the first
		// match is updated, and getStops() must return an ArrayList or the cast fails.
		if (stopsByDipSeq != null && displaySeq != null) {
			StopGroup sg = stopsByDipSeq.get(displaySeq);
			if (sg != null && sg.getStopIds() != null) {
				List<String> labels = sg.getStopIds();
				if (labels.contains(String.valueOf(stopId))) {
					ArrayList<Stop> sl = (ArrayList<Stop>) sg.getStops();
					for (Stop stopSl : sl) {
						if (stopSl.getStopId().equalsIgnoreCase(stopId)) {
							stopSl.setStopFinalGrpConsNumber(finalGrpConsolNum);
							stopSl.setArrived(arrived);
							stopSl.setIsDepart(depart);
							stopSl.setPendingSignature(pendingProofOfDelivery);
							stopSl.setStatus(stopStatus);
							stopSl.setCompletionStatus(completionStatus);
							stopSl.setIncrementalDelivery(opportunityToUpdate);
							isStopDataUpdated = true;
							break;
						}
					}
				}
			}
			// Notify observers only when requested and a stop was updated.
			if (isNotifyObser && isStopDataUpdated) {
				this.notifyAllObservers();
			}
		} else {
			// Also logged when tempSeq is null, not only when the map is missing.
			log.logger.error("deliverAddressMap is not initialized");
		}
	}

	/**
	 * This method will be used to update the Stop Status.
	 */
	public void updateStopStatusByLocation(LatLng deliverAddress, String stopStatus,
			String completionStatus, String finalGrpConsolNum, boolean pendingProofOfDelivery,
			Boolean arrived, Boolean departed, String stopId, boolean isNotifyObser,
			boolean opportunityToUpdate) {
		log.logger.info("Updating Stop Status for StopId:" + stopId + " & new Stop Status:"
				+ stopStatus + " & Pending Signature : " + pendingProofOfDelivery
				+ " Stop Final Grp Consolidation : " + finalGrpConsolNum + " & deliver Address : "
				+ deliverAddress);
		boolean isStopDataUpdated = false;
		// Same rules as the display-sequence version; the LatLng key must equal the stored one
		// exactly.
		if (stopsByLocation != null && deliverAddress != null) {
			StopGroup sg = stopsByLocation.get(deliverAddress);
			if (sg != null && sg.getStopIds() != null) {
				List<String> labels = sg.getStopIds();
				if (labels.contains(String.valueOf(stopId))) {
					ArrayList<Stop> sl = (ArrayList<Stop>) sg.getStops();
					for (Stop stopSl : sl) {
						if (stopSl.getStopId().equalsIgnoreCase(stopId)) {
							stopSl.setStopFinalGrpConsNumber(finalGrpConsolNum);
							stopSl.setArrived(arrived);
							stopSl.setIsDepart(departed);
							stopSl.setPendingSignature(pendingProofOfDelivery);
							stopSl.setStatus(stopStatus);
							stopSl.setCompletionStatus(completionStatus);
							stopSl.setIncrementalDelivery(opportunityToUpdate);
							isStopDataUpdated = true;
							break;
						}
					}
				}
			}
			// Notify observers only when requested and a stop was updated.
			if (isNotifyObser && isStopDataUpdated) {
				this.notifyAllObservers();
			}
		} else {
			log.logger.error("deliverAddressMap is not initialized");
		}
	}

	public DICoreDBHelper dbHelper;

	/** Stop Manager will hold the Context object **/
	public Context context;

	/** Sync Helper Instance **/
	public BaseCallback syncHelper;

	public volatile BaseDialogHandler taskHelper;

	public FileEncryptor fileEncryptor;

	public volatile MqttDeviceRegistrar notificationHelper;

	public SessionInfo sessionInfo;

	public String lastUserId;

	public String loginName;

	public boolean loggedOut;

	/** Sent in the check-in header (CheckInTask); unset until a reply supplies them. */
	public String lastTransSyncDate;

	public boolean supportTransRequest;

	public Date lastLoginDate;

	public String deviceId;

	public boolean initialized = false;

	/**
	 * Application level command handlers.
	 */
	public Set<AppCommandHandler> listeners = new HashSet<AppCommandHandler>();

	public HashMap<String, ArrayList<String>> sessionParams = new HashMap<String, ArrayList<String>>();

	public SyncManager syncManager;

	/** Use to check whether user has been logged in. **/
	public static boolean loggedIn = false;

	/**
	 * This concurrent map will be used to list all the Stop group by deliver
	 * address.
	 */
	public ConcurrentMap<LatLng, StopGroup> stopsByLocation = new ConcurrentHashMap<LatLng, StopGroup>();

	/**
	 * Map for storing the stops by display sequence.
	 */
	public ConcurrentMap<Integer, StopGroup> stopsByDipSeq = new ConcurrentHashMap<Integer, StopGroup>();

	/**
	 * List of Observers notified on change in the Load-Stop Data.
	 */
	public ArrayList<StopDataObserver> observers = new ArrayList<StopDataObserver>();

}
