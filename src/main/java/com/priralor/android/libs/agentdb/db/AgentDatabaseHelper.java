/*
 * Opens the agent's SQLCipher database with a fixed key and manages its schema through ORMLite.
 * Each constructor first tries to open the file with that key and, if that fails, converts an
 * existing plain file into an encrypted one in place before the helper is used. onCreate creates
 * every table from the domain classes, while onUpgrade only adds missing columns to three tables.
 * DAOs are created on first request and cached in fields. A separate raw handle, opened on demand
 * by getSqliteDatabase, serves raw SQL and is closed along with the helper.
 */
package com.priralor.android.libs.agentdb.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.android.libs.agentdb.domain.AndroidProfile;
import com.priralor.android.libs.agentdb.domain.AndroidProfilePasscode;
import com.priralor.android.libs.agentdb.domain.AndroidProfileRestriction;
import com.priralor.android.libs.agentdb.domain.AndroidProfileWifi;
import com.priralor.android.libs.agentdb.domain.AppliedAndroidProfile;
import com.priralor.android.libs.agentdb.domain.DeviceLocationData;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.ormlitecipher.cipher.OrmLiteSqliteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Database abstraction based off OrmLite library, stored in an SQLCipher encrypted database.
 */
public class AgentDatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	public static final int  MDMAGENT_DATABASE_VERSION = 3001;
	public static final String MDMAGENT_DATABASE_NAME = "mdmagent.sqlite"; 
    /**
     * Key passed to the helper superclass, used by checkDataBase and getSqliteDatabase to open the
     * file, and used by encryptDataBase to key the attached copy.
     */
    public static final String PASSWORD = "DB_PASSWORD_PLACEHOLDER";
	/**
	 * Used to resolve the file path through context.getDatabasePath in checkDataBase,
	 * encryptDataBase and getSqliteDatabase.
	 */
	private String databaseName;
	private int databaseVersion;
	
	public static final String TABLE_AGENT_CONFIG = "AgentConfig";
	public static final String TABLE_LOCATIONS = "Locations";
	public static final String TABLE_USER_SESSION = "UserSession";
	public static final String TABLE_ANDROID_PROFILE = "AndroidProfile";
	public static final String TABLE_ANDROID_PROFILE_PASSCODE = "AndroidProfilePasscode";
	public static final String TABLE_ANDROID_PROFILE_RESTRICTION = "AndroidProfileRestriction";
	public static final String TABLE_ANDROID_PROFILE_WIFI = "AndroidProfileWifi";
	public static final String TABLE_APPLIED_ANDROID_PROFILE = "AppliedAndroidProfile";
	public static final String TABLE_DEVICE_LOCATION_DATA = "DeviceLocationData";
	

	private static Logger logger = LoggerFactory.getLogger(AgentDatabaseHelper.class);

	private Context context = null;
	
	private LocationDataDao locationDataDao;
	private Dao<AgentConfigData, Integer> agentConfigDao;
	private UserSessionDao userSessionDao;
	private AndroidProfileDao androidProfileDao;
	private Dao<AndroidProfilePasscode, Integer> androidProfilePasscodeDao;
	private Dao<AndroidProfileRestriction, Integer> androidProfileRestrictionDao;
	private Dao<AndroidProfileWifi, Integer> androidProfileWifiDao;
	private Dao<AppliedAndroidProfile, Integer> appliedProfileDao;
	private Dao<DeviceLocationData, Integer> deviceLocationDao;
	
	/**
	 * Raw handle, separate from the ORMLite connection source; it stays null until
	 * getSqliteDatabase opens it, and close() closes it.
	 */
	private SQLiteDatabase sqliteDatabase;


	/**
	 * The name and context must be assigned before checkDataBase, because it builds the file path
	 * from them. If the file does not open with PASSWORD, encryptDataBase converts it, so the
	 * superclass later opens an encrypted file.
	 */
	public AgentDatabaseHelper(Context context) {
		super(context, MDMAGENT_DATABASE_NAME, null, MDMAGENT_DATABASE_VERSION, PASSWORD); 
		this.databaseName = MDMAGENT_DATABASE_NAME;
		this.databaseVersion = MDMAGENT_DATABASE_VERSION;
		this.context = context;
		if(!checkDataBase()){
			encryptDataBase();
		}
	}
	
	/**
	 * Same flow as the default constructor, but with a caller-chosen file name and the default
	 * version.
	 */
	public AgentDatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, MDMAGENT_DATABASE_VERSION, PASSWORD); 
		this.databaseName = databaseName;
		this.databaseVersion = MDMAGENT_DATABASE_VERSION;
		this.context = context;
		if(!checkDataBase()){
			encryptDataBase();
		}
	}
	
	/**
	 * Same flow, but with both the file name and the version chosen by the caller; the version
	 * given here is what onUpgrade compares against.
	 */
	public AgentDatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion, PASSWORD); 
		this.databaseName = databaseName;
		this.databaseVersion = databaseVersion;
		this.context = context;
		if(!checkDataBase()){
			encryptDataBase();
		}
	}
	
	
 
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Any exception is logged and not rethrown, so opening continues even if some tables were
		// not created.
		try {
			createAgentTables();
            
		} catch (Exception e) {
			logger.error("Exception creating Agent database tables!!", e);
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			logger.info("Upgrading Agent database.");

				// Any version increase runs all three alter steps, whatever the old version was.
				// Each step first checks for the column, so running it against a schema that
				// already has the columns changes nothing. If one step throws, the catch below
				// logs the error and the remaining steps are skipped.
				if(oldVersion < newVersion){
					this.alterUserSessionTable(sqliteDatabase);
					this.alterAgentConfigTable(sqliteDatabase);
					this.alterLocationDataTable(sqliteDatabase);
				}
		} catch (Exception e) {
			logger.error("Exception upgrading database!!", e);
		}
	}
	
	/**
	 * Each column is added only when isColumnExist reports it absent. If the probe query fails,
	 * isColumnExist returns false, so the ALTER runs anyway and any SQLite error propagates to
	 * onUpgrade.
	 */
	private void alterUserSessionTable(SQLiteDatabase sqliteDatabase){
		if (!this.isColumnExist(sqliteDatabase, "UserSession", "Roles")){
			String sql = "ALTER TABLE UserSession ADD COLUMN Roles VARCHAR";
			sqliteDatabase.execSQL(sql);
		}
		if (!this.isColumnExist(sqliteDatabase, "UserSession", "AuthStatus")){
			String sql = "ALTER TABLE UserSession ADD COLUMN AuthStatus VARCHAR";
			sqliteDatabase.execSQL(sql);
		}
		if (!this.isColumnExist(sqliteDatabase, "UserSession", "CDLExpirationDate")){
			String sql = "ALTER TABLE UserSession ADD COLUMN CDLExpirationDate VARCHAR";
			sqliteDatabase.execSQL(sql);
		}
		if (!this.isColumnExist(sqliteDatabase, "UserSession", "CDLNbr")){
			String sql = "ALTER TABLE UserSession ADD COLUMN CDLNbr VARCHAR";
			sqliteDatabase.execSQL(sql);
		}
        if (!this.isColumnExist(sqliteDatabase, "UserSession", "AuthModules")){
			String sql = "ALTER TABLE UserSession ADD COLUMN AuthModules VARCHAR";
			sqliteDatabase.execSQL(sql);
		}
        if (!this.isColumnExist(sqliteDatabase, "UserSession", "VehicleId")){
			String sql = "ALTER TABLE UserSession ADD COLUMN VehicleId INTEGER";
			sqliteDatabase.execSQL(sql);
		}
        if (!this.isColumnExist(sqliteDatabase, "UserSession", "LastKnownMileage")){
			String sql = "ALTER TABLE UserSession ADD COLUMN LastKnownMileage VARCHAR";
			sqliteDatabase.execSQL(sql);
		}
        if (!this.isColumnExist(sqliteDatabase, "UserSession", "LicenseState")){
			String sql = "ALTER TABLE UserSession ADD COLUMN LicenseState VARCHAR";
			sqliteDatabase.execSQL(sql);
		}

	}

    /**
     * Adds GpsTrackingMode to AgentConfig only if it is missing.
     */
    private void alterAgentConfigTable(SQLiteDatabase sqliteDatabase){
        if (!this.isColumnExist(sqliteDatabase, "AgentConfig", "GpsTrackingMode")){
            String sql = "ALTER TABLE AgentConfig ADD COLUMN GpsTrackingMode VARCHAR";
            sqliteDatabase.execSQL(sql);
        }
    }

    /**
     * Adds Mileage to Locations only if it is missing.
     */
    private void alterLocationDataTable(SQLiteDatabase sqliteDatabase){
        if (!this.isColumnExist(sqliteDatabase, "Locations", "Mileage")){
            String sql = "ALTER TABLE Locations ADD COLUMN Mileage VARCHAR";
            sqliteDatabase.execSQL(sql);
        }
    }
	


	/**
	 * Closes the raw database if it is open, then the helper itself.
	 */
	@Override
	public synchronized void close() {
		// The raw handle is closed before super.close() shuts down the helper's own connection.
		if(null != sqliteDatabase && true == sqliteDatabase.isOpen()){
			sqliteDatabase.close();
		}
		super.close();
	}


    /**
     * Uses plain createTable, so it throws on the first table that already exists; onCreate
     * catches and logs that exception.
     */
    public void createAgentTables() throws SQLException {
    	logger.info("createAgentTables");
        TableUtils.createTable(connectionSource, UserSession.class);
        TableUtils.createTable(connectionSource, LocationData.class);
        TableUtils.createTable(connectionSource, AgentConfigData.class);
        TableUtils.createTable(connectionSource, AndroidProfile.class);
		TableUtils.createTable(connectionSource, AndroidProfilePasscode.class);
		TableUtils.createTable(connectionSource, AndroidProfileRestriction.class);
		TableUtils.createTable(connectionSource, AndroidProfileWifi.class);
		TableUtils.createTable(connectionSource, AppliedAndroidProfile.class);
		TableUtils.createTable(connectionSource, DeviceLocationData.class);
    }
    
    public void dropAgentTables() throws SQLException {
    	logger.info("dropAgentTables");
        // The true flag makes each drop ignore errors, such as a missing table. The wifi,
        // restriction and passcode tables are dropped before AndroidProfile, whose rows they refer
        // to.
        TableUtils.dropTable(connectionSource, UserSession.class, true);
        TableUtils.dropTable(connectionSource, LocationData.class, true);
        TableUtils.dropTable(connectionSource, AgentConfigData.class, true);
        TableUtils.dropTable(connectionSource, AndroidProfileWifi.class, true);
        TableUtils.dropTable(connectionSource, AndroidProfileRestriction.class, true);
        TableUtils.dropTable(connectionSource, AndroidProfilePasscode.class, true);
        TableUtils.dropTable(connectionSource, AndroidProfile.class, true);
        TableUtils.dropTable(connectionSource, AppliedAndroidProfile.class, true);
        TableUtils.dropTable(connectionSource, DeviceLocationData.class, true);
    }
   
    /**
     * Empties every table except UserSession, so session rows survive. The child profile tables
     * are cleared before AndroidProfile. On the first SQLException, the remaining tables are left
     * as they are and false is returned.
     */
    public boolean clearDatabase(){
        try {
        	
        	TableUtils.clearTable(connectionSource, LocationData.class);
            TableUtils.clearTable(connectionSource, AgentConfigData.class);
            TableUtils.clearTable(connectionSource, AndroidProfileWifi.class);
            TableUtils.clearTable(connectionSource, AndroidProfileRestriction.class);
            TableUtils.clearTable(connectionSource, AndroidProfilePasscode.class);
            TableUtils.clearTable(connectionSource, AndroidProfile.class);
            TableUtils.clearTable(connectionSource, AppliedAndroidProfile.class);
            TableUtils.clearTable(connectionSource, DeviceLocationData.class);
            logger.info("cleared the database successfully");
        } catch (SQLException e) {
            logger.error("Exception while clearing the database", e);
            return false;
        }        
        return true;
    }
 
    
	/**
	 * Runs the statement through the raw handle and returns true only if execSQL completes. If
	 * getSqliteDatabase returns null, the resulting NullPointerException is caught by the general
	 * catch, and false is returned.
	 */
	public boolean executeRawSqlQuery(Context context, String alterTableStatement){	
    	try{
    		getSqliteDatabase().execSQL(alterTableStatement);
    		return true;
    	} catch (SQLiteException e) {
			logger.error("SQLiteException occured while executing SQL Raw Query", e);
		}catch (Exception e) {
			logger.error("Exception occured while executing SQL Raw Query", e);
		}
    	return false;
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * Like the getters below, this one builds its DAO on the first call and then returns the same
	 * instance from its field.
	 */
	public UserSessionDao getUserSessionDao() throws SQLException{
	    if (userSessionDao == null) {
	    	userSessionDao = new UserSessionDao(this);
	    }
		return userSessionDao;
	}
	
	public LocationDataDao getLocationDataDao() throws SQLException{
	    if (locationDataDao == null) {
	    	locationDataDao = new LocationDataDao(this);
	    }
		return locationDataDao;
	}
	

	/**
	 * Entity types without a custom DAO class get a generic DAO from the OrmLite helper's getDao;
	 * the custom DAOs above are constructed directly with this helper.
	 */
	public Dao<AgentConfigData, Integer> getAgentConfigDao() throws SQLException {
		if (agentConfigDao == null) {
			agentConfigDao = getDao(AgentConfigData.class);
		}
		return agentConfigDao;
	}


	/**
	 * Constructing AndroidProfileDao calls the passcode, restriction and wifi getters, so those
	 * three DAOs are created and cached as a side effect.
	 */
	public AndroidProfileDao getAndroidProfileDao() throws SQLException {
		if (androidProfileDao == null) {
			androidProfileDao = new AndroidProfileDao(this);
		}
		return androidProfileDao;
	}

	public Dao<AppliedAndroidProfile, Integer> getAppliedProfileDao() throws SQLException {
		if (appliedProfileDao == null) {
			appliedProfileDao = getDao(AppliedAndroidProfile.class);
		}
		return appliedProfileDao;
	}
    
	public Dao<AndroidProfilePasscode, Integer> getAndroidProfilePasscodeDao() throws SQLException {
		if (androidProfilePasscodeDao == null) {
			androidProfilePasscodeDao = getDao(AndroidProfilePasscode.class);
		}
		return androidProfilePasscodeDao;
	}
	
	public Dao<AndroidProfileRestriction, Integer> getAndroidProfileRestrictionDao() throws SQLException {
		if (androidProfileRestrictionDao == null) {
			androidProfileRestrictionDao = getDao(AndroidProfileRestriction.class);
		}
		return androidProfileRestrictionDao;
	}
	
	public Dao<AndroidProfileWifi, Integer> getAndroidProfileWifiDao() throws SQLException {
		if (androidProfileWifiDao == null) {
			androidProfileWifiDao = getDao(AndroidProfileWifi.class);
		}
		return androidProfileWifiDao;
	}

	public Dao<DeviceLocationData, Integer> getDeviceLocationDao() throws SQLException{
		if (deviceLocationDao == null) {
			deviceLocationDao = getDao(DeviceLocationData.class);
		}
		return deviceLocationDao;
	}

	
	/**
	 * Opens the raw handle once, repeating the encryption check first so that a plain file is
	 * converted before being opened with PASSWORD. Flags 0 open the file read-write without
	 * creating it. Any failure is logged and the field is returned as is, so the result may be
	 * null.
	 */
	public SQLiteDatabase getSqliteDatabase() {
		try {
			if(sqliteDatabase==null){

				if(!checkDataBase()){
					encryptDataBase();
				}
				if(sqliteDatabase==null && null != databaseName){
					sqliteDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).getAbsolutePath(), PASSWORD, null, 0);
				}
			}
		} catch (Exception e) {
			logger.error("Exception while getting sqliteDatabase", e);
		}
		return sqliteDatabase;
	}
	
	
	public String getDatabaseName() {
		return databaseName;
	}


	
	public int getDatabaseVersion() {
		return databaseVersion;
	}
	
	/**
	 * Checks whether the database can be opened with the password, i.e. is already encrypted.
	 */
	private boolean checkDataBase(){
		// Flags 0 do not include the create flag, so false here means either that the file is
		// plain or that it does not exist; in the second case encryptDataBase does nothing. A
		// successful test open is closed right away.
		boolean result = false;
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).getAbsolutePath(), PASSWORD, null, 0);
		} catch (SQLiteException e) {
			logger.info("Datatbase with the given password doesn't exist");
		}
		
		if(database != null){
			result = true;
			database.close();
		}		
		return result;
	}
	
	/**
	 * Copies an existing unencrypted database into an encrypted one and replaces the original file with it.
	 */
	public void encryptDataBase() {
		// Opens the plain file with an empty key, attaches an empty temp file keyed with PASSWORD,
		// and uses sqlcipher_export to copy the schema and data into it. The temp file then takes
		// the original path. Nothing happens when no file exists yet.
		File originalFile = context.getDatabasePath(databaseName);
		File file;
		SQLiteDatabase database;
		int version;
        try {
        	if(originalFile.exists()){
                 // The temp file is created in the cache directory with a unique name, so it
                 // cannot collide with the database path.
                 file = File.createTempFile("tempDb", "acme", context.getCacheDir());
                 database= SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), "", null, 0);
                 database.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';",file.getAbsolutePath(), PASSWORD));
                 database.rawExecSQL("SELECT sqlcipher_export('encrypted')");
                 database.rawExecSQL("DETACH DATABASE encrypted;");
    			 // The schema version is read from the plain file and written into the encrypted
    			 // copy, so the helper's upgrade check sees the same old version after conversion.
    			 version = database.getVersion();
                 database.close();
                 database= SQLiteDatabase.openDatabase(file.getAbsolutePath(), PASSWORD, null, 0);
                 database.setVersion(version);
                 database.close();             
                 // Replacing the original path means later opens with PASSWORD find the encrypted
                 // copy. The delete and rename results are not checked.
                 originalFile.delete();
                 file.renameTo(originalFile);
                 logger.info("Database renamed successfully");
        	}
        } catch (IOException e) {
                e.printStackTrace();
                logger.info("Exception occurred while copying the old database into a new one");
        }
    }
	
	
	/**
	 * Checks if the given column already exists in the the given table or not.
	 */
	@SuppressWarnings("unused")
	public boolean isColumnExist(SQLiteDatabase sqliteDatabase, String tableName, String columnName){
		boolean isColumnExists = false;
		Cursor cursor = null;
		try{
			// Selects all rows of the table just to read the cursor's column names. The match
			// ignores case, so "roles" matches Roles. Any exception, such as a missing table,
			// yields false.
			cursor = sqliteDatabase.query(tableName, null, null, null, null, null, null);
			if (null != cursor) {
				int columnCount = cursor.getColumnCount();
				for(int i=0; i<columnCount; i++){
					if(cursor.getColumnName(i).equalsIgnoreCase(columnName)){
						isColumnExists = true;
						break;
					}
				}
				cursor.close();
			}
		}catch (Exception e) {
			if(null != cursor){
				cursor.close();
			}
		} 
		return isColumnExists;
	}
	

 
}
