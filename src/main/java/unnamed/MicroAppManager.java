/*
 * Keeps a process-wide cache of micro-app data read through StopManager's database helper: per-app
 * download status codes, the current user's app list, and load numbers grouped by status. Each
 * getter fills its cache lazily on first use and serves the cached value afterwards; no method
 * here clears the status cache or resets the app list.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.app.xml.DIAppLoad;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MicroAppManager{

	public AppLogger log = new AppLogger(CodeCache.class);
	
	public static MicroAppManager instance;
	public Context appContext;
	public List<MicroApp> microAppList = new ArrayList<MicroApp>();
	public boolean refreshing = false;

	public MicroAppManager(@NonNull Context appContext) {
		if(appContext == null) {
			log.logger.info("Context is null.");
			throw new IllegalArgumentException("Context should not be null");
		}
		this.appContext = appContext;
	}

	/**
	 * Builds the shared instance on the first call only; later calls ignore their context argument
	 * and return that first instance.
	 */
	public static MicroAppManager getInstance(@NonNull Context appContext) {
		if (instance == null) {
			synchronized(MicroAppManager.class) {
				if (instance == null) {
					instance = new MicroAppManager(appContext);
				}
			}
		}
		return instance;
	}
	
	
	public ConcurrentMap<String, Integer> microAppStatusCache = new ConcurrentHashMap<String, Integer>();

	/**
	 * Returns the cached status when present; otherwise reads the row and caches its status only
	 * if the row exists, so a missing row is queried again on every call.
	 */
	public Integer getDownloadStatus(String microAppId) {
		if (microAppStatusCache.containsKey(microAppId)) {
			return microAppStatusCache.get(microAppId);
		}
		// 101 is used when no status is known
		Integer statusCode = 101;
		MicroApp microApp;
		try {
			DICoreDBHelper dbAccess = StopManager.getInstance(appContext).dbHelper;
			microApp = dbAccess.getMicroAppDao().queryForId(microAppId);
			if(microApp != null) {
				statusCode = microApp.getDownloadStatus();
			// A null stored status becomes 101 and is cached as such.
			if(statusCode == null) statusCode = 101;
				microAppStatusCache.put(microAppId, statusCode);
			}
			else { 
				log.logger.error("Strange!! MicroApp details should be in Database");
			}
				
		} catch (SQLException e) {
			log.logger.error("Exception while getting microApp Status !!!!!!!!!!!!!!!!!!!",e);
		}
		
		return statusCode;
	}

	public HashSet<String> selectedAppIds = null;



	/**
	 * Queries only while the list is null or empty; a failed or empty load stores an empty list,
	 * so the query repeats on the next call.
	 */
	public List<MicroApp> getMicroAppList(){
		if(microAppList == null || microAppList.size() == 0){
			List<MicroApp> tempDownloadAppList = new ArrayList<MicroApp>();
			try {
				DICoreDBHelper dbAccess = StopManager.getInstance(appContext).dbHelper;
				UserSession userSession = SessionUtils.getSession(dbAccess);
				tempDownloadAppList = dbAccess.getMicroAppDao().getUserMicroAppsList (userSession.getUserGroupIds(),userSession.getCompanyCode());
			} catch (Exception e) {
				log.logger.error("Exception occured while getting user Micro App List", e);
			}
			this.microAppList = tempDownloadAppList;
		}
		log.logger.info("microAppList Size:" + this.microAppList.size());
		return this.microAppList;
	}

	public HashMap<String, List<String>> loadNumbersByStatus;
	
	
	/**
	 * Rebuilds the map from scratch, grouping load numbers by their header status, e.g. two loads
	 * with status "A" give A -> [n1, n2]. With null input or no micro apps for the user it does
	 * nothing and the previous map stays.
	 */
	public void groupLoadNumbersByStatus(ConcurrentMap<String ,DIAppLoad> diAppLoadMap){
		if(diAppLoadMap != null && getMicroAppList().size() > 0){
			loadNumbersByStatus = new HashMap<String, List<String>>();
			ArrayList<DIAppLoad> diApplLoads = new ArrayList<DIAppLoad>(diAppLoadMap.values());
			for(DIAppLoad diAppLoad : diApplLoads){
				List<String> tempLoadNumberList = null;
				if(loadNumbersByStatus.get(diAppLoad.getLoadHeader().getStatus()) != null){
					loadNumbersByStatus.get(diAppLoad.getLoadHeader().getStatus()).add(diAppLoad.getLoadHeader().getLoadNbr());
				} else{
					tempLoadNumberList = new ArrayList<String>();
					tempLoadNumberList.add(diAppLoad.getLoadHeader().getLoadNbr());
					loadNumbersByStatus.put(diAppLoad.getLoadHeader().getStatus(), tempLoadNumberList);
				}
			}
		}
	}
	
	
}
